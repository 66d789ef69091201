/*
 * Drives a six-box code entry laid out in a host Window. InitViewListener looks up the boxes by
 * id, tags them 1 to 6, and attaches a text watcher to each and a key listener to boxes 2–6.
 * Typing one character moves focus forward and sets that box's bit in flag. Deleting in an empty
 * box moves focus back. Each filled box posts a handler message; once all six bits are set, the
 * handler compares the boxes with pw and logs the outcome.
 */
package com.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.EditText;

import com.syveto.R;

public class PWDInputBox {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private Window mWin = null;
	private View view = null;
	private Dialog dialog = null;

	private EditText code_textV01;
	private EditText code_textV02;
	private EditText code_textV03;
	private EditText code_textV04;
	private EditText code_textV05;
	private EditText code_textV06;

	/**
	 * Bit index-1 is set while box index holds exactly one character, so 0x3f means all six are
	 * filled.
	 */
	private byte flag = 0;

	/**
	 * judgePassWord reads its first six characters, so it must be at least six long.
	 */
	private String pw = "888888";

	public PWDInputBox(Context ctx) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public PWDInputBox(Context ctx, Window win) {
		mContext = ctx;
		mWin = win;
		mInflater = LayoutInflater.from(ctx);
	}

	private void findViews() {

		code_textV01 = (EditText) mWin.findViewById(R.id.code_textV01);
		code_textV02 = (EditText) mWin.findViewById(R.id.code_textV02);
		code_textV03 = (EditText) mWin.findViewById(R.id.code_textV03);
		code_textV04 = (EditText) mWin.findViewById(R.id.code_textV04);
		code_textV05 = (EditText) mWin.findViewById(R.id.code_textV05);
		code_textV06 = (EditText) mWin.findViewById(R.id.code_textV06);

		// The tags let the shared keyListener find the previous box from the view it receives.
		code_textV01.setTag(1);
		code_textV02.setTag(2);
		code_textV03.setTag(3);
		code_textV04.setTag(4);
		code_textV05.setTag(5);
		code_textV06.setTag(6);

	}

	private void bindListener() {
		code_textV01.addTextChangedListener(new MyTextChangeWatcher(1));
		code_textV02.addTextChangedListener(new MyTextChangeWatcher(2));
		code_textV03.addTextChangedListener(new MyTextChangeWatcher(3));
		code_textV04.addTextChangedListener(new MyTextChangeWatcher(4));
		code_textV05.addTextChangedListener(new MyTextChangeWatcher(5));
		code_textV06.addTextChangedListener(new MyTextChangeWatcher(6));

		// Box 1 has no key listener because it has no earlier box; index 0 would give null.
		code_textV02.setOnKeyListener(keyListener);
		code_textV03.setOnKeyListener(keyListener);
		code_textV04.setOnKeyListener(keyListener);
		code_textV05.setOnKeyListener(keyListener);
		code_textV06.setOnKeyListener(keyListener);

	}

	private OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts only on the key-down of delete in an already empty box.
			if ((null == ((EditText) v).getText().toString() || ((EditText) v)
					.getText().toString().isEmpty())
					&& keyCode == KeyEvent.KEYCODE_DEL
					&& event.getAction() == KeyEvent.ACTION_DOWN) {

				v.clearFocus();
				// The tag minus one picks the previous box: delete in an empty box 4 moves focus
				// to box 3.
				EditText et = getEditTextFromIndex(Integer.parseInt(String
						.valueOf(v.getTag())) - 1);
				et.requestFocusFromTouch();
			}
			return false;
		}

	};

	/**
	 * Created with the no-argument constructor, so this object must be built on a thread with a
	 * Looper. Results are only logged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!checkHasNull()) {
				if (judgePassWord()) {
					DEBUG("密码正确");
				} else {
					DEBUG("密码错误");
				}
			} else {
				DEBUG("有输入框未输入值");
			}
		}
	};

	class MyTextChangeWatcher implements TextWatcher {

		private int index;

		public MyTextChangeWatcher(int index) {
			this.index = index;
		}

		@Override
		public void afterTextChanged(Editable s) {
			DEBUG("afterTextChanged --index=" + index);
			// Exactly one character counts as filled; empty or longer text clears the bit. For
			// example, typing "7" into box 3 moves focus to box 4 and sets bit 0x04.
			if (null != s && (s.length() == 1)) {
				// 实现焦点转移
				if (index < 6) {
					getEditTextFromIndex(index).clearFocus();
					getEditTextFromIndex((index + 1)).requestFocusFromTouch();
				} else {
					getEditTextFromIndex(index).clearFocus();
				}
				setFlag(false, index);
				// Sent after setFlag, so the handler sees the updated mask.
				handler.sendEmptyMessage(1);
			} else {// 输入框为空
				setFlag(true, index);
			}
		}

		// 监听文本改变的方法、每改变一次都会触发该方法
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			DEBUG("beforeTextChanged --index=" + index);
		}

		// 监听文本改变的方法、每改变一次都会触发该方法
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			DEBUG("onTextChanged --index=" + index);

		}

		private void setFlag(boolean state, int index) {

			// Box 1 gives 0x01 and box 6 gives 0x20.
			byte bit = (byte) (0x01 << (index - 1));
			if (state) {
				// XOR with all ones leaves every bit but this one, so the AND clears just this
				// box. For box 2: 0x02 becomes 0xFD.
				bit = (byte) (0xffffffff ^ bit);
				flag = (byte) (flag & bit);
			} else {
				flag = (byte) (flag | bit);
			}
		}
	}

	private void DEBUG(String msgString) {
		Log.i(getClass().getName(), msgString);
	}

	public void InitViewListener() {
		findViews();
		bindListener();
	}

	/**
	 * Returns null for any index outside 1–6.
	 */
	private EditText getEditTextFromIndex(int index) {
		EditText mEditText = null;
		switch (index) {
		case 1:
			mEditText = code_textV01;
			break;
		case 2:
			mEditText = code_textV02;
			break;
		case 3:
			mEditText = code_textV03;
			break;
		case 4:
			mEditText = code_textV04;
			break;
		case 5:
			mEditText = code_textV05;
			break;
		case 6:
			mEditText = code_textV06;
			break;
		}
		return mEditText;

	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
		}
	}

	/**
	 * Compares each box's whole text with one character of pw and stops at the first mismatch. It
	 * is true only when all six match.
	 */
	private boolean judgePassWord() {
		boolean ret = false;
		for (int i = 0; i < 6; i++) {
			if (String.valueOf(pw.charAt(i)).equals(
					getEditTextFromIndex(i + 1).getText().toString())) {
				ret = true;
			} else {
				ret = false;
				break;
			}
		}
		return ret;

	}

	private boolean checkHasNull() {
		boolean ret = false;
		// Any clear bit means a box is empty; for example, 0x1f leaves box 6 unfilled.
		if (0x3f == flag) {
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}

}

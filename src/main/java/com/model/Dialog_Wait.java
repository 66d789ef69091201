/*
 * Shows a dialog with a single OK button. createDialog inflates the layout, makes this object the
 * button's click handler and shows a new Dialog. Pressing OK calls the registered listener's onOk
 * and then closes the dialog. Back closes it with no callback.
 */
package com.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.syveto.R;

public class Dialog_Wait implements OnClickListener {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private Window mWin = null;
	private View view = null;
	private Dialog dialog = null;

	private Button okbtn;

	public interface onDialogOKClickListener {
		/**
		 * Invoked when OK is pressed, just before the dialog is dismissed.
		 */
		public void onOk();
	}

	private onDialogOKClickListener listener;

	public Dialog_Wait(Context ctx) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public Dialog_Wait(Context ctx, Window win) {
		mContext = ctx;
		mWin = win;
		mInflater = LayoutInflater.from(ctx);
	}

	private void findViews() {
		view = mInflater.inflate(R.layout.waitdialog, null);

		okbtn = (Button) view.findViewById(R.id.okbtn);
	}

	private void bindListener() {

		okbtn.setOnClickListener(this);
	}

	// 注册监听器
	public void registerListener(onDialogOKClickListener listener) {
		// Needs to be set before OK can be pressed, since onClick calls the listener without a
		// check.
		this.listener = listener;
	}

	public void createDialog() {
		findViews();
		bindListener();

		dialog = new Dialog(mContext, R.style.MyDialog);

		dialog.setContentView(view);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back dismisses without calling onOk. Returning false keeps default back
					// handling.
					dismiss();
				}
				return false;
			}
		});

		dialog.show();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {

		case R.id.okbtn:

			// Calling the listener before dismiss keeps the dialog visible while onOk runs.
			listener.onOk();
			dismiss();
			break;

		}
	}

}

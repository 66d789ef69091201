/*
 * Shows a one-action delete dialog. createDialog inflates the layout, wires the delete text to
 * onClick and shows a new Dialog. Tapping delete calls the registered listener and then closes the
 * dialog. Back closes it without notifying anyone.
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
import android.widget.TextView;

import com.syveto.R;

public class Dialog_Delete implements OnClickListener {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private Window mWin = null;
	private View view = null;
	private Dialog dialog = null;

	private TextView delete_textV;

	// 声明自己的监听器
	public interface onDialogClickListener {
		/**
		 * Called once per tap on the delete text, before the dialog closes.
		 */
		public void onDelete();
	}

	private onDialogClickListener listener;

	public Dialog_Delete(Context ctx) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public Dialog_Delete(Context ctx, Window win) {
		mContext = ctx;
		mWin = win;
		mInflater = LayoutInflater.from(ctx);
	}

	private void findViews() {
		view = mInflater.inflate(R.layout.deletedialog, null);

		delete_textV = (TextView) view.findViewById(R.id.delete_textV);
	}

	private void bindListener() {
		delete_textV.setOnClickListener(this);
	}

	// 注册监听器
	public void registerListener(onDialogClickListener listener) {
		// Must be called before the user can tap delete, or onClick has no listener to call.
		this.listener = listener;
	}

	/**
	 * Builds a new view and Dialog each time, replacing the fields set by any earlier call.
	 */
	public void createDialog() {
		findViews();
		bindListener();

		dialog = new Dialog(mContext, R.style.MyDialog);

		dialog.setContentView(view);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back only closes the dialog. Returning false leaves the event for default
				// handling too.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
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

		case R.id.delete_textV:

			// The listener runs first, so its work starts while the dialog is still on screen.
			listener.onDelete();
			dismiss();
			break;

		}
	}

}

package cn.com.rensanex.ssl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;

/**
 * Waiting dialog of the screens: a spinner and one line of text (layout progress_dialog).
 * setMyTiming closes it after a given time and toasts the given text if it is still open then.
 */
public class MyProgressDialog extends Dialog {

	private TextView tvMessage;
	private Handler mHandler = new Handler();

	public MyProgressDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.progress_dialog);
		tvMessage = (TextView) findViewById(R.id.msg);
	}

	public void setMyCancelable(boolean flag) {
		setCancelable(flag);
	}

	public void setMyTouchOutside(boolean cancel) {
		setCanceledOnTouchOutside(cancel);
	}

	public void setMyMessage(String message) {
		tvMessage.setText(message);
	}

	public void myShow() {
		if (!isShowing()) {
			show();
		}
	}

	public void mydismiss() {
		mHandler.removeCallbacksAndMessages(null);
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * After time ms, a dialog still showing is closed and msg is toasted through the application.
	 */
	public void setMyTiming(int time, final String msg, final ZFApplication app) {
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
					app.showToast(getContext(), msg);
				}
			}
		}, time);
	}
}

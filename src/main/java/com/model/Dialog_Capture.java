/*
 * Shows a styled dialog offering three choices: take a photo, pick a JPEG image, or cancel. Each
 * createDialog call inflates a fresh layout, wires this object as the click listener and shows a
 * new Dialog. The two pick actions start activities for result on the context cast to Activity.
 * That activity's onActivityResult must then tell the two request codes apart. Every choice, and
 * the back key, closes the dialog.
 */
package com.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.syveto.R;

public class Dialog_Capture implements OnClickListener {
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private Window mWin = null;
	private View view = null;
	private Dialog dialog = null;

	private TextView capture_textV;
	private TextView select_textV;
	private TextView cancel_textV;

	public Dialog_Capture(Context ctx) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public Dialog_Capture(Context ctx, Window win) {
		mContext = ctx;
		mWin = win;
		mInflater = LayoutInflater.from(ctx);
	}

	private void findViews() {
		view = mInflater.inflate(R.layout.capturedialog, null);

		capture_textV = (TextView) view.findViewById(R.id.capture_textV);
		select_textV = (TextView) view.findViewById(R.id.select_textV);
		cancel_textV = (TextView) view.findViewById(R.id.cancel_textV);
	}

	private void bindListener() {
		capture_textV.setOnClickListener(this);
		select_textV.setOnClickListener(this);
		cancel_textV.setOnClickListener(this);
	}

	/**
	 * Each call replaces the dialog field. A dialog from an earlier call that is still showing is
	 * then out of reach of dismiss.
	 */
	public void createDialog() {
		findViews();
		bindListener();

		dialog = new Dialog(mContext, R.style.MyDialog);

		dialog.setContentView(view);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning false lets the default back handling run as well.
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

	private void takePhoto() {
		// mContext must be an Activity or the cast throws. The result returns to that Activity
		// with this request code.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		((Activity) mContext).startActivityForResult(intent,
				1996554244);
	}

	private void getImage() {

		// Asks for a picker of openable JPEG content. The result arrives under the second request
		// code.
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/jpeg");
		((Activity) mContext).startActivityForResult(getImage,
				1996554245);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {

		case R.id.capture_textV:
			// The intent is sent before the dialog closes, so the dialog's context is still live
			// when the activity is launched.
			takePhoto();
			dismiss();
			break;

		case R.id.select_textV:
			getImage();
			dismiss();
			break;
		case R.id.cancel_textV:

			dismiss();
			break;

		}
	}

}

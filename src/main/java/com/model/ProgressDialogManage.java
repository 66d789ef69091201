/*
 * Holds one ProgressDialog for a context: CreateDialog shows an indeterminate dialog that Back can
 * cancel but outside touches cannot, and CancelDialog dismisses the most recent one.
 */
package com.model;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogManage
{
	private Context mContext;	
	private ProgressDialog progressDialog;
	public ProgressDialogManage(Context context)
	{
		this.mContext = context;
	}
	/**
	 * Each call replaces progressDialog, so CancelDialog reaches only the latest dialog.
	 */
	public void CreateDialog(CharSequence title,CharSequence message)
	{
		progressDialog = ProgressDialog.show(mContext,title,message,true,true);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	public void CancelDialog()
	{
		if (progressDialog!=null)
		{
			progressDialog.dismiss();
		}
	}
}

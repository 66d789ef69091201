package cn.com.rensanex.ssl.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog built on a given theme (BaseFragment uses R.style.MyDialog).
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}

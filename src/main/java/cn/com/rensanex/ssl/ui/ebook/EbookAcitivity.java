/*
 * Shows the activity_ebook layout and nothing more; it extends plain Activity rather than
 * BaseActivity.
 */
package cn.com.rensanex.ssl.ui.ebook;

import android.app.Activity;
import android.os.Bundle;

import cn.com.rensanex.ssl.R;

public class EbookAcitivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebook);
	}
}

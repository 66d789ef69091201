/*
 * Splash screen that runs SD card setup and, after a 1000 ms delay, starts MainActivity_ZKZF and
 * finishes itself.
 */
package com.selrora;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.Util.SDCardUtil;
import com.syveto.R;

public class splashScreen_ZKZF extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		SDCardUtil.sdCardInit();

		// The task runs on the main thread's looper, because this Handler is created in onCreate;
		// finishing here means Back from the main screen won't return to the splash.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				/* Create an Intent that will start the main activity. */
				Intent mainIntent = new Intent(splashScreen_ZKZF.this,
						MainActivity_ZKZF.class);
				splashScreen_ZKZF.this.startActivity(mainIntent);
				splashScreen_ZKZF.this.finish();
			}
		}, 1000);
	}

}

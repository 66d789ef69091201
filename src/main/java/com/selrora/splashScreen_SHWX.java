/*
 * Splash activity that shows the splashscreen layout and runs SD card setup, then after one second
 * opens MainActivity_SHWX and closes itself.
 */
package com.selrora;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.Util.SDCardUtil;
import com.syveto.R;

public class splashScreen_SHWX extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		SDCardUtil.sdCardInit();

		// The Handler is built on the main thread, so the launch runs there 1000 ms later, and
		// finish() keeps the splash out of the back stack.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				/* Create an Intent that will start the main activity. */
				Intent mainIntent = new Intent(splashScreen_SHWX.this,
						MainActivity_SHWX.class);
				splashScreen_SHWX.this.startActivity(mainIntent);
				splashScreen_SHWX.this.finish();
			}
		}, 1000);
	}

}

package com.gusturelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syveto.R;

/**
 * 手势密码的演示界面：设置手势、解锁。
 * LOCK is the suffix of the per-user preference file (username + LOCK) that keeps the pattern
 * under LOCK_KEY.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public static final String LOCK = "lock";
	public static final String LOCK_KEY = "lock_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_main);
		findViewById(R.id.lock).setOnClickListener(this);
		findViewById(R.id.unlock).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock:
			startActivity(new Intent(this, LockSetupActivity.class));
			break;
		case R.id.unlock:
			startActivity(new Intent(this, LockActivity.class));
			break;
		}
	}
}

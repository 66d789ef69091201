/*
 * Compares each finished gesture with the pattern string saved for the current user. That string
 * is read once in onCreate from the file named username + MainActivity.LOCK. The errors counter
 * both picks the message shown for a wrong try and ends the screen through forgot() when it
 * reaches the length of ERRORS. A right gesture sets the startgesture flag in the "lock_key" file
 * before closing.
 */
package com.gusturelock;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.database.UserSharedPrefs;
import com.selrora.setCodeActivity;
import com.syveto.R;

/**
 * 手势解锁。Without a stored pattern it closes at once. The right pattern closes it; each wrong
 * one counts down the five tries, and the fifth leads to the pay-password check (as "forgot").
 * Back does not pass the lock.
 */
public class LockActivity extends Activity implements LockPatternView.OnPatternListener {

	/**
	 * Holds one message per wrong try, so the length of this array is the number of tries allowed.
	 */
	private static final int[] ERRORS = { R.string.lockpattern_error_first,
			R.string.lockpattern_error_second, R.string.lockpattern_error_third,
			R.string.lockpattern_error_forth, R.string.lockpattern_error_fifth };

	private LockPatternView lockPatternView;
	private String lockPattern;
	private int errors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String username = new UserSharedPrefs(this).getUsername();
		// Null means no pattern was ever saved for this user. The activity then finishes before
		// any view is set, so onPatternDetected never runs with a null lockPattern.
		lockPattern = getSharedPreferences(username + MainActivity.LOCK, MODE_PRIVATE)
				.getString(MainActivity.LOCK_KEY, null);
		if (lockPattern == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_lock);
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);
		findViewById(R.id.forgotgusture_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgot();
			}
		});
	}

	/** 忘记手势：验证支付密码后重设 */
	private void forgot() {
		// The "forget" TAG asks setCodeActivity for the pay-password route. Finishing here takes
		// the lock off the back stack, so the lock does not reappear behind it.
		Intent intent = new Intent(this, setCodeActivity.class);
		intent.putExtra("TAG", "forget");
		startActivity(intent);
		finish();
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// Both sides use the digit-string form from patternToString, e.g. "0124".
		if (lockPattern.equals(LockPatternView.patternToString(pattern))) {
			// Sets the same startgesture flag that LockSetupActivity sets after saving a pattern.
			getSharedPreferences("lock_key", MODE_PRIVATE).edit().putBoolean("startgesture", true).commit();
			finish();
			return;
		}
		// The wrong gesture stays red until the next touch-down, which clears the pattern.
		lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		// The message is read before the increment: tries 1 to 5 use indices 0 to 4. After the
		// fifth try errors equals 5 and forgot() finishes the activity, so index 5 is never read.
		Toast.makeText(this, getString(ERRORS[errors]), Toast.LENGTH_SHORT).show();
		errors++;
		if (errors == ERRORS.length) {
			forgot();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming Back and moving the whole task to the background keeps the lock on top
			// when the app returns.
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Runs the setup in three steps: draw, confirm, done. `step` decides what a finished gesture and
 * the left button do. A gesture of at least 4 cells is kept in firstPattern at the draw step. A
 * matching second gesture moves to done, and a different one goes back to draw. The right button
 * is enabled only at done, so firstPattern is always set when it is saved.
 */
package com.gusturelock;

import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.database.UserSharedPrefs;
import com.syveto.R;

/**
 * 设置手势密码：画两次相同的手势（至少连接 4 个点），确认后保存到 用户名+lock / lock_key，
 * 返回 RESULT_OK。
 */
public class LockSetupActivity extends Activity implements LockPatternView.OnPatternListener,
		View.OnClickListener {

	private static final int STEP_DRAW = 1;
	private static final int STEP_CONFIRM = 2;
	private static final int STEP_DONE = 3;

	private LockPatternView lockPatternView;
	private Button left_btn;
	private Button right_btn;
	private int step;
	private String firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setup);
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		lockPatternView.setOnPatternListener(this);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		setStep(STEP_DRAW);
	}

	private void setStep(int step) {
		this.step = step;
		// The left button reads "取消" only at the draw step. At the other steps it restarts the
		// drawing.
		left_btn.setText(step == STEP_DRAW ? "取消" : "重绘");
		right_btn.setEnabled(step == STEP_DONE);
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A too-short gesture is rejected without changing the step, so the user redraws at the
		// same step.
		if (pattern.size() < 4) {
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			toast(getString(R.string.lockpattern_recording_incorrect_too_short));
			return;
		}
		String drawn = LockPatternView.patternToString(pattern);
		if (step == STEP_DRAW) {
			firstPattern = drawn;
			// Clearing at once removes the first gesture so the confirmation starts on an empty
			// grid.
			lockPatternView.clearPattern();
			toast("请再次绘制手势密码");
			setStep(STEP_CONFIRM);
		} else if (step == STEP_CONFIRM) {
			// At the done step neither branch runs, so further gestures change nothing until a
			// redraw.
			if (drawn.equals(firstPattern)) {
				toast("手势密码绘制完成，请点击确认");
				setStep(STEP_DONE);
			} else {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				toast("两次绘制的手势不一致，请重新绘制");
				// firstPattern is kept but will be overwritten by the next accepted gesture at the
				// draw step.
				setStep(STEP_DRAW);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			if (step == STEP_DRAW) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				lockPatternView.clearPattern();
				setStep(STEP_DRAW);
			}
			break;
		case R.id.right_btn:
			String username = new UserSharedPrefs(this).getUsername();
			// The file name is the username followed by "lock", e.g. "amylock" for user "amy".
			// LockActivity reads the pattern from that file under the same key.
			getSharedPreferences(username + MainActivity.LOCK, MODE_PRIVATE).edit()
					.putString(MainActivity.LOCK_KEY, firstPattern).commit();
			// 手势已设置：开屏时再次弹出手势锁
			getSharedPreferences("lock_key", MODE_PRIVATE).edit().putBoolean("startgesture", true).commit();
			toast("手势密码设置成功");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Wallet password settings: a row to change the payment password, plus a switch and a row for the
 * gesture lock. Init checks whether a gesture pattern is stored for the current user and sets the
 * switch, the modify row's visibility and the row backgrounds to match. Init and BindListener both
 * run in onStart, so the view state and a new DialogManage are rebuilt each time the screen comes
 * back. Toggling the switch or tapping the modify row opens a DialogManage dialog, and only the
 * modify row passes the "MODIFY" tag.
 */
package com.selrora;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.UserSharedPrefs;
import com.syveto.R;
import com.gusturelock.MainActivity;

public class WalletCodeActivity extends BaseActivity implements View.OnClickListener {
	private Button bar_back;
	private LinearLayout modifypaycode_llayout, handcode_llayout,
			modifyhandcode_llayout;
	private CheckBox cb_message;
	private Intent intent;
	private TextView bar_title;
	private DialogManage dialog;
	private UserSharedPrefs usp;
	/**
	 * Passed to createDialog only by the no-argument showDialog, which the modify row uses.
	 */
	private String TAG = "MODIFY";
	private SharedPreferences spf;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the state read from the switch on its last click; it is false until the switch is
	 * tapped, and the modify row reuses it.
	 */
	private boolean isChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_code);
		findViews();

	}

	@Override
	public void onStart() {
		super.onStart();
		Init();
		BindListener();
	}

	private void findViews() {
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_back = (Button) findViewById(R.id.bar_back);
		modifypaycode_llayout = (LinearLayout) findViewById(R.id.modifypaycode_llayout);
		handcode_llayout = (LinearLayout) findViewById(R.id.handcode_llayout);
		modifyhandcode_llayout = (LinearLayout) findViewById(R.id.modifyhandcode_llayout);
		cb_message = (CheckBox) findViewById(R.id.cb_message);// 手势密码的开关
	}

	/**
	 * 监听的设置
	 */
	private void BindListener() {
		modifypaycode_llayout.setOnClickListener(this);
		handcode_llayout.setOnClickListener(this);
		modifyhandcode_llayout.setOnClickListener(this);
		bar_back.setOnClickListener(this);
		cb_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read inside the click listener, after the switch has toggled, so true means the
				// user just turned the lock on.
				isChecked = ((CheckBox) v).isChecked();
				showDialog(isChecked);
			}
		});
	}

	/**
	 * 重新绘制手势密码，弹出设定密码的窗口
	 */
	private void showDialog() {
		dialog.createDialog(isChecked, TAG);
	}

	private void showDialog(boolean isChecked) {
		dialog.createDialog(isChecked, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Re-running Init after the launched screen returns refreshes the switch and the rows from
		// the stored preferences.
		case 1996554241:// 请重新绘制手势密码
			Init();
			break;

		default:
			break;
		}
	}

	private void Init() {
		bar_title.setText("钱包密码");
		usp = new UserSharedPrefs(this);
		spf = getSharedPreferences("lock_key", MODE_PRIVATE);
		dialog = new DialogManage(this, getWindow(), spf);
		// 取得相应的值，如果没有该值，说明还未写入，用null作为默认值
		SharedPreferences sp = this.getSharedPreferences(usp.getUsername()
				+ MainActivity.LOCK, MODE_PRIVATE);
		String patternString = sp.getString(MainActivity.LOCK_KEY, null);
		if (patternString != null) {
			modifyhandcode_llayout.setVisibility(View.VISIBLE);
			// With the modify row shown below it, the gesture row takes the top-of-list
			// background; when that row is hidden, it uses the single-item background.
			handcode_llayout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.setting_list_top_selector));
			cb_message.setChecked(true);
		} else {
			cb_message.setChecked(false);
			modifyhandcode_llayout.setVisibility(View.GONE);
			handcode_llayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.setting_list_single_selector));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:// 返回
			finish();
			break;
		case R.id.modifypaycode_llayout:// 修改支付密码
			intent = new Intent(WalletCodeActivity.this, setCodeActivity.class);
			intent.putExtra("TAG", "modify");
			startActivity(intent);
			break;
		case R.id.handcode_llayout:// 手势密码
			break;
		case R.id.modifyhandcode_llayout:// 修改手势密码
			showDialog();
			break;

		}
	}
}

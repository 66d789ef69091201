/*
 * Shows the amount just added and the resulting balance, both read from the launching intent's
 * extras, and lets the user recharge again or return to the wallet. Which earlier screens get
 * closed depends on the "type" extra: "list_recharge" closes IphoneExpandableListActivity, and any
 * other value, including a missing one, closes the recharge screens. RechargeQRCodeActivity passes
 * only "balance" and "paysum", so when opened from there type is null and the second branch runs.
 */
package com.selrora;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syveto.R;

public class RechargeSuccess extends BaseActivity implements
		View.OnClickListener {
	private String paysum;
	private String moneyfresh;
	private TextView recharge_each_textV, recharge_sum_textV;
	private LinearLayout rechargeagain_llayout;
	private LinearLayout backtowallet_llayout2;
	private Button bar_back;
	private Button btn_refresh;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_successs);
		findViews();
		BindListener();
		Init();

	}

	private void findViews() {
		recharge_each_textV = (TextView) findViewById(R.id.recharge_each_textV);
		recharge_sum_textV = (TextView) findViewById(R.id.recharge_sum_textV);
	
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);

		rechargeagain_llayout = (LinearLayout) findViewById(R.id.rechargeagain_llayout);
		backtowallet_llayout2 = (LinearLayout) findViewById(R.id.backtowallet_llayout2);

	}

	private void BindListener() {
		backtowallet_llayout2.setOnClickListener(this);
		rechargeagain_llayout.setOnClickListener(this);
		bar_back.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Unlike finishFlow, the non-list branch here closes only ReChargeActivity and
				// leaves RechargeActivityActivity open.
				if("list_recharge".equals(type)){
					finish();	
				if (IphoneExpandableListActivity.instance != null)
				IphoneExpandableListActivity.instance.finish();
				}
				else{
				finish();
				if (ReChargeActivity.instance != null)
				ReChargeActivity.instance.finish();
				}	
			}
		});
	}

	private void Init() {
		// Both values arrive as strings and are shown exactly as given, for example paysum "15.5"
		// and balance "25.50".
		Bundle mBundle = getIntent().getExtras();
		moneyfresh = mBundle.getString("balance");
		paysum = mBundle.getString("paysum");
		type = mBundle.getString("type");
		recharge_each_textV.setText(paysum);
		recharge_sum_textV.setText(moneyfresh);
		btn_refresh.setVisibility(View.GONE);

	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rechargeagain_llayout:
			// Closes any existing ReChargeActivity before starting a fresh one, then this screen
			// closes too.
			if (ReChargeActivity.instance != null)
			ReChargeActivity.instance.finish();
			Intent intent = new Intent(RechargeSuccess.this,
					ReChargeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.backtowallet_llayout2:
			finish();
			finishFlow();
			break;
          default:
          break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			finishFlow();
			// Returns false after closing, so the back key is reported as not consumed.
			consumed = false;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/** Closes the screens that led here; any of them may already be gone (or never opened). */
	private void finishFlow() {
		// Calling equals on the constant means a null type takes the else branch without throwing.
		if ("list_recharge".equals(type)) {
			if (IphoneExpandableListActivity.instance != null)
				IphoneExpandableListActivity.instance.finish();
		} else {
			if (ReChargeActivity.instance != null)
				ReChargeActivity.instance.finish();
			if (RechargeActivityActivity.instance != null)
				RechargeActivityActivity.instance.finish();
		}
	}
}

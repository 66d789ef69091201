/*
 * Shows a payment result from the launching intent's extras and saves the new balance in the user
 * prefs. Whether extras are present sets Tag: with extras it takes the wallet path, where Finish
 * returns RESULT_OK so the QR screen rebuilds its code. Without extras it hides the follow-up
 * panels and leaves by finishing the QR screen too, through its static instance.
 */
package com.syveto;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.UserSharedPrefs;
import com.selrora.BaseActivity;

public class PaySuccess extends BaseActivity implements View.OnClickListener {

	// textview
	private TextView pay_each_textV, pay_sum_textV;
	private String paysum, moneyfresh;
	// button
	private Button bar_back, btn_refresh;
	private LinearLayout payagain_llayout, backtowallet_llayout,con_llayout;
	// Intent
	Intent intent;
	private UserSharedPrefs usp;
	// 决定从哪个页面接受
	private String Tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_successs);
		findViews();
		BindListener();
		Init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Finish();
		}
		// After Finish runs for the back key, the event still goes to super.
		return super.onKeyDown(keyCode, event);
	}

	private void findViews() {
		pay_each_textV = (TextView) findViewById(R.id.pay_each_textV);
		pay_sum_textV = (TextView) findViewById(R.id.pay_sum_textV);
		bar_back = (Button) findViewById(R.id.bar_back);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		payagain_llayout = (LinearLayout) findViewById(R.id.payagain_llayout);
		backtowallet_llayout = (LinearLayout) findViewById(R.id.backtowallet_llayout);
		con_llayout = (LinearLayout) findViewById(R.id.con_llayout);
	}

	private void BindListener() {
		backtowallet_llayout.setOnClickListener(this);
		payagain_llayout.setOnClickListener(this);

		bar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wallet path returns a result through Finish; otherwise both this screen and
				// the QR screen are closed.
				if (Tag.equals("From_myWalletActivity")) {
					Finish();
				} else {
					finish();
					CreateQRCodeActivity_Push.instance.finish();
				}
			}
		});

	}

	/**
	 * Init sets Tag to only one of two values, each matched by one branch here.
	 */
	public void Finish() {

		if (Tag.contains("From_myWalletActivity")) {
			setResult(RESULT_OK, intent);
			finish();
		} else if (Tag.contains("RedBagExpandableListActivity")) {
			finish();
			CreateQRCodeActivity_Push.instance.finish();
		}

	}

	private void Init() {
		intent = getIntent();
		Bundle mBundle = getIntent().getExtras();
		usp = new UserSharedPrefs(this);
		btn_refresh.setVisibility(Button.GONE);
		if (mBundle != null) {
			Tag = "From_myWalletActivity";
			// The sum may come as text or as a number.
			String paysum_ = String.valueOf(mBundle.get("paysum"));
			paysum = paysum_ + "";
			moneyfresh = mBundle.getString("newbalance");
			pay_each_textV.setText(paysum);
			pay_sum_textV.setText(moneyfresh);
			// The new balance is written between openEditor and closeEditor, so later reads of the
			// prefs see it.
			usp.openEditor();
			usp.setMoney(moneyfresh);
			usp.closeEditor();
		} else {
			Tag = "From_RedBagExpandableListActivity";
			con_llayout.setVisibility(View.GONE);
			backtowallet_llayout.setVisibility(View.GONE);
			payagain_llayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// "Pay again" returns through Finish, while "back to wallet" closes this screen and the QR
		// screen.
		case R.id.payagain_llayout:
			Finish();
			break;
		case R.id.backtowallet_llayout:
			finish();
			CreateQRCodeActivity_Push.instance.finish();
			break;
		}
	}
}

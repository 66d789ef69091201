/*
 * Intermediate identity-binding screen with the same bar title as BindIdActivity. One panel opens
 * BindIdActivity, while the other panel and the back button simply close this screen. After a
 * successful bind, BindIdActivity passes this class to removeActivity.
 */
package com.selrora;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syveto.R;

public class BindId_Info extends BaseActivity implements View.OnClickListener
{

	private LinearLayout payagain_llayout;
	private LinearLayout backtowallet_llayout;
	private Button bar_back;
	private TextView bar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindid_info);
		findViews();
		Init();
		BindListener();
	}

	private void BindListener()
	{
		payagain_llayout.setOnClickListener(this);
		backtowallet_llayout.setOnClickListener(this);
		bar_back.setOnClickListener(this);
	}

	private void Init()
	{
		bar_title.setText("身份绑定");
	}

	private void findViews()
	{
		payagain_llayout = (LinearLayout) findViewById(R.id.payagain_llayout);
		backtowallet_llayout = (LinearLayout) findViewById(R.id.backtowallet_llayout);
		bar_back = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.backtowallet_llayout:
			finish();
			break;
		case R.id.payagain_llayout:
			// A new BindIdActivity is started on top, and this screen is not finished here.
			Intent intent = new Intent(this, BindIdActivity.class);
			startActivity(intent);
			break;
		case R.id.bar_back:
			finish();
			break;
		}
	}
}

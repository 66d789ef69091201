/*
 * Bike menu screen: after BaseActivity setup it binds a back button and four tiles to one click
 * handler. In onClick, back finishes the screen and the borrow, return and record tiles each open
 * their own activity. The static instance points to the most recently created screen.
 */
package com.selrora;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syveto.R;
import com.welleNia.PostUtil;

public class BikeActivity extends BaseActivity implements View.OnClickListener{

	private Button bar_back;
	private TextView bar_title;
	
	/**
	 * Assigned in onCreate and never cleared here, so it keeps pointing to the last created screen
	 * even after that screen is destroyed.
	 */
	public static BikeActivity instance=null;
	
	private PostUtil pUtil;
	
	private ProgressDialog progressDialog;
	private LinearLayout borrowbike_llayout,reborrowbike_llayout,bikestation_llayout,borrowrecord_llayout;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs BaseActivity's receiver, lock-flag and observer setup before this screen loads its
		// layout.
		super.onCreate(savedInstanceState);
		// Uses setContentView directly rather than setLayout, so mActivity stays null and no view
		// injection runs.
		setContentView(R.layout.bike_acitivity);
		
		instance=this;
		// Views must be found before BindListener attaches listeners and Init sets the title.
		findViews();
		BindListener();
		Init();
	}

	private void findViews() {
		bar_back = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		borrowbike_llayout = (LinearLayout) findViewById(R.id.borrowbike_llayout);
		reborrowbike_llayout = (LinearLayout) findViewById(R.id.reborrowbike_llayout);
		bikestation_llayout = (LinearLayout) findViewById(R.id.bikestation_llayout);
		borrowrecord_llayout = (LinearLayout) findViewById(R.id.borrowrecord_llayout);
	}
	
	private void BindListener() {
		bar_back.setOnClickListener(this);
		borrowbike_llayout.setOnClickListener(this);
		reborrowbike_llayout.setOnClickListener(this);
		bikestation_llayout.setOnClickListener(this);
		borrowrecord_llayout.setOnClickListener(this);
	}
	
	private void Init() {
		bar_title.setText("公共自行车");
		pUtil = new PostUtil(this);
	}
	
		Handler  mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				
				}
			}

		};
		
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		case R.id.bar_back:
			finish();
			break;
			
		case R.id.borrowbike_llayout:
			// Uses BaseActivity's startActivity(Class) overload.
			startActivity(BorrowBikeActivity.class);
			break;
			
		case R.id.reborrowbike_llayout:
			startActivity(ReBorrowBikeActivity.class);
			break;
			
		case R.id.borrowrecord_llayout:
			startActivity(BikeRecordExpandableListActivity.class);
			break;
	
		}
		
			
	}
}

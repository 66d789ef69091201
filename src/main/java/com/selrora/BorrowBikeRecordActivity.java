/*
 * Screen with only a title bar, titled "公共自行车", and a back button that closes it.
 */
package com.selrora;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syveto.R;
import com.welleNia.PostUtil;

public class BorrowBikeRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressDialog progressDialog;
	private PostUtil pUtil;
	private Button bar_back;
	/**
	 * Static handle to the latest instance, set in onCreate.
	 */
	public static BorrowBikeRecordActivity instance = null;
	private TextView bar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bike_acitivity);
		instance = this;
		findViews();
		BindListener();
		Init();
	}

	private void findViews() {
		bar_back = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
	}

	private void BindListener() {
		bar_back.setOnClickListener(this);
	}

	private void Init() {
		bar_title.setText("公共自行车");
		pUtil = new PostUtil(this);
	}

	/**
	 * The switch has only a default branch, so every message is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bar_back) {
			finish();
		}
	}

}

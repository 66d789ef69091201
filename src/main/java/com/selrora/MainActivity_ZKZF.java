package com.selrora;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.database.BasicSharedPrefs;
import com.database.UserSharedPrefs;
import com.syveto.R;

/**
 * 钱包模块的首页（ZKZF 版，与 MainActivity_SHWX 相同）：政务、生活、邻里、钱包、登录、设置六个入口。
 * A first run opens the guide; a logged-in user without a pay password is asked to set one.
 */
public class MainActivity_ZKZF extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeui);
		findViewById(R.id.homeui_gov).setOnClickListener(this);
		findViewById(R.id.homeui_life).setOnClickListener(this);
		findViewById(R.id.homeui_neigh).setOnClickListener(this);
		findViewById(R.id.homeui_wallet).setOnClickListener(this);
		findViewById(R.id.homeui_login).setOnClickListener(this);
		findViewById(R.id.homeui_set).setOnClickListener(this);

		if (!new BasicSharedPrefs(this).getHasRunned()) {
			startActivity(GuidePageActivity.class);
		} else if ("false".equals(new UserSharedPrefs(this).getPaypwdconfig())) {
			startActivity(setCodeActivity.class);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeui_gov:
			open("cn.com.rensanex.ssl.ui.government.GovernmentTabActivity");
			break;
		case R.id.homeui_life:
			open("cn.com.rensanex.ssl.ui.travel.LifeTravelActivity");
			break;
		case R.id.homeui_neigh:
			open("cn.com.rensanex.ssl.ui.session.SessionTabActivity");
			break;
		case R.id.homeui_wallet:
			Intent intent = new Intent(this, myWalletActivity.class);
			intent.putExtra("preclass", getClass().getName());
			startActivity(intent);
			break;
		case R.id.homeui_login:
			startActivity(LoginActivity.class);
			break;
		case R.id.homeui_set:
			startActivity(WalletSetActivity.class);
			break;
		}
	}

	/** 城市版的界面，按类名打开 */
	private void open(String className) {
		startActivity(new Intent().setClassName(this, className));
	}
}

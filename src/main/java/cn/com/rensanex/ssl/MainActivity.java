/*
 * Connects the tiles and buttons of activity_main to the screens they open. HomeButton tiles get a
 * HomeClickListener, mostly through setTile, which opens the given activity class. Plain views are
 * routed to this activity's onClick, which switches on the view id. The wallet tile is the first
 * child of pay_rlayout and sends the caller's class name with its intent. The user entry first
 * checks the logged-in user held by the application.
 */
package cn.com.rensanex.ssl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.com.rensanex.ssl.featurebook.FeatureBookActivity;
import cn.com.rensanex.ssl.impl.HomeClickListener;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.enterprise.EnterpriseTabActivity;
import cn.com.rensanex.ssl.ui.advice.AdviceActivity;
import cn.com.rensanex.ssl.ui.setting.SettingActivity;
import cn.com.rensanex.ssl.ui.user.UserActivity;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.ui.ebook.EbookAcitivity;
import cn.com.rensanex.ssl.ui.government.GovernmentTabActivity;
import cn.com.rensanex.ssl.ui.travel.LifeTravelActivity;
import cn.com.rensanex.ssl.ui.map.MapActivity;
import cn.com.rensanex.ssl.ui.session.SessionTabActivity;
import cn.com.rensanex.ssl.view.HomeButton;

import com.selrora.BikeActivity;
import com.selrora.myWalletActivity;

/**
 * 主界面：首页功能磁贴和底部标签。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initView must run after setContentView, since every findViewById in it searches
		// activity_main.
		initView();
	}

	@Override
	protected void initView() {
		setTile(R.id.Enterprise, EnterpriseTabActivity.class);
		setTile(R.id.btn_setting, SettingActivity.class);
		setTile(R.id.btn_wifi_login, Wi_FiActivity.class);
		findViewById(R.id.user).setOnClickListener(this);
		findViewById(R.id.advice).setOnClickListener(this);
		findViewById(R.id.btn_bus_take).setOnClickListener(this);
		setTile(R.id.governmentBtn, GovernmentTabActivity.class);
		setTile(R.id.featureBook, FeatureBookActivity.class);
		setTile(R.id.btn_funn, EbookAcitivity.class);
		// 在线支付：钱包。The tile is the HomeButton inside pay_rlayout.
		((HomeButton) ((ViewGroup) findViewById(R.id.pay_rlayout)).getChildAt(0))
				.setOnHomeClick(new HomeClickListener() {
					@Override
					public void onclick() {
						Intent intent = new Intent(MainActivity.this, myWalletActivity.class);
						// The extra holds the launching class's full name, here
						// "cn.com.rensanex.ssl.MainActivity".
						intent.putExtra("preclass", MainActivity.this.getClass().getName());
						startActivity(intent);
					}
				});
		setTile(R.id.btn_life_travel, LifeTravelActivity.class);
		findViewById(R.id.map).setOnClickListener(this);
		findViewById(R.id.sns).setOnClickListener(this);
	}

	/** 磁贴点击后打开对应界面 */
	private void setTile(int id, final Class<?> cls) {
		((HomeButton) findViewById(id)).setOnHomeClick(new HomeClickListener() {
			@Override
			public void onclick() {
				// cls is captured separately for each tile, so each listener opens its own screen.
				startActivity(new Intent(MainActivity.this, cls));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the five ids registered with this listener arrive here; any other id falls through
		// and nothing happens.
		switch (v.getId()) {
		case R.id.user:
			// A logged-out application holds an empty UserInfo whose ID is 0, so any non-zero ID
			// counts as logged in.
			if (application.getUser_2().getID() != 0) {
				startActivity(new Intent(this, UserActivity.class));
			} else {
				showToast("请先登陆");
				// A user who is not logged in sees the toast and is then sent to Wi_FiActivity.
				startActivity(new Intent(this, Wi_FiActivity.class));
			}
			break;
		case R.id.advice:
			startActivity(new Intent(this, AdviceActivity.class));
			break;
		case R.id.btn_bus_take:
			startActivity(new Intent(this, BikeActivity.class));
			break;
		case R.id.map:
			startActivity(new Intent(this, MapActivity.class));
			break;
		case R.id.sns:
			startActivity(new Intent(this, SessionTabActivity.class));
			break;
		}
	}
}

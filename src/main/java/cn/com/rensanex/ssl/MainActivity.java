package cn.com.rensanex.ssl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.rensanex.ssl.impl.HomeClickListener;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.session.SessionTabActivity;
import cn.com.rensanex.ssl.view.HomeButton;

/**
 * 主界面：首页功能磁贴和底部标签。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}

	@Override
	protected void initView() {
		findViewById(R.id.sns).setOnClickListener(this);
	}

	/** 磁贴点击后打开对应界面 */
	private void setTile(int id, final Class<?> cls) {
		((HomeButton) findViewById(id)).setOnHomeClick(new HomeClickListener() {
			@Override
			public void onclick() {
				startActivity(new Intent(MainActivity.this, cls));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sns:
			startActivity(new Intent(this, SessionTabActivity.class));
			break;
		}
	}
}

package cn.com.rensanex.ssl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.com.rensanex.ssl.impl.HomeClickListener;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.view.HomeButton;

import com.selrora.myWalletActivity;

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
		// 在线支付：钱包。The tile is the HomeButton inside pay_rlayout.
		((HomeButton) ((ViewGroup) findViewById(R.id.pay_rlayout)).getChildAt(0))
				.setOnHomeClick(new HomeClickListener() {
					@Override
					public void onclick() {
						Intent intent = new Intent(MainActivity.this, myWalletActivity.class);
						intent.putExtra("preclass", MainActivity.this.getClass().getName());
						startActivity(intent);
					}
				});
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
	}
}

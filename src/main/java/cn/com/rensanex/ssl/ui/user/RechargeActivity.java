/*
 * Shows the online recharge page: it sets the layout, gives the left header button the back
 * selector, hides the right header button and sets the title.
 */
package cn.com.rensanex.ssl.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 在线充值
 */
public class RechargeActivity extends BaseActivity{
	/**
	 * These header buttons are filled by xUtils annotation injection and are used directly after
	 * setLayout.
	 */
	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.right_button)
	private Button headRight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_recharge);
		headLeft.setBackgroundResource(R.drawable.selector_header_back_btn);
		headRight.setVisibility(View.GONE);
		setBarTitle("在线充值");
	}
	
}

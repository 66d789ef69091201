/*
 * Shows the signed-in user's profile, with avatar, ID, name, a sex icon and the province and city
 * names, and links to settings, recharge and logout. onCreate sets up the layout and header, and
 * onResume fills in the fields.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.UserInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.view.RoundedImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户详细信息
 */
public class UserActivity extends BaseActivity {
	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.right_button)
	private Button headRight;
	@ViewInject(R.id.round_avatar)
	private RoundedImageView round_avatar;
	@ViewInject(R.id.id)
	private TextView id;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.sex)
	private ImageView sex;
	@ViewInject(R.id.province_city)
	private TextView province_city;
	@ViewInject(R.id.recharge)
	private TextView recharge;
	@ViewInject(R.id.btn_logout)
	private Button btn_logout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_user);
		// The shared header's buttons get back and settings images here; the right one opens
		// UserCenterActivity.
		headLeft.setBackgroundResource(R.drawable.selector_header_back_btn);
		headRight.setBackgroundResource(R.drawable.selector_icon_setting);
		setBarTitle("个人中心");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// User data is read each time the page comes to the front, so edits made on other
		// screens show on return.
		UserInfo user = application.getUser_2();
		// The avatar URL is Constant.HOST_URL followed directly by the stored picture path, with
		// no separator added between them.
		mImageLoader.displayImage(Constant.HOST_URL+user.getUser_picture(), round_avatar);
		id.setText("ID: "+user.getID());
		name.setText(user.getUser_name());
		// Only the exact value "男" picks the male icon; any other value, null included, shows the
		// female icon.
		if("男".equals(user.getUser_sex())){
			sex.setImageResource(R.drawable.icon_male);
		}else{
			sex.setImageResource(R.drawable.icon_female);
		}
		// The stored values are codes (UpdateCityActivity saves them so); names are shown.
		province_city.setText(application.getProvinceAndCity(user.getUser_province(), user.getUser_city()));
	}
	
	@OnClick(R.id.right_button)
	public void settingClick(View v){
		startActivity(new Intent(mContext,UserCenterActivity.class));
	}
	
	@OnClick(R.id.recharge)
	public void rechargeClick(View v){
		startActivity(new Intent(mContext,RechargeActivity.class));
	}
	
	@OnClick(R.id.btn_logout)
	public void logoutClick(View v){
		// After logout the Wi-Fi screen opens and this one finishes, the same steps
		// SetNewPasswordActivity takes on state 2.
		application.logout();
		startActivity(new Intent(mContext,Wi_FiActivity.class));
		finish();
	}
}

/*
 * Shows the picture of the user passed in the "FriendsInfo" extra, loaded from Constant.HOST_URL
 * plus that user's picture path. Pressing the add button opens AddFriendDetailsActivity with the
 * same object under "info" and tag "0".
 */
package cn.com.rensanex.ssl.ui.session;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ScanFriendActivity extends BaseActivity {


	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.right_button)
	private Button headRight;
	@ViewInject(R.id.friendImageUrl)
	private ImageView friendImageUrl;
	private FriendsInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_scan_friend);
		setBarTitle("添加朋友");
		headLeft.setBackgroundResource(R.drawable.selector_header_back_btn);	
		headRight.setVisibility(View.GONE);
		 // The extra must be present, since info is dereferenced right away to build the image URL
		 // and is passed on later by addFriend.
		 info=(FriendsInfo) getIntent().getSerializableExtra("FriendsInfo");
		
		mImageLoader.displayImage(Constant.HOST_URL+info.getUser_picture(),friendImageUrl);
	}
	
	
	@OnClick(R.id.btn_add)
	public void addFriend(View v){
		Intent intent=new Intent(mContext,AddFriendDetailsActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("tag", "0");
		startActivity(intent);
	}
}

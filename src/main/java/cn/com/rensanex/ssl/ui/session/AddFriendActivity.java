package cn.com.rensanex.ssl.ui.session;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Entry screen for adding friends. Each option opens its own screen.
 */
public class AddFriendActivity extends BaseActivity {

	@ViewInject(R.id.right_button)
	private Button headRight;
	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.tvAddNearly)
	private TextView tvAddNearly;
	@ViewInject(R.id.tvAddId)
	private TextView tvAddId;
	@ViewInject(R.id.tvAddScan)
	private TextView tvAddScan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_add_friend);
		setBarTitle("添加朋友");
		headLeft.setBackgroundResource(R.drawable.selector_header_back_btn);
		headRight.setVisibility(View.GONE);

	}

	@OnClick(R.id.tvAddId)
	public void onClickAddId(View view) {
		Intent intent = new Intent(mContext, AddFriendsListActivity.class);
		// Tag "1" makes AddFriendsListActivity show its search bar. Any other number hides it.
		// Tags are strings because receivers parse them with Integer.parseInt.
		intent.putExtra("tag", "1");
		startActivity(intent);
	}

	@OnClick(R.id.tvAddNearly)
	public void onClickAddNearly(View view) {
		Intent intent = new Intent(mContext, AddFriendsNearlyActivity.class);
		intent.putExtra("tag", "2");
		startActivity(intent);
	}

	@OnClick(R.id.tvAddScan)
	public void onClickAddScan(View view) {
		Intent intent = new Intent(mContext, CaptureActivity.class);
		startActivity(intent);
	}
}

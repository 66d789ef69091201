/*
 * Offers three ways to add a friend: search by ID or nickname, people nearby, or scanning a QR
 * code. The two list screens open with a "tag" extra. The scanner is started for a result, and
 * onActivityResult passes the scanned text to seekFriend. seekFriend asks the web service for that
 * number together with the current user's ID. On success it opens ScanFriendActivity with the
 * first match.
 */
package cn.com.rensanex.ssl.ui.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Method;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.List;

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
		// Tag "1" makes AddFriendsListActivity show its search bar; any other value hides it.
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
		// Request code 0 is not checked in onActivityResult, which branches only on resultCode.
		startActivityForResult(intent, 0);
	}

	/** 扫描结果是对方的ID号 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed scan returns another code and does nothing.
		if (resultCode == RESULT_OK) {
			// The scanner returns its decoded text under the "result" extra, and that text is
			// taken as the other user's number.
			seekFriend(data.getExtras().getString("result"));
		}
	}

	/** 按ID号查找用户，找到后打开其名片 */
	private void seekFriend(String number) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Number", number);
		map.put("UserID", application.getUser_2().getID());
		showDefaultDialog();
		WebServiceUtils.callWebService(Method.S_SeekFriend3, map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				// The dialog is dismissed first, so it closes even when the result is null and
				// nothing else happens.
				dismissDialog();
				if (result != null) {
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					// State 1 means a match was found; any other state shows the not-found toast.
					if (bean.getState() == 1) {
						List<FriendsInfo> list = JSON.parseArray(bean.getData(), FriendsInfo.class);
						Intent intent = new Intent(mContext, ScanFriendActivity.class);
						// Only the first user in the returned array is passed on, as the
						// "FriendsInfo" extra.
						intent.putExtra("FriendsInfo", list.get(0));
						startActivity(intent);
					} else {
						showToast("没有找到该用户");
					}
				}
			}

			@Override
			public Context connectException() {
				return mContext;
			}
		});
	}
}

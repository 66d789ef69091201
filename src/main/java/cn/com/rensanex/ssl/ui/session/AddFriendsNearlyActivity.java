/*
 * Lists users near the coordinates held by the application, one page at a time, with an optional
 * sex filter. initView wires the adapter and loads page 1 through initDate. initDate posts
 * S_SelecgtFriend2 with longitude, latitude, user ID, page, page size and sex, and appends the
 * page it gets back. Refresh clears the list and reloads page 1, and load more fetches the next
 * page. The header button opens a radio dialog whose choices set sex and checkId; confirming
 * reloads from page 1.
 */
package cn.com.rensanex.ssl.ui.session;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.NearlyAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.XListView;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description: 添加好友->附近好友
 * 
 */

public class AddFriendsNearlyActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AbOnListViewListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.lv_friends)
	private XListView mLstViewFriends;// 附近好友的显示
	@ViewInject(R.id.right_button)
	private Button right_button;
	private Dialog sexDialog;

	private NearlyAdapter mAdapter;
	private List<FriendsInfo> list;

	/**
	 * The page number is 1-based, and 15 rows are requested per page.
	 */
	int pageIndex = 1;
	int pageSize = 15;
	/** 性别 */
	String sex = "";
	private boolean flag = false;
	/** 刷新加载更多的标识 */
	int count = 1; // 1或为正常 2为数据加载完毕 3为加载出数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_addfriend_nearly);
		setBarTitle("附近好友");
		initView();

	}

	@Override
	public void initView() {
		right_button.setVisibility(View.VISIBLE);
		right_button.setBackgroundResource(R.drawable.head_right_img);
		right_button.setText("筛选");
		right_button.setTextColor(Color.WHITE);
		right_button.setOnClickListener(this);
		list = new ArrayList<FriendsInfo>();
		mAdapter = new NearlyAdapter(mContext);
		mAdapter.setList(list);
		mLstViewFriends.setAdapter(mAdapter);
		// The first page is requested before the list listeners are attached; it appears when the
		// reply arrives.
		initDate(pageIndex, pageSize, sex);
		mLstViewFriends.setPullLoadEnable(true);
		mLstViewFriends.setPullRefreshEnable(true);
		mLstViewFriends.setXListViewListener(this);
		mLstViewFriends.setOnItemClickListener(this);
	}

	/**
	 * These parameters shadow the fields; every caller passes the current field values.
	 */
	public void initDate(int pageIndex, int pageSize, String sex) {

		Log.i("info", "Longitude=" + application.longitude + ",Latitude="
				+ application.latitude + ",Page=" + pageIndex);
		// The dialog is dismissed at the start of the callback, whatever the result.
		showDialog("正在查找附近的人,请稍候...");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Longitude", application.longitude);
		map.put("Latitude", application.latitude);
		map.put("UserID", application.getUser_2().getID());
		map.put("Page", pageIndex);
		// Carries the page size, not the count field.
		map.put("Count", pageSize);
		map.put("sex", sex);
		WebServiceUtils.callWebService("S_SelecgtFriend2", map,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						dismissDialog();
						if (result != null) {
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							int status = bean.getState();
							switch (status) {
							case 1:

								String jsondata = bean.getData();
								Log.d("result", jsondata);
								List<FriendsInfo> data = JSON.parseArray(
										jsondata, FriendsInfo.class);
								// An empty page sets count to 2 and shows that all is loaded. A
								// non-empty page sets it to 3 and appends the rows. Other states
								// leave count unchanged.
								if (data.size() == 0) {
									Log.i("info", "haha ----------------<<<<<<");
									count = 2;
									mLstViewFriends.setTextParamer();
								} else {
									count = 3;
									mAdapter.addAll(data);
								}
								break;
							case 0:
								showToast("获取数据失败");
								break;
							default:
								break;
							}
						}
					}

					@Override
					public Context connectException() {
						return null;
					}
				});
	}

	@Override
	public void onRefresh() {
		// Clearing before the request keeps refreshed rows from being added to the old ones.
		mAdapter.removeAll();
		pageIndex = 1;
		initDate(pageIndex, pageSize, sex);
		// onLoad stops the refresh and load indicators right after the request is sent, before any
		// rows arrive.
		onLoad();
	}
	private void onLoad() {
		mLstViewFriends.stopRefresh();
		mLstViewFriends.stopLoadMore();
		mLstViewFriends.setRefreshTime("刚刚");
	}
	
	@Override
	public void onLoadMore() {
		// Advances even after an empty page has set count to 2, so the next request asks for the
		// page beyond it.
		pageIndex++;
		initDate(pageIndex, pageSize, sex);
		onLoad();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, AddFriendDetailsActivity.class);
		// The item is looked up by the row id rather than by position.
		intent.putExtra("info", mAdapter.getItem((int) id));
		intent.putExtra("tag", "0");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		sexDialog();
	}

	/**
	 * Remembers the last radio choice between dialog openings: 0 all, 1 male, 2 female, starting
	 * at 0.
	 */
	private int checkId;

	public void sexDialog() {
		sexDialog = new Dialog(mContext, R.style.dialog);
		sexDialog.setCancelable(true);
		sexDialog.setCanceledOnTouchOutside(true);
		sexDialog.setContentView(R.layout.dialog_update_sex);
		final RadioGroup radioGroup = (RadioGroup) sexDialog.findViewById(R.id.radioGroup1);
		Button updateSexBtn = (Button) sexDialog
				.findViewById(R.id.updateSexBtn);
		Log.i("info", "haha checkid===>" + checkId);

		// Restores the choice by child position, so the group's children must be ordered all,
		// male, female to match checkId.
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(checkId);

		// This runs before the listener is attached below, so restoring the check does not call
		// onCheckedChanged.
		radioButton.setChecked(true);

		updateSexBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int radioId = radioGroup.getCheckedRadioButtonId();
				if (radioId < 0) {
					showToast("请选择性别");

				} else {

					sexDialog.dismiss();
					// sex is derived again from checkId: for example, tapping 女 sets checkId to 2,
					// and confirming sets sex to "女" and reloads page 1 with that filter.
					switch (checkId) {
					case 0:
						sex = "";
						break;
					case 1:
						sex = "男";
						break;

					case 2:
						sex = "女";
						break;
					}
					pageIndex = 1;
					mAdapter.removeAll();
					initDate(pageIndex, pageSize, sex);
				}

			}
		});
		// Each tap changes sex and checkId at once, so closing the dialog without confirming still
		// leaves the new filter for the next refresh or load more.
		radioGroup.setOnCheckedChangeListener(this);
		sexDialog.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio id to its filter value and to the child index used to restore it when
		// the dialog is next opened.
		switch (checkedId) {
		case R.id.radio0:
			sex = "男";
			checkId = 1;
			Log.i("info", "checkID=" + checkId);
			break;
		case R.id.radio1:
			sex = "女";
			checkId = 2;
			Log.i("info", "checkID=" + checkId);
			break;

		case R.id.radioall:
			sex = "";
			checkId = 0;
			Log.i("info", "checkID=" + checkId);
			break;
		}
	}

}

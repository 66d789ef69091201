/*
 * Searches users by ID or nickname and lists the matches. Both the keyboard search action and the
 * header button clear the adapter and call search. search posts S_SeekFriend with the query, the
 * current user's ID and the paging values, then appends the returned page to the NearlyAdapter.
 * Tapping a row opens AddFriendDetailsActivity with tag "0". onRefresh and onLoadMore reset or
 * advance pageIndex, but initView turns both pull gestures off.
 */
package cn.com.rensanex.ssl.ui.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.NearlyAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.XListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddFriendsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener, TextWatcher,
		XListView.IXListViewListener {

	@ViewInject(R.id.lv_friends)
	private XListView mLstViewFriends;// 搜索结果的显示

	@ViewInject(R.id.right_button)
	private Button right_button;

	@ViewInject(R.id.lySearch)
	private LinearLayout lySearch;

	@ViewInject(R.id.searchFriend)
	private EditText searchFriend;

	private NearlyAdapter mAdapter;
	private List<FriendsInfo> list;

	/**
	 * Ten rows are requested per page.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;

	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_addfriendlist);
		setBarTitle("搜索");
		// The "tag" extra must be a numeric string; a missing tag throws before the layout is set
		// up. Only "1" shows the search bar.
		if (Integer.parseInt(getIntent().getStringExtra("tag")) == 1) {
			lySearch.setVisibility(View.VISIBLE);
		} else {
			lySearch.setVisibility(View.GONE);
		}
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		right_button.setBackgroundResource(R.drawable.selector_search);
		right_button.setOnClickListener(new SearchButtonOnClick());
		// The adapter holds this list, and all later changes go through mAdapter.addAll and
		// removeAll.
		list = new ArrayList<FriendsInfo>();
		mAdapter = new NearlyAdapter(mContext);
		mAdapter.setList(list);
		mLstViewFriends.setAdapter(mAdapter);
		// With both pulls disabled, the XListView gestures never start onRefresh or onLoadMore.
		mLstViewFriends.setPullLoadEnable(false);
		mLstViewFriends.setPullRefreshEnable(false);
		mLstViewFriends.setXListViewListener(this);
		mLstViewFriends.setOnItemClickListener(this);
		searchFriend.addTextChangedListener(this);
		searchFriend.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Blank input is ignored silently here, whereas the header button shows a toast for
			// it.
			if (!"".equals(searchFriend.getText().toString().trim())) {
				text = searchFriend.getText().toString().trim();
				mAdapter.removeAll();
				search(text);
			}
		}
		// Returning false leaves the keyboard's default handling of the action in place.
		return false;
	}

	/** 搜索好友 */
	public void search(String Title) {
		showDefaultDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Title", Title);
		map.put("UserID", application.getUser_2().getID());
		// pageIndex is reset to 1 only in onRefresh, so a new query sends whatever page was last
		// reached.
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		WebServiceUtils.callWebService("S_SeekFriend", map,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						dismissDialog();

						Log.i("info", String.valueOf(result));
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
								// Results are appended, which is why every caller clears the
								// adapter first when starting a new query.
								mAdapter.addAll(data);
								break;
							case 0:
								// State 0 shows a failure toast; other states change nothing.
								showToast("获取数据失败");
								break;
							default:
								break;
							}
						}

					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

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
	public void onRefresh() {
		// Restarts from page 1 with the last query text kept in the text field.
		pageIndex = 1;
		mAdapter.removeAll();
		search(text);
		// onLoad stops the indicators right away and does not wait for the asynchronous reply.
		onLoad();
	}
	private void onLoad() {
		mLstViewFriends.stopRefresh();
		mLstViewFriends.stopLoadMore();
		mLstViewFriends.setRefreshTime("刚刚");
	}
	
	
	@Override
	public void onLoadMore() {
		// Fetches the next page of the same query, whose rows are appended after the current ones.
		pageIndex ++;
		search(text);
		onLoad();
	}

	/** 搜索按钮监听 */
	private class SearchButtonOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The list is cleared before the input is checked, so an empty query also empties the
			// results.
			mAdapter.removeAll();
			text = searchFriend.getText().toString()
					.trim();
			if (TextUtils.isEmpty(text)) {
				showToast("请输入ID号或昵称");
			} else {
				search(text);
			}
		}
	}
}

/*
 * Searches news items by keyword within the category given by the "classId" extra and opens the
 * chosen item's URL in GovernmentDeatilsActivity. Pressing the header's right button trims the
 * keyword, clears the adapter and calls getNewsList, whose callback parses the response's data
 * field into Fragment1Info rows and appends them. Pull-to-refresh and load-more are both turned
 * off, so each search shows a single page.
 */
package cn.com.rensanex.ssl.ui.government;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.Fragment1Adapter;
import cn.com.rensanex.ssl.model.Fragment1Info;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问政搜索
 */
public class SearchGovernmentActivity extends BaseActivity implements View.OnClickListener,
		 android.widget.AdapterView.OnItemClickListener { 
	@ViewInject(R.id.elistView3)
	private AbPullListView listview;
	@ViewInject(R.id.edSearch)
	private EditText edSearch;
	@ViewInject(R.id.right_button)
	private Button head_right;
	private Fragment1Adapter mAdapter;
	private List<Fragment1Info> list;
	private String keyWord;// 搜索关键字
	private int pageIndex = 1;// 页码
	/**
	 * Only page 1 of size 10 is ever requested, since nothing advances pageIndex.
	 */
	private int pageSize = 10;
	int classId; // 分类ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.product_search);
		setBarTitle("搜索");
		setRightButtonNotEnable();
		initView();
		// Defaults to 0 when the caller passes no classId; it is read in onCreate before any
		// search can be sent.
		classId = getIntent().getIntExtra("classId", 0);
		Log.i("info", "classId=======>" + classId);

	}

	@Override
	public void initView() {
		head_right.setVisibility(View.VISIBLE);
		head_right.setBackgroundResource(R.drawable.selector_search);
		mAdapter = new Fragment1Adapter(mContext);
		list = new ArrayList<Fragment1Info>();
		mAdapter.setList(list);
		listview.setAdapter(mAdapter);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setOnItemClickListener(this);
		head_right.setOnClickListener(this);
	}

	public void getNewsList(int pageIndex, int pageSize, int classId,
			int department, String keyWord) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		Log.e("aa", classId + "   " + department);
		map.put("classid", classId);
		map.put("pagesize", pageSize);
		map.put("currentpage", pageIndex);
		map.put("keyword", keyWord);
		// The only caller in this class always passes 0 for department.
		map.put("department", department);
		map.put("orderField", "");
		map.put("orderWay", "0");

		WebServiceUtils.callWebService("NewsList", map,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						Log.i("info", "result=" + result);
						try {
							// The response is read as a generic JSON object with no state check; a
							// null result or a missing data field throws here and is caught below.
							String res = JSON.parseObject(result.toString())
									.getString("data").trim();
							// An empty data string after trimming means no results, so a toast is
							// shown and the list stays empty after the earlier removeAll.
							if (TextUtils.isEmpty(res)) {
								showToast("无资讯信息");
								return;
							} else {
								List<Fragment1Info> list = JSON.parseArray(res,
										Fragment1Info.class);
								mAdapter.addAll(list);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, GovernmentDeatilsActivity.class);
		// The item is looked up by the row id cast to int rather than by position, and its URL is
		// passed on as the "url" extra.
		intent.putExtra("url", mAdapter.getItem((int) id).getUrl());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == head_right) {
			keyWord = edSearch.getText().toString().trim();
			if (TextUtils.isEmpty(keyWord)) {
				application.showToast(mContext, "请输入搜索条件");
			} else {
				// Clearing before the request keeps rows from an earlier keyword from mixing with
				// the new results.
				mAdapter.removeAll();
				getNewsList(pageIndex, pageSize, classId, 0, keyWord);
			}
		}
	}

}

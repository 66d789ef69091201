/*
 * Shows a paged, pull-to-refresh list of guide entries from the NewsList web service, narrowed by
 * a department picked in a title-bar popup. On creation it sends three requests: GetDepID builds
 * the popup, GetClassID resolves classId for the search screen, and NewsList loads page one. The
 * popup handler, refresh and load-more all share pageIndex and department, and each resets or
 * advances them before requesting again. Tapping a row opens that entry's URL in
 * GovernmentDeatilsActivity.
 */
package cn.com.rensanex.ssl.ui.government;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.Fragment1Adapter;
import cn.com.rensanex.ssl.model.ClassInfo;
import cn.com.rensanex.ssl.model.Fragment1Info;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.ActionItem;
import cn.com.rensanex.ssl.view.TitlePopup;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 办事指南
 * 
 */
public class Fragment2 extends BaseFragment implements View.OnClickListener, AbOnListViewListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.listView2)
	private AbPullListView mListView;
	@ViewInject(R.id.tv_search)
	private TextView tvSearch;
	private Fragment1Adapter mAdapter;
	private List<Fragment1Info> list;
	/**
	 * Sent as currentpage. It starts at 1, goes back to 1 on a refresh or a department pick, and
	 * is incremented before each load-more request.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Default class ID, kept until GetClassID finds a class named like the screen title. It is
	 * only handed to the search screen, while every list request here sends the literal 7.
	 */
	private int classId = 7;
	/**
	 * Department filter sent with every list request. It stays 0 until a popup pick or the
	 * detail-mode argument replaces it.
	 */
	private int department = 0;
	@ViewInject(R.id.base_title)
	private TextView base_title;
	@ViewInject(R.id.left_button)
	private Button left_button;
	@ViewInject(R.id.right_button)
	private Button head_right;
	private TitlePopup titlePopup;// 部门选择弹窗
	private List<ClassInfo> classList = new ArrayList<ClassInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gove2, container, false);
		ViewUtils.inject(this, view);
		// initView must run first. It creates the adapter that the callbacks append to, and in
		// detail mode it sets department before the first list request reads it.
		initView(view);
		getGetDepId();
		getclassId();
		getNewsList(pageIndex, pageSize, 7, department);
		return view;
	}

	public void initView(View view) {
		base_title.setText("办事指南");
		head_right.setBackgroundResource(R.drawable.selector_search);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAbOnListViewListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = new Fragment1Adapter(mContext);
		list = new ArrayList<Fragment1Info>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		head_right.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		// In detail mode the host activity's intent must carry a GetDepInfo extra, otherwise info
		// is null and getID throws. The popup button is hidden because the department is fixed.
		if (getArguments() != null && getArguments().getBoolean("detail")) {
			head_right.setVisibility(View.GONE);
			GetDepInfo info = (GetDepInfo) mAct.getIntent().getSerializableExtra(
					"GetDepInfo");
			department = info.getID();
		}
	}

	/**
	 * Changes the caller's list in place, so popup positions and list indexes stay aligned.
	 */
	private void init(final List<GetDepInfo> list) {
		titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Prepended entry whose ID is never set here, so picking the first popup item sends
		// whatever ID a fresh GetDepInfo reports.
		GetDepInfo getDepInfo = new GetDepInfo();
		getDepInfo.setName("全部");
		list.add(0, getDepInfo);
		for (int i = 0; i < list.size(); i++) {
			titlePopup.addAction(new ActionItem(mContext, list.get(i).getName(),
					R.drawable.action_item1_selected));
		}
		titlePopup
				.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item, int position) {
						showToast((String) titlePopup.getAction(position).mTitle);
						// position indexes the same list the popup was built from, including the
						// prepended entry at 0.
						department = list.get(position).getID();
						pageIndex = 1;
						// Clearing before requesting page 1 stops the new department's rows from
						// being appended after the old ones.
						mAdapter.removeAll();
						getNewsList(pageIndex, pageSize, 7, department);
					}
				});
	}

	/**
	 * 
	 * 获取部门id
	 * 
	 */
	public void getGetDepId() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		WebServiceUtils.callWebService("GetDepID", map,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						// A null result or malformed JSON throws inside this try and is only
						// printed. titlePopup then stays null, so the title-bar button does
						// nothing.
						try {
							String res = JSON.parseObject(result.toString())
									.getString("data");
							List<GetDepInfo> list = JSON.parseArray(res,
									GetDepInfo.class);
							init(list);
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

	/**
	 * 
	 * 获取classID
	 * 
	 */
	public void getclassId() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		WebServiceUtils.callWebService("GetClassID", map,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						try {
							String res = JSON.parseObject(result.toString())
									.getString("data");
							classList = JSON.parseArray(res, ClassInfo.class);
							// The first class whose name matches exactly wins; if none matches,
							// classId keeps its default of 7.
							for (int i = 0; i < classList.size(); i++) {
								if ("办事指南".equals(classList.get(i).getClassName())) {
									classId = classList.get(i).getID();
									break;
								}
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

	// 按分类、部门分页获取新闻列表，不带关键词，orderWay为"0"

	public void getNewsList(int pageIndex, int pageSize, int classid,
			int department) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("classid", classid);
		map.put("pagesize", pageSize);
		map.put("currentpage", pageIndex);
		map.put("keyword", "");
		map.put("department", department);
		map.put("orderField", "");
		map.put("orderWay", "0");
		WebServiceUtils.callWebService("NewsList", map,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						try {
							String res = JSON.parseObject(result.toString())
									.getString("data");
							List<Fragment1Info> list = JSON.parseArray(res,
									Fragment1Info.class);
							Log.i("info", "-0---------" + list.size());
							// Rows are appended and never replace what is there, so callers clear
							// the adapter themselves when starting over at page 1.
							mAdapter.addAll(list);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			Log.i("info", "classid----------" + classId);
			Intent intent = new Intent(mContext, SearchGovernmentActivity.class);
			intent.putExtra("classId", classId);
			startActivity(intent);
			break;
		case R.id.right_button:
			// The popup exists only after GetDepID has succeeded, so a tap before then is ignored.
			if (titlePopup != null)
				titlePopup.show(v);
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		mAdapter.removeAll();
		getNewsList(pageIndex, pageSize, 7, department);
		// The request is asynchronous, so the refresh indicator stops as soon as the request is
		// sent, not when rows arrive.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		// Because pageIndex was incremented first, the first load-more asks for page 2.
		getNewsList(pageIndex, pageSize, 7, department);
		mListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, final View view,
			final int position, final long id) {

		Intent intent = new Intent(mContext, GovernmentDeatilsActivity.class);
		// The adapter item is looked up by the row id cast to int, not by position.
		intent.putExtra("url", mAdapter.getItem((int) id).getUrl());
		startActivity(intent);

	}
}

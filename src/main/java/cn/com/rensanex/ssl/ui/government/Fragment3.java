/*
 * Shows paged public questions from the GetQuestion web service, filtered by question type and
 * department and sent with orderField AddTime and isDesc true. initData reads the filter fields
 * QuestionType, departmentId and keyWord on every request. So each filter handler first clears the
 * adapter, resets pageIndex to 1 and then calls initData. The department popup is rebuilt from
 * GetDepID each time the fragment starts. A panel of type icons is toggled by the search button
 * and hidden again whenever the list is touched, and a second title button opens
 * MyGovermentActivity.
 */
package cn.com.rensanex.ssl.ui.government;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.Fragment3Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.Fragment3Info;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.ActionItem;
import cn.com.rensanex.ssl.view.TitlePopup;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网络问政
 * 
 */
public class Fragment3 extends BaseFragment implements View.OnClickListener,
		AbOnListViewListener, View.OnTouchListener {

	private AbPullListView mListView;
	/**
	 * Five rows per page. After one load-more, the request carries pageIndex 2 with pageSize 5.
	 */
	private int pageSize = 5;
	private int pageIndex = 1;
	private String keyWord = "";
	/**
	 * Stays empty until a popup pick or the detail-mode argument replaces it with a stringified
	 * ID.
	 */
	private String departmentId = "";
	/**
	 * Empty until a type icon sets a code; icon 1 clears it back to empty.
	 */
	private String QuestionType = "";
	private String orderField = "AddTime";
	private String isDesc = "true";
	private String jd, wd;
	private Fragment3Adapter mAdapter;
	private Button header_right;
	private TitlePopup titlePopup;// 部门选择弹窗
	List<Fragment3Info> list;
	/**
	 * Latest department list from GetDepID. The right button checks it before showing the popup,
	 * because titlePopup is built only in the same callback that sets it.
	 */
	List<GetDepInfo> GetDepInfo;
	private TextView search;
	private LinearLayout ll_search;
	private ImageView gover3_icon1;
	private ImageView gover3_icon2;
	private ImageView gover3_icon3;
	private ImageView gover3_icon4;
	private ImageView gover3_icon5;
	private Button header_right1;
	/**
	 * Drives the search-panel toggle: false means the next tap hides the panel, and true means it
	 * shows it.
	 */
	private boolean tag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_gove3, container, false);
		initView(root);

		// Page one loads right away with whatever filters initView set, while the department list
		// arrives only after onStart.
		initData(pageIndex, pageSize);
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back to the fragment fetches the departments again and
		// replaces titlePopup.
		getGetDepId();
	}

	public void initView(View view) {
		((TextView) view.findViewById(R.id.base_title)).setText("网络问政");
		header_right = ((Button) view.findViewById(R.id.right_button));
		header_right1 = ((Button) view.findViewById(R.id.header_right1));
		header_right.setOnClickListener(this);
		header_right1.setOnClickListener(this);
		header_right1.setVisibility(View.VISIBLE);
		header_right.setBackgroundResource(R.drawable.selector_search);
		((ImageView) view.findViewById(R.id.header_right_cut))
				.setVisibility(View.VISIBLE);
		((Button) view.findViewById(R.id.left_button))
				.setBackgroundResource(R.drawable.selector_header_back_btn);
		mListView = (AbPullListView) view.findViewById(R.id.listView3);
		gover3_icon1 = (ImageView) view.findViewById(R.id.gover3_icon1);
		gover3_icon2 = (ImageView) view.findViewById(R.id.gover3_icon2);
		gover3_icon3 = (ImageView) view.findViewById(R.id.gover3_icon3);
		gover3_icon4 = (ImageView) view.findViewById(R.id.gover3_icon4);
		gover3_icon5 = (ImageView) view.findViewById(R.id.gover3_icon5);
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		search = (TextView) view.findViewById(R.id.search);

		mAdapter = new Fragment3Adapter(mContext);
		list = new ArrayList<Fragment3Info>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		gover3_icon1.setOnClickListener(this);
		gover3_icon2.setOnClickListener(this);
		gover3_icon3.setOnClickListener(this);
		gover3_icon4.setOnClickListener(this);
		gover3_icon5.setOnClickListener(this);
		search.setOnClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnTouchListener(this);
		mListView.setAbOnListViewListener(this);
		// Same detail-mode contract as the guide list. The host intent must carry GetDepInfo,
		// whose ID becomes a fixed department filter, and the popup button is hidden.
		if (getArguments() != null && getArguments().getBoolean("detail")) {
			header_right.setVisibility(View.GONE);
			GetDepInfo info = (GetDepInfo) mAct.getIntent().getSerializableExtra(
					"GetDepInfo");
			departmentId = String.valueOf(info.getID());
		}
	}

	/**
	 * No catch-all entry is prepended here, so each popup position maps straight onto the server
	 * list.
	 */
	private void init(final List<GetDepInfo> list) {
		titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < list.size(); i++) {
			titlePopup.addAction(new ActionItem(mContext, list.get(i).getName(),
					R.drawable.action_item1_selected));
		}
		titlePopup
				.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item, int position) {
						departmentId =  String.valueOf(list.get(position).getID());
						mAdapter.removeAll();
						pageIndex = 1;
						initData(pageIndex, pageSize);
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
						try {
							String res = JSON.parseObject(result.toString())
									.getString("data");
							GetDepInfo = JSON.parseArray(res, GetDepInfo.class);
							init(GetDepInfo);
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
	 * The parameters shadow the fields of the same name; every caller passes those fields in.
	 */
	private void initData(int pageIndex, int pageSize) {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("pageSize", pageSize);
		properties.put("pageIndex", pageIndex);
		properties.put("keyWord", keyWord);
		properties.put("departmentId", departmentId);
		properties.put("QuestionType", QuestionType);
		properties.put("orderField", orderField);
		properties.put("isDesc", isDesc);
		properties.put("jd", jd);
		properties.put("wd", wd);
		WebServiceUtils.callWebService("GetQuestion", properties,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						// Any dialog is dismissed before the checks, so a null result or an
						// unknown state still clears it.
						dismissDialog();
						if (result != null) {
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							int state = bean.getState();
							// Only states 0 and 1 are handled; any other state, or a null result,
							// leaves the list unchanged.
							switch (state) {
							case 0:
								showToast("获取数据失败");
								break;
							case 1:
								String data = bean.getData();
								Log.d("result", data);
								List<Fragment3Info> list = JSON.parseArray(data,
										Fragment3Info.class);
								// Appends, so page n+1 lands below page n. Handlers that change a
								// filter clear the adapter first.
								mAdapter.addAll(list);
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
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.search:
			// Trace: tag starts false, so the first tap hides the panel and sets tag to true; the
			// second tap shows it and sets tag back to false.
			if (tag) {
				ll_search.setVisibility(View.VISIBLE);
				tag = false;
			} else {
				ll_search.setVisibility(View.GONE);
				tag = true;
			}
			break;

		// Every type icon follows the same steps: clear the rows, reset to page 1, set
		// QuestionType, request, label the search button and hide the panel. Icon 1 clears the
		// type.
		case R.id.gover3_icon1:
			mAdapter.removeAll();
			pageIndex = 1;
			QuestionType = "";
			initData(pageIndex, pageSize);
			search.setText("全部");
			ll_search.setVisibility(View.GONE);
			break;
		case R.id.gover3_icon2:
			mAdapter.removeAll();
			pageIndex = 1;
			mAdapter.removeAll();
			QuestionType = "286";
			initData(pageIndex, pageSize);
			search.setText("投诉");
			ll_search.setVisibility(View.GONE);
			break;
		case R.id.gover3_icon3:
			mAdapter.removeAll();
			pageIndex = 1;
			mAdapter.removeAll();
			QuestionType = "285";
			initData(pageIndex, pageSize);
			search.setText("建议");
			ll_search.setVisibility(View.GONE);
			break;
		case R.id.gover3_icon4:
			mAdapter.removeAll();
			pageIndex = 1;
			mAdapter.removeAll();
			QuestionType = "284";
			initData(pageIndex, pageSize);
			search.setText("咨询");
			ll_search.setVisibility(View.GONE);
			break;
		case R.id.gover3_icon5:
			mAdapter.removeAll();
			pageIndex = 1;
			mAdapter.removeAll();
			QuestionType = "287";
			initData(pageIndex, pageSize);
			search.setText("其他");
			ll_search.setVisibility(View.GONE);
			break;
		case R.id.right_button:

			// The popup is built in the GetDepID callback, so a tap before a non-empty list has
			// arrived is ignored.
			if (GetDepInfo == null || GetDepInfo.size() == 0)
				return;
			titlePopup.show(v);
			break;
		case R.id.header_right1:
			startActivity(new Intent(mContext, MyGovermentActivity.class));
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		mAdapter.removeAll();
		initData(pageIndex, pageSize);
		// stopRefresh runs as soon as the request is sent, not in its callback.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		initData(pageIndex, pageSize);
		mListView.stopLoadMore();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.listView3:
			ll_search.setVisibility(View.GONE);
			break;
		}
		// Returning false leaves the touch to the list, so scrolling and pull gestures still work.
		// tag is not updated here.
		return false;
	}
}

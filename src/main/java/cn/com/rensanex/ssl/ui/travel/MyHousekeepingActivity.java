/*
 * Lists the posts the current user published, paged from the BM_Get web service into a
 * HousekeepingAdapter inside a pull-to-refresh list. The filter comes from the HousekeepInfo
 * passed as the "model" extra, which must be present because initDate reads it before any request.
 * onRefresh restarts at page 1 and clears the rows, onLoadMore asks for the next page, and each
 * response is appended to the adapter.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.HousekeepingAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.HousekeepInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我发布的信息
 */
public class MyHousekeepingActivity extends BaseActivity implements AbOnListViewListener {
	@ViewInject(R.id.listView)
	private AbPullListView mListView;
	@ViewInject(R.id.head_linear)
	private LinearLayout headLinear;
	private HousekeepingAdapter mAdapter; // 适配器
	private List<HousekeepInfo> list;
	/**
	 * 1-based page number sent to the service, with pageSize rows requested per page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private HousekeepInfo housekeepInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_house_keeping);
		setRightButtonNotEnable();
		housekeepInfo = (HousekeepInfo) getIntent().getSerializableExtra("model"); // 获取前一个页面传过来的实例对象
		initView();
		initDate();
	}

	@Override
	public void initView() {
		// The header row of the shared layout is hidden on this screen.
		headLinear.setVisibility(View.GONE);
		mAdapter = new HousekeepingAdapter(mContext, 1);
		list = new ArrayList<HousekeepInfo>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true); // 设置是否可以下拉刷新
		mListView.setPullLoadEnable(true); // 设置是否可以上拉加载
		mListView.setAbOnListViewListener(this); // 设置下拉刷新的监听

	}

	public void initDate() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Log.i("info", "CategoryID=" + housekeepInfo.getCategoryID() + ",SupplyAndDemand=" + housekeepInfo.getSupplyAndDemand() + ",Flag=" + housekeepInfo.getFlag() + ",HouseType=" + housekeepInfo.getHouseType() + ",housekeepInfo.getCommunityID()=" + housekeepInfo.getCommunityID());
		// Sends CategoryID 0 and the logged-in user's ID, with community, flag and house type
		// copied from the passed model.
		map.put("CategoryID", 0);
		map.put("UserID", application.getUser_2().getID());
		map.put("County", "");
		map.put("CommunityID", housekeepInfo.getCommunityID());
		// When the flag is "1" supply/demand is sent as 0; otherwise the value
		// LevelTwoActivity.onItemClick stored in the application is used.
		map.put("SupplyAndDemand", (housekeepInfo.getFlag().equals("1")) ? 0 : application.getSupplyAndDemand());
		map.put("IsClose", 0);
		map.put("Flag", housekeepInfo.getFlag());
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		map.put("order", "addTime");
		map.put("orderType", 0);
		map.put("HouseType", housekeepInfo.getHouseType());

		showDialog("正在努力加载中");
		WebServiceUtils.callWebService("BM_Get", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				// Dismissed before any check, so the dialog closes even when the result is null
				// and nothing else happens.
				dismissDialog();
				if (result != null) {
					Log.i("info", result.toString());
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					// Any state other than 1 shows "暂无数据" and leaves the list unchanged.
					if (bean.getState() == 1) {
						List<HousekeepInfo> list = JSON.parseArray(bean.getData(), HousekeepInfo.class);
						mAdapter.addAll(list);
					} else {
						application.showToast(mContext, "暂无数据");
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
	public void onRefresh() {
		pageIndex = 1;
		mAdapter.removeAll();
		initDate();
		// Called right after the request is issued, not from the callback.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Each pull-up raises the page by one, e.g. after two pull-ups the request asks for page
		// 3.
		pageIndex++;
		initDate();
		mListView.stopLoadMore();
	}
}

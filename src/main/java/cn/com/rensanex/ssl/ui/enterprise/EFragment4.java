/*
 * Shows a pull-to-refresh list of enterprise job postings, fetched page by page from the
 * "EnterpriseRecruitment" web service, under an ad banner from "S_Ad" that turns pages by itself.
 * onCreateView injects the views, then initView asks for the first page and initBanner asks for
 * the banner, and both results arrive through WebServiceUtils callbacks. onRefresh and onLoadMore
 * share pageIndex and reset or advance it before each request. A ScrollTask, scheduled in onStart
 * and stopped in onStop, moves currentItem, and the handler applies it to the ViewPager.
 * onPageSelected keeps the dots in imageViews matched to the page shown.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.BannerAdapter;
import cn.com.rensanex.ssl.adapter.EFragment4Adapter;
import cn.com.rensanex.ssl.model.AdInfo;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.EFragment4Info;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EFragment4 extends BaseFragment implements AbOnListViewListener,
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.tv_search)
	private TextView tvSearch;

	@ViewInject(R.id.elistView4)
	private AbPullListView mListView;
	private EFragment4Adapter mAdapter;

	private List<EFragment4Info> list;
	/**
	 * Page numbers start at 1 and are sent as "Page"; onRefresh puts this back to 1 and onLoadMore
	 * increments it.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@ViewInject(R.id.pager)
	private ViewPager viewPager;
	private LinearLayout ll;
	private int currentItem = 0;
	/**
	 * A new executor is made in each onStart because one shut down by onStop cannot be reused.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	// 游标
	private ImageView[] imageViews = null;
	/**
	 * Holds only the last dot made in initViewPager; all dots live in imageViews.
	 */
	private ImageView imageView = null;
	
	private List<AdInfo> adInfoList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_enterprise4, container,
				false);
		// Must run before initView, which uses mListView as filled in by injection.
		ViewUtils.inject(this, view);
		initView(view);
		initBanner();
		return view;
	}

	public void initView(View view) {
		mAdapter = new EFragment4Adapter(mContext);
		list = new ArrayList<EFragment4Info>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		EnterpriseRecruitment(pageIndex, pageSize);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAbOnListViewListener(this);
	}
	
	private void initBanner() {
		HashMap<String, Object> properties = new HashMap<>();
		properties.put("ClassID", "10");
		WebServiceUtils.callWebService("S_Ad", properties,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						// Closes the dialog before the result is checked, so this also happens on
						// a null result.
						dismissDialog();
						if (result != null) {
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							int state = bean.getState();
							switch (state) {
							case 1:
								// Only state 1 builds the banner; otherwise imageViews stays null
								// and ScrollTask skips every round.
								adInfoList = JSON.parseArray(bean.getData(),
										AdInfo.class);
								initViewPager(adInfoList);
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

	/**
	 * viewPager初始化
	 */
	public void initViewPager(List<AdInfo> list) {
		// Both the dot row and the pager come from the host activity's view tree, not from this
		// fragment's inflated view.
		ll = (LinearLayout) getActivity().findViewById(R.id.ll);
		// Clears the dots from an earlier call so a second banner load does not add a second set.
		if (imageViews != null) {
			ll.removeAllViews();
		}
		imageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			imageView = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 5, 0, 5);
			imageView.setLayoutParams(lp);
			imageViews[i] = imageView;
			// The first dot starts dark to match page 0, shown once the adapter is set.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dark_dot);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.white_dot);
			}
			ll.addView(imageViews[i]);
		}

		viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
		viewPager.setAdapter(new BannerAdapter(mContext, list));
		viewPager.setOnPageChangeListener(this);
	}

	public void EnterpriseRecruitment(int pageIndex, int pageSize) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("MonadID",0);
		// This service takes the paging values under "Page" and "Count", unlike "pageIndex" and
		// "pageSize" in the product list.
		map.put("Page", pageIndex);
		map.put("Count", pageSize);

		WebServiceUtils.callWebService("EnterpriseRecruitment", map,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						if (result != null) {
							// Logs the raw response under the "info" tag before parsing.
							Log.i("info", result.toString());
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							int state = bean.getState();
							switch (state) {
							// State 0 shows the server message, state 1 appends the parsed rows,
							// and any other state does nothing.
							case 0:
								showToast(bean.getMsg());
								break;
							case 1:
								List<EFragment4Info> list = JSON.parseArray(
										bean.getData(), EFragment4Info.class);
								// Rows are appended so load-more grows the list; onRefresh empties
								// the adapter first.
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
	public void onRefresh() {
		pageIndex = 1;
		mAdapter.removeAll();
		EnterpriseRecruitment(pageIndex, pageSize);
		// The header closes as soon as the request goes out; rows arrive later through the
		// callback.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Advances before the call: after page 1 has loaded, this asks for page 2 with a Count of
		// 10.
		pageIndex++;
		EnterpriseRecruitment(pageIndex, pageSize);
		mListView.stopLoadMore();
	}

	@OnItemClick(R.id.elistView4)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, EFragment4DetailActivity.class);
		// The key "EFragment4Info" must match the one EFragment4DetailActivity reads; the row
		// object is looked up by its id cast to int.
		intent.putExtra("EFragment4Info", mAdapter.getItem((int) id));
		startActivity(intent);
	}

	@Override
	public void onStart() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每隔5秒钟切换一张图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				// banner not loaded yet: skip this round instead of killing the task
				if (imageViews == null || imageViews.length == 0) {
					return;
				}
				System.out.println("currentItem: " + currentItem);
				// Wraps at the dot count: with 4 ads, currentItem 3 becomes (3+1)%4 = 0, back to
				// the first ad.
				currentItem = (currentItem + 1) % imageViews.length;
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * Handler切换图片
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the Looper of the thread that created the fragment, so the executor thread
			// never touches the ViewPager directly.
			viewPager.setCurrentItem(currentItem);
		}
	};

	@OnClick(R.id.tv_search)
	public void searchClick(View v) {
		Intent intent = new Intent(mContext,SearchRecruitmentActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
			// Makes dot pos dark and all the others white; for pos 1 of 3, dots 0 and 2 turn
			// white.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[pos].setBackgroundResource(R.drawable.dark_dot);
				if (pos != i) {
					imageViews[i].setBackgroundResource(R.drawable.white_dot);
				}
		}
	}
}

/*
 * Builds the 便民服务 tab: a grid of six services and an ad banner that turns on its own. Tapping a
 * grid item opens LevelTwoActivity with a tag and a type, the weather page, or self-help.
 * initBanner calls S_Ad. On state 1, initViewPager makes one dot per ad and sets a BannerAdapter.
 * While the fragment is started, a single-thread scheduler runs ScrollTask, which moves
 * currentItem forward and messages handler to turn the page on the thread that owns handler.
 * onPageSelected keeps the dots in step, and onStop ends the scheduler.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.BannerAdapter;
import cn.com.rensanex.ssl.adapter.GridAdapter;
import cn.com.rensanex.ssl.model.AdInfo;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.ServiceInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 生活中的便民，放置我们生活中的方方面面
 * 
 */
public class ConvenienceFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	@ViewInject(R.id.base_title)
	private TextView baseTitle;
	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.right_button)
	private Button headRight;

	@ViewInject(R.id.grid)
	private GridView grid;

	private GridAdapter mAdapter;
	@ViewInject(R.id.pager)
	private ViewPager viewPager;
	/**
	 * Made fresh in every onStart and shut down in every onStop, because an executor that has been
	 * shut down does not accept new tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	// 轮播图片下的点点
	private LinearLayout ll;
	// 当前轮播页
	private int currentItem = 0;
	/**
	 * Null until the first ad list arrives; after that it has one dot per ad. ScrollTask and
	 * onPageSelected both use it.
	 */
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	private List<AdInfo> adInfoList = new ArrayList<AdInfo>();
	/**
	 * Grid position i matches names[i] and the cases in onItemClick. imgs and colors have eight
	 * entries each, but only the first six are used, because initView loops to names.length.
	 */
	private String[] names = { "房产", "维修", "家政", "二手市场", "天气预报", "自助服务" };
	private int[] imgs = { R.drawable.icon_convenience1,
			R.drawable.icon_convenience2, R.drawable.icon_convenience3,
			R.drawable.icon_convenience4, R.drawable.icon_convenience5,
			R.drawable.icon_convenience6, R.drawable.icon_convenience7,
			R.drawable.icon_convenience8 };
	private int[] colors = { R.color.convenience_color1,
			R.color.convenience_color2, R.color.convenience_color3,
			R.color.convenience_color4, R.color.convenience_color5,
			R.color.convenience_color6, R.color.convenience_color7,
			R.color.convenience_color8 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_convenience, container,
				false);
		ViewUtils.inject(this, view);
		initView();
		initBanner();
		return view;
	}

	private void initBanner() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("ClassID", "9");
		WebServiceUtils.callWebService("S_Ad", properties,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						// Runs for every reply, null included, before the result is looked at.
						dismissDialog();
						if (result != null) {
							final Bean bean = JSON.parseObject(result
									.toString(), Bean.class);
							switch (bean.getState()) {
							case 1:
								// Each successful reply replaces the ad list and rebuilds the dots
								// and the adapter.
								adInfoList = JSON.parseArray(bean.getData(), AdInfo.class);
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

	public void initViewPager(List<AdInfo> list) {
		// The dot row and the pager are looked up through the host activity, so the activity must
		// still be attached when the reply arrives.
		ll = (LinearLayout) getActivity().findViewById(R.id.ll);
		// On a later call, the old dots are removed first so the row has exactly one dot per ad.
		if (imageViews != null) {
			ll.removeAllViews();
		}
		imageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			imageView = new ImageView(mContext);
			LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pl.setMargins(10, 5, 0, 5);
			imageView.setLayoutParams(pl);
			imageViews[i] = imageView;
			if (i == 0) {
				// 选中状态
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 切换当前显示的图片
			viewPager.setCurrentItem(currentItem);
		}
	};

	void initView() {
		headLeft.setBackgroundResource(R.drawable.selector_gover1_top_left);
		baseTitle.setText("便民服务");
		headRight.setVisibility(View.GONE);
		List<ServiceInfo> list = new ArrayList<ServiceInfo>();
		ServiceInfo serviceInfo;
		for (int i = 0; i < names.length; i++) {
			serviceInfo = new ServiceInfo(names[i], imgs[i], colors[i]);
			list.add(serviceInfo);
		}
		mAdapter = new GridAdapter(mContext);
		mAdapter.setList(list);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: position 1 (维修) opens LevelTwoActivity with tag "331" and type "3".
		switch (position) {
		case 0:
			Intent intent = new Intent(mContext, LevelTwoActivity.class);
			intent.putExtra("tag", "413");
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case 1:
			Intent intent2 = new Intent(mContext, LevelTwoActivity.class);
			intent2.putExtra("tag", "331");
			intent2.putExtra("type", "3");
			startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(mContext, LevelTwoActivity.class);
			intent3.putExtra("tag", "342");
			intent3.putExtra("type", "2");
			startActivity(intent3);
			break;
		case 3:
			Intent intent4 = new Intent(mContext, LevelTwoActivity.class);
			intent4.putExtra("tag", "418");
			intent4.putExtra("type", "4");
			startActivity(intent4);
			break;
		case 4:
			startActivity(new Intent(mContext, Convenience7Activity.class));
			break;
		case 5:
			startActivity(new Intent(mContext, SelfHelpActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 活动切换图片
	 */
	@Override
	public void onStart() {
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每5秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * 轮播切换任务
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Until S_Ad has answered with ads there is nothing to turn; returning (not throwing)
			// keeps the task scheduled.
			if (imageViews == null || imageViews.length == 0) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Example: with 3 ads, currentItem goes 0 → 1 → 2 → 0.
				currentItem = (currentItem + 1) % imageViews.length;
				// Only a message is sent from the scheduler thread; the pager itself is changed in
				// handler.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@Override
	public void onStop() {
		// Stops further ticks. A message already sent can still turn the page once.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Each pass marks the selected dot dark and the current dot white if it is a different
		// one, so exactly one dark dot remains. Example: 3 dots and position 2 give white, white,
		// dark. imageViews is set in initViewPager before this listener is registered.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[position].setBackgroundResource(R.drawable.dark_dot);
			if (position != i) {
				imageViews[i].setBackgroundResource(R.drawable.white_dot);
			}
		}
	}

}

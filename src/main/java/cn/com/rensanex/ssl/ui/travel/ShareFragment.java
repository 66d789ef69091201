/*
 * Shows the life-sharing feed as a multi-column pull-to-refresh grid loaded page by page from the
 * GetLifeSharing web service. onCreateView inflates the layout and injects the annotated views
 * before initView uses them. The feed is fetched in onResume rather than at creation; refresh
 * restarts at page 1 and load-more appends the next page. The header's right button opens
 * AddShareActivity, and a tapped post opens ShareInfoActivity with that ShareInfo.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.StaggeredAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.ShareInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbMultiColumnAdapterView;
import cn.com.rensanex.ssl.view.pullview.AbMultiColumnListView;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生活分享
 */
public class ShareFragment extends BaseFragment implements AbOnListViewListener, AbMultiColumnAdapterView.OnItemClickListener {

	@ViewInject(R.id.mListView)
	private AbMultiColumnListView mListView;
	private StaggeredAdapter mAdapter; // 适配器
	private List<ShareInfo> list;
	private int pageIndex = 1;
	private int pageSize = 10;
	@ViewInject(R.id.base_title)
	private TextView baseTitle;
	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.right_button)
	private Button headRight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share, container, false);
		// Must come before initView, which touches the injected fields; it also binds the @OnClick
		// handler below.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	public void initView() {
		headLeft.setBackgroundResource(R.drawable.selector_gover1_top_left);
		baseTitle.setText("生活分享");
		headRight.setBackgroundResource(R.drawable.selector_upload2_btn);

		mAdapter = new StaggeredAdapter(mContext);
		list = new ArrayList<ShareInfo>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter); // 设置适配器

		mListView.setPullLoadEnable(true); // 设置是否可以上拉加载
		mListView.setPullRefreshEnable(true); // 设置是否可以下拉刷新
		mListView.setAbOnListViewListener(this); // 设置下拉刷新的监听
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, including return from AddShareActivity, unless the
		// application flag is set (back from a detail) and the feed already shows posts.
		if (!application.isFlag() || mAdapter.getCount() == 0) {
			pageIndex = 1;
			mAdapter.removeAll();
			initDate(pageIndex, pageSize);
		}

	}

	@OnClick(R.id.right_button)
	public void onClickrightBtn(View v) {
		startActivity(new Intent(mContext, AddShareActivity.class));
	}

	public void initDate(int pageIndex, int pageSize) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// userId is sent as 0 here, with the requested page and page size.
		map.put("userId", 0);
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		WebServiceUtils.callWebService("GetLifeSharing", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				if (result != null) {
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					// State 0 shows a failure toast, 1 appends the parsed posts, any other state
					// is ignored; a null result does nothing.
					switch (bean.getState()) {
					case 0:
						showToast("获取数据失败");
						break;
					case 1:
						String data = bean.getData();
						Log.d("result", data);
						List<ShareInfo> list = JSON.parseArray(data, ShareInfo.class);
						mAdapter.addAll(list);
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
	public void onRefresh() {
		pageIndex = 1;
		mAdapter.removeAll();
		initDate(pageIndex, pageSize);
		// Stopped right after initDate returns, not when the data arrives.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Each pull-up requests the following page, e.g. page 2 after the first load.
		pageIndex++;
		initDate(pageIndex, pageSize);
		mListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AbMultiColumnAdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mAct, ShareInfoActivity.class);
		// The position is shifted down by one before lookup, so the first post is expected at
		// position 1.
		intent.putExtra("model", mAdapter.getItem(position - 1));
		startActivity(intent);
	}

}

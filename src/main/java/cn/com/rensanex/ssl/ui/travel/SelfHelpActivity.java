/*
 * Lists self-service departments from the GetSelfService web service, 20 per page, in a
 * pull-to-refresh list backed by HelpAdapter. A tap copies the department's id, name, contact,
 * phone and work location into a GetSelfServiceInfo and opens SelfHelpDetailActivity with it under
 * "info". Refresh clears the adapter and reloads page 1; load-more requests the next page and
 * appends it.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.HelpAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.GetSelfServiceInfo;
import cn.com.rensanex.ssl.model.SelfService;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfHelpActivity extends BaseActivity implements AbOnListViewListener {
	@ViewInject(R.id.right_button)
	private Button right_button;
	@ViewInject(R.id.helpListView)
	private AbPullListView mListView; // 自定义的下拉刷新的ListView
	HelpAdapter mAdapter;
	List<SelfService> list;
	/**
	 * Page counter used by the refresh and load-more handlers; initDate receives it as a parameter
	 * that shadows this field.
	 */
	int pageIndex = 1;
	int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_selfhelp);
		initView();
		initDate(pageIndex, pageSize);
	}

	@Override
	public void initView() {
		right_button.setVisibility(View.GONE);
		setBarTitle("自助服务");
		mAdapter = new HelpAdapter(mContext);
		list = new ArrayList<SelfService>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true); // 设置是否可以下拉刷新
		mListView.setPullLoadEnable(true); // 设置是否可以上拉加载
		mListView.setAbOnListViewListener(this); // 设置下拉刷新的监听
		// A row opens its department's details; id is the row's index in the adapter.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelfService service = mAdapter.getItem((int) id);
				// Only the five fields SelfHelpDetailActivity displays are copied into the
				// serializable info object.
				GetSelfServiceInfo info = new GetSelfServiceInfo();
				info.setID(service.getID());
				info.setDepartmentName(service.getDepName());
				info.setDepLinkman(service.getDepLinkman());
				info.setDepPhone(service.getDepPhone());
				info.setWorkLocation(service.getWorkLocation());
				Intent intent = new Intent(mContext, SelfHelpDetailActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends the given page; on state 1 the "data" array is parsed and appended, otherwise the
	 * server's message is shown as a toast, and a null result is ignored. No loading dialog is
	 * shown here.
	 */
	public void initDate(int pageIndex, int pageSize) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);

		WebServiceUtils.callWebService("GetSelfService", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				if (result != null) {
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					if (bean.getState() == 1) {
						List<SelfService> list = JSON.parseArray(bean.getData(), SelfService.class);
						mAdapter.addAll(list);
					} else {
						application.showToast(mContext, bean.getMsg());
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
		// e.g. the first pull-up after launch requests page 2.
		pageIndex++;
		initDate(pageIndex, pageSize);
		mListView.stopLoadMore();
	}

}

/*
 * Shows a grid of enterprises fetched from the EnterpriseInformation web service, filtered by the
 * Rank that getRank returns, so a subclass changes the filter by overriding it. onCreateView
 * builds the adapter with an empty list before starting the request, and the callback hands the
 * parsed rows to the adapter. Tapping a cell starts the detail screen with the item's ID as text;
 * the search bar starts the search screen.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.EFragment1Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.EFragment1Info;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 园区企业: a grid of the park's enterprises (EnterpriseInformation with Rank 0). A cell opens the
 * enterprise detail; the search bar opens the enterprise search.
 */
public class EFragment1 extends BaseFragment {
	@ViewInject(R.id.tv_search)
	private TextView tvSearch;

	@ViewInject(R.id.gridView)
	private GridView gridView;
	private EFragment1Adapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_enterprise1, container,
				false);
		ViewUtils.inject(this, view);
		mAdapter = new EFragment1Adapter(mContext);
		// Starts empty; rows arrive only in the request callback.
		mAdapter.setList(new ArrayList<EFragment1Info>());
		gridView.setAdapter(mAdapter);
		// The request starts on every onCreateView, that is each time the view is rebuilt.
		EnterpriseInformation();
		return view;
	}

	/** Rank sent to EnterpriseInformation: 0 lists every enterprise. */
	protected int getRank() {
		return 0;
	}

	public void EnterpriseInformation() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Rank", getRank());
		// The dialog is dismissed first thing in the callback, whatever the result.
		showDialog("正在努力加载中");
		WebServiceUtils.callWebService("EnterpriseInformation", map,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						dismissDialog();
						// A null result leaves the grid as it was, with no message.
						if (result != null) {
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							// State 0 shows the server's msg; state 1 parses data as a JSON array
							// of rows; any other state does nothing.
							switch (bean.getState()) {
							case 0:
								showToast(bean.getMsg());
								break;
							case 1:
								List<EFragment1Info> list = JSON.parseArray(
										bean.getData(), EFragment1Info.class);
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

	@OnItemClick(R.id.gridView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, EnterpriseDetatilActivity.class);
		// The detail screen reads the id with getStringExtra.
		intent.putExtra("id", String.valueOf(mAdapter.getItem(position).getID()));
		startActivity(intent);
	}

	@OnClick(R.id.tv_search)
	public void searchClick(View v) {
		startActivity(new Intent(mContext, SearchEnterpriseActivity.class));
	}
}

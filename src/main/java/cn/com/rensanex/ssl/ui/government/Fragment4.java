/*
 * Shows every department returned by the GetDepID web service in a grid and opens
 * DepDetailActivity for the tapped one. The title depends on the id argument. The tapped
 * GetDepInfo is passed under the GetDepInfo extra, the same key the guide and question lists read
 * in detail mode.
 */
package cn.com.rensanex.ssl.ui.government;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.Fragment4Adapter;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 部门列表
 * 
 */
public class Fragment4 extends BaseFragment {
private Fragment4Adapter mAdapter;
private List<GetDepInfo> list;
	@ViewInject(R.id.base_title)
	private TextView base_title;
	@ViewInject(R.id.gridView)
	private GridView mGridView;
	@ViewInject(R.id.right_button)
	private Button right_button;
	@ViewInject(R.id.left_button)
	private Button left_button;
	
	/**
	 * Read from the fragment arguments, which must be present. A value of 1 selects the guide
	 * title, and any other value selects the department title.
	 */
	int id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_gove4, container,
				false);
		ViewUtils.inject(this,root);
		id = getArguments().getInt("id");
		if (id == 1) {
			base_title.setText("办事指南");
		}else {
			base_title.setText("政府部门");
		}
		initView(root);
		return root;
	}

	public void initView(View view) {
		right_button.setVisibility(View.GONE);
		left_button.setBackgroundResource(R.drawable.selector_header_back_btn);
		mAdapter = new Fragment4Adapter(mContext);
		list = new ArrayList<GetDepInfo>();
		mAdapter.setList(list);
		mGridView.setAdapter(mAdapter);
		// Requested only after the adapter is attached, because the callback appends into it.
		getGetDepId();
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
							List<GetDepInfo> list = JSON.parseArray(res,
									GetDepInfo.class);
							// A null result or malformed JSON is caught and printed, which leaves
							// the grid empty.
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
	
	
	
	
	/**
	 * Bound through the xUtils annotation when inject runs, not through a listener set in code.
	 * position indexes the adapter directly.
	 */
	@OnItemClick(R.id.gridView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, DepDetailActivity.class);
		intent.putExtra("GetDepInfo", mAdapter.getItem(position));
		startActivity(intent);
	}
}

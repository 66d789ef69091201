/*
 * Shows departments in a grid loaded from the GetDepID web service, and opens DepDetailActivity
 * with the GetDepInfo that was tapped. The title is 办事指南 when id is 1 and 政府部门 otherwise. initView
 * first connects the grid to an empty adapter and then starts the request, and the reply is added
 * to the adapter.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.Fragment4Adapter;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.government.DepDetailActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment4Activity extends BaseActivity {
	@ViewInject(R.id.left_button)
	private Button left_button;
	@ViewInject(R.id.right_button)
	private Button right_button;
	@ViewInject(R.id.base_title)
	private TextView base_title;

	@ViewInject(R.id.gridView)
	private GridView mGridView;

	/**
	 * Starts empty and is handed to the adapter, so the grid can show before the reply comes in.
	 */
	private List<GetDepInfo> list;
	private Fragment4Adapter mAdapter;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.fragment_gove4);
		if (id == 1) {
			base_title.setText("办事指南");
		} else {
			base_title.setText("政府部门");
		}
		initView();

	}

	@Override
	public void initView() {
		right_button.setVisibility(View.GONE);
		left_button.setBackgroundResource(R.drawable.selector_header_back_btn);
		mAdapter = new Fragment4Adapter(mContext);
		list = new ArrayList<GetDepInfo>();
		mAdapter.setList(list);
		mGridView.setAdapter(mAdapter);
		// Sent with an empty parameter map.
		getGetDepId();
	}

	public void getGetDepId() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		WebServiceUtils.callWebService("GetDepID", map,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						// Any failure is caught and printed, and the grid stays as it was. This
						// covers a null result, which throws on toString, and JSON that cannot be
						// parsed.
						try {
							final String res = JSON.parseObject(result
									.toString()).getString("data");
							List<GetDepInfo> list = JSON.parseArray(res,
									GetDepInfo.class);
							// Added to what the adapter already holds; nothing is replaced.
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
	@OnItemClick(R.id.gridView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(mContext, DepDetailActivity.class);
		// Takes the item at the tapped position from the adapter, so it matches what the grid
		// shows.
		intent.putExtra("GetDepInfo", (GetDepInfo)mAdapter.getItem(position));
		startActivity(intent);
	}
}

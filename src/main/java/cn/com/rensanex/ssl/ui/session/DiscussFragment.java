/*
 * Shows community categories in a grid filled from the "GetDepID" web service, and tapping a cell
 * opens CommunityActivity for that category. Views are injected in onCreateView, and loading waits
 * for onActivityCreated, when the host activity exists. The loading dialog is shown before the
 * call and dismissed in the callback.
 */
package cn.com.rensanex.ssl.ui.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class DiscussFragment extends BaseFragment{

	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.right_button)
	private Button headRight;
	@ViewInject(R.id.base_title)
	private TextView headline;
	@ViewInject(R.id.gridView)
	private GridView gridView;
	private Fragment4Adapter mAdapter;
	private List<GetDepInfo> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discuss, container,false);
		ViewUtils.inject(this, view);
		headLeft.setBackgroundResource(R.drawable.selector_gover1_top_left);
		headRight.setVisibility(View.GONE);
		headline.setText("讨论社区");
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	/**
	 * The adapter starts on an empty list, and the callback appends to it.
	 */
	public void initData(){
		mAdapter = new Fragment4Adapter(mContext);
		list = new ArrayList<GetDepInfo>();
		mAdapter.setList(list);
		gridView.setAdapter(mAdapter);
		getGetDepId();
	}
	
	public void getGetDepId(){ 
		HashMap<String, Object> map = new HashMap<String, Object>();
		mAct.showDefaultDialog();
		WebServiceUtils.callWebService("GetDepID", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				Log.i("info", String.valueOf(result));
				try {
			    // Reads the "data" field of the response. A parse failure, including a null result
			    // failing on toString, lands in the catch, so the dialog below is still dismissed.
			    String res = JSON.parseObject(result.toString()).getString("data");
				List<GetDepInfo> list = JSON.parseArray(res, GetDepInfo.class);
				mAdapter.addAll(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAct.dismissDialog();
			}
			
			@Override
			public Context connectException() {
				return mContext;
			}
		});
	}
	
	@OnItemClick(R.id.gridView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		Intent intent = new Intent(mContext,CommunityActivity.class);
		intent.putExtra("title", mAdapter.getItem((int)id).getName());
		// The ID is sent as a string because CommunityActivity reads it with getStringExtra.
		intent.putExtra("id",""+mAdapter.getItem((int)id).getID());
		startActivity(intent);
		
	}

}

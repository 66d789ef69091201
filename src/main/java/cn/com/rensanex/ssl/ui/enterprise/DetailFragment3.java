/*
 * Lists an enterprise's job postings from the "EnterpriseRecruitment" service for the "id"
 * fragment argument and opens EFragment4DetailActivity for a tapped row. Unlike the product list,
 * setup runs once, from onCreateView. The title and right button are found with findViewById on
 * the inflated view instead of field injection. The callback parses a Bean; on state 1 it appends
 * the EFragment4Info items to the adapter, and on state 0 it shows the server message.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.EFragment4Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.EFragment4Info;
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
 *企业人才招聘
 *
 */
public class DetailFragment3 extends BaseFragment {

	@ViewInject(R.id.detail_listView3)
	private ListView mListView;

    private List<EFragment4Info> list;
    private EFragment4Adapter mAdapter;
	
	String id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_detail3,container, false);
		ViewUtils.inject(this, inflate);
		id = getArguments().getString("id");
		Log.i("info", "id:" + id);
		// Called after injection because initView attaches the adapter to the injected mListView.
		initView(inflate);
		return inflate;
	}
	public void initView(View view){
		((TextView) view.findViewById(R.id.base_title)).setText("人才招聘");
		((Button) view.findViewById(R.id.right_button)).setVisibility(View.GONE);
		
		
		// An empty list is set before the request so the ListView has an adapter while the reply
		// is pending.
		mAdapter = new EFragment4Adapter(mContext);
        list = new ArrayList<EFragment4Info>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		
		EnterpriseRecruitment();
	}
	
	/**
	 * 人才招聘
	 */
	public void EnterpriseRecruitment(){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("MonadID", id);
		// Paging is sent under the keys Page and Count, both as 0.
		map.put("Page", 0);
		map.put("Count", 0);
		showDialog("正在努力加载中");
		WebServiceUtils.callWebService("EnterpriseRecruitment",map,new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				// The dialog closes before the reply is checked, so a null result also clears it.
				dismissDialog();
				Log.i("info", String.valueOf(result));
				if(result!=null){
					Bean bean=JSON.parseObject(result.toString(), Bean.class);
					switch (bean.getState()) {
					case 0:
						showToast(bean.getMsg());
						break;
					case 1:
						// This local list shadows the field, which stays the list first given to
						// the adapter.
						List<EFragment4Info> list = JSON.parseArray(bean.getData(), EFragment4Info.class);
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
	
	@OnItemClick(R.id.detail_listView3)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Intent mIntent = new Intent(mContext, EFragment4DetailActivity.class);
		// The item is passed under the key "EFragment4Info", so EFragment4Info must be
		// Serializable or Parcelable for this putExtra call to compile.
		mIntent.putExtra("EFragment4Info", mAdapter.getItem((int) id));
		startActivity(mIntent);
	}
}

/*
 * Lists one enterprise's products from the "EnterpriseProduct" service, using the "id" fragment
 * argument, and opens EFragment3DetailActivity for a tapped row. onCreateView only inflates,
 * injects and reads the id. Setup happens in initView, called from onStart, so each start builds a
 * new adapter over an empty list and fetches again. The callback parses the Bean and appends the
 * parsed EFragment3Info items through the adapter's addAll.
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
import cn.com.rensanex.ssl.adapter.EFragment3Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.EFragment3Info;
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
 *企业详情2
 *
 */
public class DetailFragment2 extends BaseFragment {
	
	@ViewInject(R.id.base_title)
	private TextView base_title;

	@ViewInject(R.id.detail_listView2)
	private ListView mListView;

    private List<EFragment3Info> list;
    private EFragment3Adapter mAdapter;
    
	@ViewInject(R.id.right_button)
	private Button right_button;
	
	String id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_detail2,container, false);
		ViewUtils.inject(this, inflate);
		id = getArguments().getString("id");
		Log.i("info", "id:" + id);
		return inflate;
	}
	@Override
	public void onStart() {
		// initView needs the injected views and the id, both set in onCreateView, which runs
		// before onStart.
		super.onStart();
        initView();
	}
	
	
	public void initView(){
		base_title.setText("产品列表");
		right_button.setVisibility(View.GONE);
		
		// The adapter is attached with an empty list first, so the list shows nothing until the
		// reply is appended.
		mAdapter = new EFragment3Adapter(mContext);
        list = new ArrayList<EFragment3Info>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		
		EnterpriseProduct();
	}
	
	@OnItemClick(R.id.detail_listView2)
    public void onItemClickListView(AdapterView<?> parent, View view, int position, long id) {
    	Intent intent = new  Intent(mContext, EFragment3DetailActivity.class);
    	// The row's item goes into the intent under the key "info"; putExtra accepts it only
    	// because EFragment3Info is Serializable or Parcelable.
    	intent.putExtra("info", mAdapter.getItem((int)id));
    	startActivity(intent);

	}
    
	
	
	/**
	 * 产品列表
	 */
	public void EnterpriseProduct(){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("MonadID", id);
		// Both paging values are sent as 0, and whatever list the reply holds is appended in one
		// pass.
		map.put("pageIndex", 0);
		map.put("pageSize", 0);
		showDialog("正在努力加载中");
		WebServiceUtils.callWebService("EnterpriseProduct",map,new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				// Dismissed first, so the dialog closes even for a null result.
				dismissDialog();
				if(result!=null){
					Bean bean=JSON.parseObject(result.toString(), Bean.class);
					switch (bean.getState()) {
					case 0:
						showToast(bean.getMsg());
						break;
					case 1:
						// This local list shadows the field of the same name.
						List<EFragment3Info> list = JSON.parseArray(bean.getData(), EFragment3Info.class);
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

}

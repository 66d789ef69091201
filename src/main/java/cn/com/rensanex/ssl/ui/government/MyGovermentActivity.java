/*
 * Lists the signed-in user's own questions in a pull-to-refresh list and opens the upload screen
 * from the header's right button. initDate, run from onStart, resets the adapter and page, then
 * mygove posts the GetMyQuestion request, and its callback appends each parsed page to the
 * adapter. onRefresh clears and reloads page 1, and onLoadMore advances pageIndex by one before
 * requesting the next page of 20.
 */
package cn.com.rensanex.ssl.ui.government;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.Fragment3Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.Fragment3Info;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyGovermentActivity extends BaseActivity implements AbOnListViewListener,View.OnClickListener{
private Fragment3Adapter mAdapter;
private AbPullListView mListView;
private int pageIndex=1;
private int pageSize=20;
/**
 * Sent as the "type" parameter on every request; nothing in this class changes it from 1.
 */
private int type=1;
List<Fragment3Info>list;
private Button header_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygoverment);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, including a return from UploadGoveActivity. Each time it
		// builds a fresh adapter and list and requests page 1.
		initDate();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.base_title)).setText("我的问政");
		((Button) findViewById(R.id.left_button)).setBackgroundResource(R.drawable.selector_header_back_btn);
		header_right = (Button) findViewById(R.id.right_button);
		header_right.setBackgroundResource(R.drawable.selector_upload2_btn);
		mListView=(AbPullListView) findViewById(R.id.listView5);
		header_right.setOnClickListener(this);
		mListView.setAbOnListViewListener(this);
		// Only pull-to-refresh is turned on here; load-more is left at the list view's own
		// default.
		mListView.setPullRefreshEnable(true);
	}
	public void initDate(){
		mAdapter=new Fragment3Adapter(mContext);
		list=new ArrayList<Fragment3Info>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		pageIndex=1;
		mygove(pageIndex, pageSize, type);
	}
	public void mygove(int index,int size,int type){
		HashMap<String, Object> map=new HashMap<String, Object>();
		// The user id comes from the application's current user and is read again for the log
		// line; each call builds a fresh parameter map.
		map.put("id", application.getUser_2().getID());
		map.put("type", type);
		Log.i("info", "pageIndex:"+index+",id="+application.getUser_2().getID()+",type="+type);
		map.put("PageIndex", index);
		map.put("PageSize", size);
		WebServiceUtils.callWebService("GetMyQuestion", map, new WebServiceUtils.WebServiceCallBack() {
			
			@Override
			public void callBack(Object result) {
				// The dialog is dismissed before the result is checked, so a null result closes it
				// and changes nothing else.
				dismissDialog();
				if (result!=null) {
					Bean bean=JSON.parseObject(result.toString(),Bean.class);
				int state=bean.getState();
				// State 0 is reported as a failure; state 1 carries a JSON array in data that is
				// appended, and any other state is ignored.
				switch (state) {
				case 0:
					showToast("获取数据失败");
					break;
				case 1:
					String data=bean.getData();
					Log.d("result", data);
					List<Fragment3Info> list=JSON.parseArray(data, Fragment3Info.class);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			startActivity(new Intent(mContext,UploadGoveActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		pageIndex=1;
		mAdapter.removeAll();
		mygove(pageIndex, pageSize, type);
		// stopRefresh is called as soon as mygove returns, without waiting on the callback that
		// delivers rows.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Example: after the first page, pageIndex goes from 1 to 2, page 2 of size 20 is
		// requested, and its rows are appended after the first 20.
		pageIndex++;
		mygove(pageIndex, pageSize, type);
		mListView.stopLoadMore();
		
	}
}

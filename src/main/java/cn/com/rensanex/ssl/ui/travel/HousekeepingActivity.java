/*
 * Shows a paged list of housekeeping, repair, second-hand or housing listings fetched from the
 * "BM_Get" web service. Each request is built from filter fields held on the activity: county,
 * community, category or house type, sort order, price unit and page index. Each filter dialog
 * loads its choices from a web service and writes the chosen value into one of these fields. It
 * then resets paging, clears the adapter and calls initDate again. Pull-to-refresh, load-more and
 * returning to the activity reuse that same request path.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.AreaAdapter;
import cn.com.rensanex.ssl.adapter.CountyAdapter;
import cn.com.rensanex.ssl.adapter.DictionaryAdapter;
import cn.com.rensanex.ssl.adapter.HousekeepingAdapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.County;
import cn.com.rensanex.ssl.model.DictionaryInfo;
import cn.com.rensanex.ssl.model.HousekeepInfo;
import cn.com.rensanex.ssl.model.LittleHouse;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.ui.wifi.Wi_FiActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HousekeepingActivity extends BaseActivity implements AbOnListViewListener,View.OnClickListener{
	@ViewInject(R.id.listView)
	private AbPullListView mListView;
	private HousekeepingAdapter mAdapter;
	private List<HousekeepInfo> list;
	private int userId;
	private String type;
	private List<County> countyList;
	/**
	 * County code sent with every list request until the county dialog replaces it with the code
	 * of the chosen row; getTest also uses it to load the communities in that county.
	 */
	private String CountyID = "0616027";
	private Dialog dialog1, dialog2, dialog3,dialog4;
	private DictionaryAdapter dAdapter;
	private List<DictionaryInfo> dictionInfo;
	@ViewInject(R.id.tvType2)
	private TextView tvType2;
	private int typeId;
	/**
	 * Sort key sent as "order"; the sort dialog sets it to "AddTime" or "Price".
	 */
	private String sort = "addTime";
	@ViewInject(R.id.tvType3)
	private TextView tvType3;
	@ViewInject(R.id.tvType1)
	private TextView tvType1;
	@ViewInject(R.id.tvType4)
	private TextView tvType4;
	private Button header_right,header_right1;
	private int type2Id;
	/**
	 * One-based page number: reset to 1 whenever a filter changes, raised by one on each
	 * load-more.
	 */
	private int pageIndex = 1;
	private String tag;
	/**
	 * Price unit sent as "Unit"; the sort dialog sets it to 0, 423 or 429.
	 */
	private int unit;
	/**
	 * House type sent as "HouseType"; only set from the type dialog when type is "1".
	 */
	private int hourseType;
	private int pageSize = 10;
	private List<LittleHouse> littleHouses;
	/**
	 * Community sent as "CommunityID"; set from the community dialog, and copied into the filter
	 * model passed to MyHousekeepingActivity.
	 */
	private int communityID;
	private AreaAdapter areaAdapter;
	@ViewInject(R.id.xiaoqu_linear)
	private LinearLayout xiaoquLinear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_house_keeping);
		setRightButtonNotEnable();
		// initView must run first: initDate reads type and adds rows to mAdapter, and both are set
		// up there.
		initView();
		initDate();
	}

	@Override
	public void initView() {
		header_right = (Button) findViewById(R.id.right_button);
		header_right1 = (Button) findViewById(R.id.header_right1);
		header_right.setOnClickListener(this);
		header_right1.setOnClickListener(this);
		header_right.setVisibility(View.VISIBLE);
		header_right1.setVisibility(View.VISIBLE);
		header_right.setBackgroundResource(R.drawable.publish_selector_);
		type2Id = getIntent().getIntExtra("categoryId", 0);
		// The "type" extra is required: every branch below calls equals on it, so a missing extra
		// throws here.
		type = getIntent().getStringExtra("type");
		// Type "1" shows the community filter and relabels the second filter as a house-type
		// choice; other types set the bar title by type and by whether the user is in supply or
		// demand mode.
		if(type.equals("1")){
			String categoryName = getIntent().getStringExtra("categoryName");
			setBarTitle(categoryName);
			xiaoquLinear.setVisibility(View.VISIBLE);
			xiaoquLinear.setOnClickListener(this);
			tvType2.setText("房型");
		}else if(type.equals("2")){
			if(application.getSupplyAndDemand()==1){
				setBarTitle("家政服务");
			}else{
				setBarTitle("家政需求");
			}
		}else if(type.equals("3")){
			if(application.getSupplyAndDemand()==1){
				setBarTitle("维修服务");
			}else{
				setBarTitle("维修需求");
			}
		}else{
			if(application.getSupplyAndDemand()==1){
				setBarTitle("二手市场服务");
			}else{
				setBarTitle("二手市场需求");
			}
		}
		// The list fields are created before any request is sent, so that callbacks that add rows
		// always find an adapter with a list.
		mAdapter = new HousekeepingAdapter(mContext,2);
		list = new ArrayList<HousekeepInfo>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);
		dictionInfo = new ArrayList<DictionaryInfo>();
		dAdapter = new DictionaryAdapter(mContext);
		dAdapter.setList(dictionInfo);
		countyList = new ArrayList<County>();
		littleHouses = new ArrayList<LittleHouse>();
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		// Pull gestures call back into onRefresh and onLoadMore.
		mListView.setAbOnListViewListener(this);
	}

	/**
	 * Sends one page request built from the current filter fields and appends the returned rows to
	 * the adapter; it never clears rows itself, so callers reset pageIndex and call removeAll
	 * first when they want a fresh list.
	 */
	public void initDate() {
		Map<String, Object> d = new HashMap<String, Object>();
		Log.i("info","CategoryID="+type2Id+",SupplyAndDemand="+application.getSupplyAndDemand()+",Flag="+type+",HouseType="+hourseType);
		d.put("CategoryID", type2Id);
		d.put("UserID", userId);
		d.put("County", CountyID);
		d.put("CommunityID", communityID);
		// Type "1" always sends SupplyAndDemand 0; other types send the application's current
		// mode.
		d.put("SupplyAndDemand", type.equals("1") ? 0 : application.getSupplyAndDemand());
		d.put("IsClose", 1);
		d.put("Flag", type);
		d.put("pageIndex", pageIndex);
		d.put("pageSize", pageSize);
		d.put("order", sort);
		d.put("orderType", 0);
		d.put("HouseType", hourseType);
		d.put("Unit", unit);
		showDialog("正在努力加载中");
		WebServiceUtils.callWebService("BM_Get", d, new WebServiceUtils.WebServiceCallBack() {
			
			@Override
			public void callBack(Object result) {
				// The loading dialog is dismissed before the null check, so a null result closes
				// it without changing the list.
				dismissDialog();
				Log.i("info", String.valueOf(result));
				if (result != null) {
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					// Only state 1 is parsed; any other state leaves the rows already shown and
					// shows a toast.
					if(bean.getState() ==1){
						List<HousekeepInfo> list = JSON.parseArray(bean.getData(),HousekeepInfo.class);
						mAdapter.addAll(list);
					}else{
						application.showToast(mContext, "暂无数据");
					}
				}
			}
			
			@Override
			public Context connectException() {
				return mContext;
			}
		});
	}

	// =======================访问网络=================================
	public void getHouse(int pageIndex,int pageSize,String county, String sort,int category) {
		final Map<String, Object> d = new HashMap<String, Object>();
		Log.i("info","CategoryID:"+category);
		d.put("Type", type);
		d.put("CategoryID", category);
		d.put("Page", pageIndex);
		d.put("Count", pageSize);
		d.put("County", "");
		d.put("Sort", sort);
		WebServiceUtils.callWebService("S_Convenience", d,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(Object result) {
						Log.i("info", String.valueOf(result));
						if (result != null) {

							Bean bean = JSON.parseObject(result.toString(), Bean.class);
							if(bean.getState() ==1){
								List<HousekeepInfo> list = JSON.parseArray(bean.getData(),HousekeepInfo.class);
								mAdapter.addAll(list);
							}else{
								application.showToast(mContext, "暂无数据");
							}
						}
					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}

	@OnClick(R.id.linear1)
	public void onclickType1(View view) {
		Dialog1();
	}

	@OnClick(R.id.linear2)
	public void onclickType2(View view) {
		dialogShowType();
	}

	@OnClick(R.id.linear3)
	public void onclickType3(View view) {
		Dialog3();
	}

	@OnClick(R.id.tvType4)
	public void onclickType4(View view) {
		Dialog4();
	}
	
	/**
	 * The indicator is stopped as soon as the request is sent; rows arrive later through the
	 * initDate callback.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		mAdapter.removeAll();
		initDate();
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// After two load-mores pageIndex is 3, so initDate asks for page 3 with pageSize 10 and
		// appends it below pages 1 and 2.
		pageIndex++;
		initDate();
		mListView.stopLoadMore();
	}

	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, HousekeepDetailActivity.class);
		// The row is looked up by the id argument cast to int, not by position.
		intent.putExtra("HousekeepInfo", mAdapter.getItem((int) id));
		startActivity(intent);
	}

	/**
	 * Fills the county dialog's list from "BM_CountyGet". The adapter is given countyList through
	 * setList and emptied before the request, and the click handler reads rows from countyList by
	 * position.
	 */
	public void getcounty(final ListView listview) {
		final CountyAdapter adapter = new CountyAdapter(mContext);
		adapter.setList(countyList);
		if (countyList != null) {
			adapter.removeAll();
		}
		WebServiceUtils.callWebService("BM_CountyGet", null, new WebServiceUtils.WebServiceCallBack() {

			@Override
			public Context connectException() {
				return mContext;
			}

			@Override
			public void callBack(Object result) {
				Log.i("info", String.valueOf(result));
				if(result!=null){
					Bean bean = JSON.parseObject(result.toString(),Bean.class);
					if(bean.getState() ==1){
						List<County> list = JSON.parseArray(bean.getData(), County.class);
						adapter.addAll(list);
						// The adapter is attached to the ListView only after data arrives, so the
						// dialog shows an empty list until then.
						listview.setAdapter(adapter);
					}else{
						application.showToast(mContext, "暂无数据");
					}
				}
				
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvType1.setText(countyList.get(position).getCounty());
				// The chosen county code drives the next list request and the later community
				// lookup in getTest; the community already chosen is not reset.
				CountyID = countyList.get(position).getCode();
				Log.i("info", "countyId====>>>" + CountyID);
				pageIndex = 1;
				mAdapter.removeAll();
				initDate();
				dialog1.dismiss();
			}
		});
	}

	/**
	 * Builds a new sort dialog on each call. For type "2" it shows two price options, monthly and
	 * per-time, and each writes its own unit value; other types show a single price option with
	 * unit 0.
	 */
	public void Dialog3() {
		dialog3 = new Dialog(mContext, R.style.dialog);
		dialog3.setCancelable(true);
		dialog3.setCanceledOnTouchOutside(true);
		dialog3.setContentView(R.layout.dialog_sort);
		TextView textAddTime, textPrice,textPrice2;
		textAddTime = (TextView) dialog3.findViewById(R.id.AddTime);
		textPrice = (TextView) dialog3.findViewById(R.id.Price);
		textPrice2 = (TextView) dialog3.findViewById(R.id.Price2);
		if(type.equals("2")){
			textPrice2.setVisibility(View.VISIBLE);
		}else{
			textPrice.setText("价格排序");
		}
		textAddTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvType3.setText("时间排序");
				// Time sort clears unit to 0, so a unit left over from an earlier price sort is
				// not sent.
				unit = 0;
				sort = "AddTime";
				pageIndex = 1;
				mAdapter.removeAll();
				initDate();
				dialog3.dismiss();
			}
		});
		textPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(type.equals("2")){
					tvType3.setText("价格(月)排序");
					unit = 423;
				}else{
					tvType3.setText("价格排序");
					unit = 0;
				}
				sort = "Price";
				pageIndex = 1;
				mAdapter.removeAll();
				initDate();
				dialog3.dismiss();
			}
		});
		textPrice2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvType3.setText("价格(次)排序");
				unit = 429;
				sort = "Price";
				pageIndex = 1;
				mAdapter.removeAll();
				initDate();
				dialog3.dismiss();
			}
		});
		dialog3.show();
	}
	
	/**
	 * A new dialog is created on each call; it is opened both from the community row and from the
	 * tvType4 label.
	 */
	public void Dialog4(){
		dialog4 = new Dialog(mContext,R.style.dialog);
		dialog4.setCancelable(true);
		dialog4.setCanceledOnTouchOutside(true);
		dialog4.setContentView(R.layout.dialog_list);
		ListView listView = (ListView) dialog4.findViewById(R.id.dlistView1);
		getTest(listView);
		dialog4.show();
	}
	
	/**
	 * Loads the communities for the current CountyID from "BM_CommunityGet". The callback replaces
	 * littleHouses with the parsed list, and the click handler reads rows by position from that
	 * list.
	 */
	public void getTest(final ListView listView) {
		areaAdapter = new AreaAdapter(mContext);
		areaAdapter.setList(littleHouses);
		if (littleHouses != null) {
			areaAdapter.removeAll();
		}
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("code", CountyID);
		WebServiceUtils.callWebService("BM_CommunityGet", d,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public Context connectException() {
						return mContext;
					}

					@Override
					public void callBack(Object result) {
						// A null result or malformed JSON throws inside this try, so the error is
						// only printed and the list stays empty.
						try {
							JSONObject object = JSON.parseObject(result.toString());
							String data = object.getString("data");
							littleHouses = JSON.parseArray(data, LittleHouse.class);
							areaAdapter.addAll(littleHouses);
							listView.setAdapter(areaAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// littleHouses is reassigned in the callback above, so this click reads the same
				// rows that the adapter was given.
				LittleHouse model = littleHouses.get(position);
				
				tvType4.setText(model.getCommunityName());
				communityID = littleHouses.get(position).getID();
				pageIndex = 1;
				mAdapter.removeAll();
				initDate();
				dialog4.dismiss();
			}
		});
	}
	
	/**
	 * A new county dialog is built on each tap; getcounty dismisses it once a row is picked.
	 */
	public void Dialog1() {
		dialog1 = new Dialog(mContext, R.style.dialog);
		dialog1.setContentView(R.layout.dialog_list);
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(true);
		ListView listview = (ListView) dialog1.findViewById(R.id.dlistView1);
		getcounty(listview);
		dialog1.show();
	}

	/**
	 * Chooses the dictionary parent by type: 424 for type "1", 342 for "2", 331 for "3" and 418
	 * for "4". Type "1" writes the choice to hourseType and the others write it to type2Id. Any
	 * other type opens the dialog with nothing loaded into it.
	 */
	public void dialogShowType() {
		dialog2 = new Dialog(mContext, R.style.dialog);
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.setContentView(R.layout.dialog_list);
		ListView listView = (ListView) dialog2.findViewById(R.id.dlistView1);
		if(type.equals("1")){
			getSericeType2(listView, 424, 2);
		}else if (type.equals("2")) {
			getSericeType(listView, 342, 1);
		} else if(type.equals("3")){
			getSericeType(listView, 331, 1);
		}else if(type.equals("4")){
			getSericeType(listView, 418, 1);
		}
		dialog2.show();
	}

	/**
	 * Loads the child entries of parentId from "DictionaryList" and puts a "不限" entry at position
	 * 0. Picking a row sets type2Id to that entry's ID and reloads page 1. The flag parameter is
	 * not read.
	 */
	public void getSericeType(final ListView listView, final int parentId,
			int flag) {
		if (dictionInfo != null) {
			dAdapter.removeAll();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parentid", parentId);
		map.put("depth", 0);
		WebServiceUtils.callWebService("DictionaryList", map,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public Context connectException() {
						return mContext;
					}
					@Override
					public void callBack(Object result) {
						try {
							JSONObject object = JSON.parseObject(result
									.toString());
							String data = object.getString("data");
							// dictionInfo is replaced by the parsed list, so the click handler's
							// position lookups line up with what dAdapter was given.
							dictionInfo = JSON.parseArray(data,
									DictionaryInfo.class);
							DictionaryInfo dictionaryInfo = new DictionaryInfo();
							dictionaryInfo.setDtyName("不限");
							// The "不限" entry is a fresh DictionaryInfo with no ID set, so picking
							// it sends whatever ID a new DictionaryInfo holds.
							dictionInfo.add(0, dictionaryInfo);
							dAdapter.addAll(dictionInfo);
							listView.setAdapter(dAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvType2.setText(dictionInfo.get(position).getDtyName());
				type2Id = dictionInfo.get(position).getID();
				pageIndex = 1;
				mAdapter.removeAll();
				initDate();
				dialog2.dismiss();
			}
		});

	}

	/**
	 * Same loading steps as getSericeType, but a pick sets hourseType instead of type2Id and
	 * leaves the category unchanged.
	 */
	public void getSericeType2(final ListView listView, final int parentId,
							  int flag) {
		if (dictionInfo != null) {
			dAdapter.removeAll();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parentid", parentId);
		map.put("depth", 0);
		WebServiceUtils.callWebService("DictionaryList", map,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public Context connectException() {
						return mContext;
					}
					@Override
					public void callBack(Object result) {
						try {
							JSONObject object = JSON.parseObject(result
									.toString());
							String data = object.getString("data");
							dictionInfo = JSON.parseArray(data,
									DictionaryInfo.class);
							DictionaryInfo dictionaryInfo = new DictionaryInfo();
							dictionaryInfo.setDtyName("不限");
							dictionInfo.add(0, dictionaryInfo);
							dAdapter.addAll(dictionInfo);
							listView.setAdapter(dAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				tvType2.setText(dictionInfo.get(position).getDtyName());
				hourseType = dictionInfo.get(position).getID();
				pageIndex = 1;
				mAdapter.removeAll();
				initDate();
				dialog2.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Three targets are handled here: the publish button, the "my listings" button, and the
		// community row for type "1".
		switch(v.getId()){
		case R.id.right_button:
			Log.i("info","haha categoryId="+type2Id);
			// The publish screen receives the current type and category, so it opens on the same
			// kind of listing.
			Intent intent = new Intent(mContext,publishRepairActivity.class);
			intent.putExtra("flag", type);
			intent.putExtra("categoryId", type2Id);
			startActivity(intent);
			break;
		case R.id.header_right1:
			// A user ID of 0 is treated as not logged in, and the user is sent to Wi_FiActivity
			// instead of the list of their own listings.
			if(application.getUser_2().getID() == 0){
				showToast("请先登陆");
				startActivity(new Intent(mContext,Wi_FiActivity.class));
			}else{
				Intent intent1 = new Intent(mContext,MyHousekeepingActivity.class);
				// With no rows shown, the current filter itself stands in for the first row.
				HousekeepInfo model = new HousekeepInfo();
				model.setFlag(type);
				model.setCommunityID(communityID);
				model.setHouseType(hourseType);
				intent1.putExtra("model", list.isEmpty() ? model : list.get(0));
				startActivity(intent1);
			}

			break;
		case R.id.xiaoqu_linear:
			Dialog4();
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("info","onRestart");
		// Returning to this activity, for example after publishing, always reloads page 1 with the
		// current filters.
		pageIndex = 1;
		mAdapter.removeAll();
		initDate();
	}
}

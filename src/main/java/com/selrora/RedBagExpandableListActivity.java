/*
 * Loads the user's red bags from the server with a POST that carries the saved session cookie and
 * device id. It parses the JSON reply into one list per bag type and shows them in a
 * pull-to-refresh expandable list, with a header pinned to the top that follows scrolling.
 * GetBills' callbacks decide what happens next: a success passes the reply through ParseJson and
 * then builds or refreshes the adapter, and a failure reacts to the error code. A session-expired
 * code first clears the cookie and starts a login service, whose broadcast then triggers a reload.
 * The adapter reads the activity's fields vRedBagEntitylists, bagtype and datasize directly, so
 * those fields must stay aligned by group index.
 */
package com.selrora;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.SimUtil;
import com.alipay.android.app.util.LogUtils;
import com.database.UserSharedPrefs;
import com.domain.MonthBill;
import com.domain.VRedBagEntity;
import com.entity.ConstantInterface;
import com.syveto.CreateQRCodeActivity_Push;
import com.syveto.R;
import com.welleNia.PostUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.model.Dialog_Delete;
import com.model.PopUpWindowManage;
import com.model.XListView;
import com.model.XListView.IXListViewListener;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's scroll listener, to move the pinned group header, and as the click listener
 * for the back button.
 */
public class RedBagExpandableListActivity extends BaseActivity implements OnScrollListener,OnClickListener{
	/**
	 * Counts session-expired (901) failures since the last login broadcast; both login broadcasts
	 * reset it to 0.
	 */
	private int index=0;
	private static final String TAG = "iphone";
	private static final String PRE = "IphoneExpandableListActivity--";
	private MyExpandableListAdapter mAdapter;
	private PostUtil pUtil;
	private List<MonthBill> monthbilllist;
	private PopUpWindowManage popwinManage;
	private LayoutInflater mInflater;
	private String info, sign;
	private UserSharedPrefs usp;
	private XListView listView;
	private Button bar_back; // 导航条返回
	private FrameLayout indicatorGroup;
	private int indicatorGroupHeight;
	private LinearLayout sms_llayout_load;
	private ProgressDialog progressDialog;
	private String flowid;
	private LinearLayout bill_container_llayout; 
	private TextView bar_title;
	private ImageView bill_type_ic;
	/**
	 * Static reference that onCreate sets to the most recently created instance.
	 */
	public static RedBagExpandableListActivity instance = null;
	private VRedBagEntity vRedBagEntity;
	/**
	 * Parallel JSON arrays from the reply, indexed by group position: getGroupView takes a group's
	 * label from bagtype and its count from datasize.
	 */
	JSONArray datasize,bagtype;
	private String paysum;
	private Dialog_Delete dialogD;
	private List<VRedBagEntity> vRedBagEntitylist_;
	/**
	 * Holds one inner list per group and is replaced wholesale on each successful parse; the
	 * adapter reads this field on every call, so reassigning it and notifying is enough to show
	 * new data.
	 */
	private List<List<VRedBagEntity>> vRedBagEntitylists,vRedBagEntitylistsHolder;
	/**
	 * A login-success broadcast reloads the list, and either login broadcast resets index so that
	 * a later 901 can again trigger an automatic re-login. The connectivity action is also
	 * registered but matches neither branch.
	 */
	private BroadcastReceiver loadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (intent.getAction().equals("cn.com.chinarspay.ACTION_LOGIN_SUCCESS")) {
				InitData();
				index=0;
			}else if(intent.getAction().equals("cn.com.chinarspay.ACTION_LOGIN_FAIL")){
				Toast.makeText(RedBagExpandableListActivity.this, "登录失败,请重试!",
						Toast.LENGTH_LONG).show();
				index=0;
			}
		}
	};
	/**
	 * Dispatches on msg.what. Every case except the last two dismisses progressDialog before
	 * showing a toast. One case forwards the message's Bundle to RechargeSuccess, started for a
	 * result, and another reloads only when the bundle's "result" is 1.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cast runs before the switch for every message, so obj must be a String or null
			// whatever the code.
			String message = (String) msg.obj;
			switch (msg.what) {
			case 1996750852:
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
				break;
			case 1996750853:
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), "网络连接错误,请重新尝试！", Toast.LENGTH_SHORT).show();
				break;
			case 1996750903:
				Bundle mBundle = msg.getData();
				Intent intent = new Intent(RedBagExpandableListActivity.this, RechargeSuccess.class);
				intent.putExtras(mBundle);
				startActivityForResult(intent, 1996554243);
				break;
			case 1996750912:
				progressDialog.dismiss();
				Toast.makeText(getBaseContext(), "订单查询失败！请刷新尝试！", Toast.LENGTH_SHORT).show();
				break;
			case 1996750913:
				if (msg.getData().getInt("result") == 1) {
					InitData();
				}
				break;
			default:
				break;
			}
		}
	};
	/* 继承Activity的onCreate方法 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redbag);
		// Views are looked up first because Init and BindListener, called from onStart, use them.
		findViews();
		instance = this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.chinarspay.ACTION_LOGIN_SUCCESS");
		filter.addAction("cn.com.chinarspay.ACTION_LOGIN_FAIL");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered here, handles login results broadcast by the login service
		// and is unregistered in onDestroy.
		registerReceiver(loadReceiver, filter);
		//监听网络状态
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver keeps getting broadcasts while
		// the activity is stopped but not destroyed.
		unregisterReceiver(loadReceiver);
	}
	@Override
	public void onStart(){
		super.onStart();
		// Runs on every onStart, so each return to the screen rebuilds the helper objects, sends a
		// new request and binds the listeners again.
		Init();
		BindListener();
	}

	private void findViews() {
		listView = (XListView) findViewById(R.id.expandableListView);
		indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);
		bill_type_ic = (ImageView) findViewById(R.id.bill_type_ic);
		bar_back = (Button) findViewById(R.id.bar_back);
		bill_container_llayout = (LinearLayout) findViewById(R.id.bill_container_llayout);
		bar_title = (TextView) findViewById(R.id.bar_title);
		sms_llayout_load=(LinearLayout)findViewById(R.id.sms_llayout_load);
	}
	
	private void Init() {
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pUtil = new PostUtil(this);
		vRedBagEntitylist_ = new ArrayList<VRedBagEntity>();
		monthbilllist = new ArrayList<MonthBill>();
		popwinManage = new PopUpWindowManage(this, getWindow());
		usp = new UserSharedPrefs(this);
		// The loading layout is hidden only in GetBills' onSuccess; a failed request leaves it
		// showing.
		sms_llayout_load.setVisibility(View.VISIBLE);
		dialogD=new Dialog_Delete(this);
		// InitData reads usp, so it must come after usp is created above.
		InitData();
		InitUI();
	}

	private void InitUI() {
		bar_title.setText("红包");
	}

	private void BindListener() {
		bar_back.setOnClickListener(this);
		// A pull-to-refresh without network just stops the spinner; with network it sends the
		// request again. Loading more does nothing.
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!hasNetBeforeCall()) {
					stopRefresh();
				} else {
					InitData();
				}
			}
			@Override
			public void onLoadMore() {
			}
		}, 256);
		// Returning true consumes the child click; taps on a bag are handled by the listener set
		// on redbag_item_right in getChildView.
		listView.setOnChildClickListener(new OnChildClickListener() {  
			public boolean onChildClick(ExpandableListView parent, View v,  
			            int groupPosition, int childPosition, long id) {  
						return true;
			}
		});


	}
	private void Refresh(){
		// The adapter is notified whenever it exists, including when there are no groups.
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Builds the request with the saved cookie as a header and the platform and device id as body
	 * fields, then hands it to GetBills.
	 */
	public void InitData() {
		RequestParams params = new RequestParams();
		params.addHeader("Cookie",usp.getCookie());
		params.addBodyParameter("r", "android");
		params.addBodyParameter("deviceid", new SimUtil(this).getDeviceid());
		GetBills(params,ConstantInterface.getUrl()+"/redbag/getAllRedBag");
	}
	/**
	 * Sends the request asynchronously; both callbacks update views and shared fields directly.
	 */
	public void GetBills(RequestParams params,String url) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onFailure(HttpException exception, String message) {
						// The refresh spinner is stopped on failure as well as on success so the
						// pull header does not stay open.
						stopRefresh();
						// Code 0 shows a generic failure, 404 shows the server's message, 901
						// means the session expired, and 902 means the account logged in
						// elsewhere, which opens the login screen through an implicit action.
						switch(exception.getExceptionCode())
						{
						case 0:
							toast(getResources().getString(R.string.request_failure));
							break;
						case 404:
							toast(message);
							break;
						case 901:
							//登录失效：第一次自动重新登录，否则跳转登录页
							index++;
							if(index==1){
								usp.openEditor();
								usp.removeCookie();//移除cookie
								usp.closeEditor();
								startService(new Intent(RedBagExpandableListActivity.this, com.service.LoginService.class));
								index++;
							}else{
								toast(getResources().getString(R.string.login_timeout));
								startActivity(new Intent("com.view.my_action"));
							}
							break;
						case 902:
							toast(getResources().getString(R.string.login_another));
							startActivity(new Intent("com.view.my_action"));
							break;
						default:
							toast("失败");
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopRefresh();
						sms_llayout_load.setVisibility(View.GONE);
						String sr = responseInfo.result;
						JSONObject jo=null;
						try {
							// Needs "result", "message" and "data" keys; a missing key throws
							// JSONException, which is caught, leaving the previous lists in place
							// while the code below still runs.
							jo = new JSONObject(sr);
							int resultCode = jo.getInt("result");
							jo.getString("message");
							JSONObject data=jo.getJSONObject("data");
							ParseJson(resultCode,data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The first response that yields parsed lists builds and attaches the adapter. Later
						// ones only notify it, because the adapter reads the current lists through
						// the activity's fields.
						if(Tag==0&&vRedBagEntitylists!=null){
							RefreshUI();
							Tag++;
						}
						else
						{
							// Until the first adapter exists this does nothing, because mAdapter
							// is still null.
							Refresh();
						}
					}
				});
	}
	/**
	 * Attaches a new adapter and makes this activity the scroll listener for the pinned header.
	 * The default group indicator is removed because getGroupView draws its own arrow.
	 */
	private void RefreshUI() {
		mAdapter = new MyExpandableListAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(this);
		listView.setGroupIndicator(null);
		
		// datasize stands in for the group count here; for example, datasize [3,1] opens group 0.
		if(datasize.length()>0){
			listView.expandGroup(0);
		}
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
	}
	/**
	 * 0 until RefreshUI has built the adapter, 1 afterwards.
	 */
	private int Tag = 0;
	private void stopRefresh() {
		if (listView != null) {
			listView.stopRefresh();
		}
	}
	/**
	 * Stops the pull refresh on any message; updateView posts to it after a one-second delay.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				listView.stopRefresh();
		}
	};
	
	/**
	 * Returns without changing anything when result is not 1 or data is null. Otherwise alldata
	 * must be an array of arrays aligned with bagtype and datasize; for example, [[a,b],[c]] gives
	 * two groups with 2 and 1 children.
	 */
	protected void ParseJson(int resultCode, JSONObject data) throws JSONException {
		if(resultCode!=1||data==null)
		{
			return;
		}
		datasize = data.getJSONArray("datasize");
		bagtype=data.getJSONArray("bagtype");
		JSONArray alldata=data.getJSONArray("alldata");
		JSONArray jsarray=new JSONArray();
		JSONObject jsobj=new JSONObject();
		// The field is replaced before the loop, so an exception partway through leaves it holding
		// only the groups parsed so far.
		vRedBagEntitylists=new ArrayList<List<VRedBagEntity>>();
		for(int i=0;i<alldata.length();i++){
			jsarray=alldata.getJSONArray(i);
			List<VRedBagEntity> vRedBagEntitylist=new ArrayList<VRedBagEntity>();
			for(int j=0;j<jsarray.length();j++){
				jsobj=jsarray.getJSONObject(j);
				vRedBagEntity=new VRedBagEntity(jsobj);
				vRedBagEntitylist.add(vRedBagEntity);
			}
			vRedBagEntitylists.add(vRedBagEntitylist);
		}
		// Points at the same list object, not a copy.
		vRedBagEntitylistsHolder=vRedBagEntitylists;
	}
	
	
	/**使用线程更新UI**/
	void updateView() {
		// Sleeps off the main thread, then posts to handler so that stopRefresh runs on the main
		// thread.
		new Thread() {
			@Override
			public void run() {
				SystemClock.sleep(1000);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final ExpandableListView listView = (ExpandableListView) view;
		// Finds the flat list position of the item at the top edge; it is invalid when no item is
		// there.
		int npos = view.pointToPosition(0, 0);
		if (npos == AbsListView.INVALID_POSITION)
			return;
		// Unpacks the flat position into a group index and a child index; the child index is -1
		// when the top item is a group header.
		long pos = listView.getExpandableListPosition(npos);
		int childPos = ExpandableListView.getPackedPositionChild(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
		// When a real header is at the top, the overlay is hidden and its height is remembered;
		// when a child is at the top, the overlay stands in for that child's group header.
		if (childPos == AbsListView.INVALID_POSITION) {
			View groupView = listView.getChildAt(npos
					- listView.getFirstVisiblePosition());
			indicatorGroupHeight = groupView.getHeight();
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}
		// Until a header has been measured its height is 0, so the overlay cannot be positioned
		// yet.
		if (indicatorGroupHeight == 0) {
			return;
		}
		// Refills the overlay in place by passing its first child as convertView to getGroupView.
		// Tapping the overlay collapses the group it currently shows.
		if (groupPos != indicatorGroupId) {
			mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
					indicatorGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;
			Log.e(TAG, PRE + "bind to new group,group position = " + groupPos);
			indicatorGroup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.collapseGroup(indicatorGroupId);
				}
			});
		}
		if (indicatorGroupId == -1) {
			return;
		}
		
		// Push-up effect: if the item at the overlay's bottom edge belongs to the next group, its
		// top sets how much of the overlay stays visible. For example, with height 60 and the next
		// header's top at 45, topMargin becomes -(60-45) = -15, shifting the overlay up 15 px.
		int showHeight = indicatorGroupHeight;
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos != AbsListView.INVALID_POSITION) {

			long pos0 = listView.getExpandableListPosition(nEndPos);
			int endGroupPosition = ExpandableListView
					.getPackedPositionGroup(pos0);

			if (endGroupPosition != indicatorGroupId) {
				View endView = listView.getChildAt(nEndPos
						- listView.getFirstVisiblePosition());
				showHeight = endView.getTop();
				Log.e(TAG, PRE + "update the show part height of indicator group:" + showHeight);
			}

			MarginLayoutParams layoutParams = (MarginLayoutParams) indicatorGroup.getLayoutParams();
			layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
			indicatorGroup.setLayoutParams(layoutParams);

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Group i is vRedBagEntitylists.get(i), labelled bagtype[i] with count datasize[i]; child ids
	 * and group ids are simply their positions.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Always returns null; getChildView reads the lists itself instead of calling this.
			return null;
		}

		public void refresh() {
			// 刷新
			this.notifyDataSetChanged();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * A null group and an empty group both report 0 children.
		 */
		public int getChildrenCount(int groupPosition) {
			int childrencount=0;
			if(vRedBagEntitylists.get(groupPosition)==null||vRedBagEntitylists.get(groupPosition).size()==0){
				childrencount=0;
			}
			else
			{
				childrencount=vRedBagEntitylists.get(groupPosition).size();
			}
			LogUtils.d("childrencount="+childrencount);
			return childrencount;
		}

		/**
		 * Builds a plain 64 px high black TextView with 36 px left padding, for use as a list row.
		 */
		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 64);

			TextView textView = new TextView(RedBagExpandableListActivity.this);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			textView.setTextColor(Color.BLACK);
			return textView;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final List<VRedBagEntity> vRedBagEntitylist=vRedBagEntitylists.get(groupPosition);
			ViewHolder viewHolder = null;
			// A new row is inflated only when there is no view to recycle; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.redbag_itemview, null);
				viewHolder.money_textV = (TextView) convertView.findViewById(R.id.money_textV);
				viewHolder.validity_textV = (TextView)convertView.findViewById(R.id.validity_textV);
				viewHolder.redbag_item_right=(LinearLayout)convertView.findViewById(R.id.redbag_item_right);
				viewHolder.seal_llayout=(LinearLayout)convertView.findViewById(R.id.seal_llayout);
				viewHolder.redbag_textV= (TextView)convertView.findViewById(R.id.redbag_textV);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final VRedBagEntity obj=vRedBagEntitylists.get(groupPosition).get(childPosition);
			int status=obj.getStatus();
			double money=obj.getMoney();
			String date=obj.getEnddate();
			// The end date is parsed as epoch milliseconds and shown as yyyy-MM-dd in the device
			// time zone; for example, "86400000" shows 1970-01-02 under UTC.
			Date dateformat=new Date(Long.valueOf(date));
			DateFormat  df=new SimpleDateFormat("yyyy-MM-dd");
			String date_=df.format(dateformat);
			viewHolder.money_textV.setText(String.valueOf(money));
			viewHolder.validity_textV.setText(date_);
			// Status 2 shows the seal and hides the bag text; any other status does the reverse.
			if(status==2){
				viewHolder.seal_llayout.setVisibility(View.VISIBLE);
				viewHolder. redbag_textV.setVisibility(View.GONE);
			}
			else
			{
				viewHolder. redbag_textV.setVisibility(View.VISIBLE);
				viewHolder.seal_llayout.setVisibility(View.GONE);
			}
			// The listener is set again on every bind so that it captures this row's bag. Only
			// status 1 opens the QR code screen with the bag's code and amount.
			viewHolder.redbag_item_right.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					String redbagocode=obj.getRedbagocode();
					//获取状态status，1：正常，2：已使用
					if(obj.getStatus()==1){
					Double money=obj.getMoney();
					Intent intent_=new Intent(RedBagExpandableListActivity.this,CreateQRCodeActivity_Push.class);
					intent_.putExtra("redbagocode", redbagocode);
					intent_.putExtra("money", money);
					startActivity(intent_);
					}
				}
				
			});
			return convertView;
		}

		public Object getGroup(int groupPosition) {
			// A position of -1 is read as group 0.
			if(groupPosition==-1){
				groupPosition++;
			}
			return vRedBagEntitylists.get(groupPosition);
		}

		public int getGroupCount() {
			return vRedBagEntitylists.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Shows the type label with a trailing colon, the count, and an arrow that follows the
		 * expanded state. A JSON index error is caught, so a recycled view keeps its old text.
		 */
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = mInflater.inflate(
						R.layout.redbag_headerview, null);
			} else {
				v = convertView;
			}
			TextView redbagtype_textV = (TextView) v.findViewById(R.id.redbagtype_textV);
			TextView num_textV = (TextView) v.findViewById(R.id.num_textV);
			ImageView arrow_left = (ImageView) v.findViewById(R.id.arrow_left);
			try {
				redbagtype_textV.setText(bagtype.get(groupPosition).toString()+":");
				num_textV.setText(datasize.get(groupPosition).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (isExpanded) {
				arrow_left.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
			} else {
				arrow_left.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left));
			}
			return v;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Ids equal positions, so they stay stable only while the group order does not change.
		 */
		public boolean hasStableIds() {
			return true;
		}

	}

	/**
	 * -1 means the pinned overlay has not yet been bound to any group.
	 */
	private int indicatorGroupId = -1;
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.bar_back:
			finish();
			break;
		}
	}

	/**
	 * Caches a row's subviews in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView money_textV;
		TextView validity_textV;
		TextView redbag_textV;
		LinearLayout redbag_item_right;
		LinearLayout seal_llayout;
	}

}

/*
 * Shows the user's bike borrowing records, grouped by month, in a pull-to-refresh expandable list
 * with a floating group header. onCreate finds the views, and Init then builds state and calls
 * InitData, which POSTs with the stored cookie. On success the JSON is parsed into per-month
 * totals (monthbilllist) and per-month record lists (billallmonthlists). The first success then
 * creates the adapter, and later successes only notify it. The adapter reads both lists by the
 * same group index, so month i's totals must line up with month i's records. onScroll keeps
 * indicatorGroup pinned at the top as a copy of the current group header and slides it up when the
 * next group's header arrives beneath it.
 */
package com.selrora;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.UserSharedPrefs;
import com.domain.BikeRecordChildrenEntity;
import com.domain.MonthBill;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.model.BikeRecordXListView;
import com.model.Dialog_Delete;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BikeRecordExpandableListActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener, Dialog_Delete.onDialogClickListener
{

	private static final String TAG = "bikerecord";
	private static final String PRE = "BikeRecordExpandableListActivity--";

	private FrameLayout indicatorGroup;
	private BikeRecordXListView listView;
	private LayoutInflater mInflater;
	private int indicatorGroupHeight;
	/**
	 * Group position currently bound into the floating header; -1 means none has been bound yet,
	 * so the first scroll over any group rebinds it.
	 */
	private int indicatorGroupId = -1;
	private LinearLayout pop_llayout,sms_llayout_load;
	private Button bar_back;
	private TextView bar_title;
	private Dialog_Delete dialogD;
	private UserSharedPrefs usp;
	
	private List<String>monthlist,monthmoneyinlist,monthmoneyoutlist;
	private List<MonthBill>monthbilllist;
	/**
	 * The outer index is the month group; an entry is null when that month had no records. The
	 * Holder copy is what Refresh restores from.
	 */
	private List<List<BikeRecordChildrenEntity>>billallmonthlists,billallmonthlistsHolder;
	
	private MonthBill monthbill;
	private BikeRecordChildrenEntity bikeRecordChildrenEntity ;
	private MyExpandableListAdapter mAdapter;
	
	/**
	 * Counts successful responses: 0 means the adapter does not exist yet, so the first success
	 * must build it before any later success can notify it.
	 */
	private int Tag = 0;
	
	/**
	 * Points at the most recently created instance, assigned at the end of onCreate.
	 */
	public static 	BikeRecordExpandableListActivity instance =null;
	
	int bikeRecordId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bikerecord_main);
		// findViews must run before Init, because Init touches sms_llayout_load and bar_title.
		findViews();
		Init();
		BindListener();
		
		instance =this;
	}

	private void findViews()
	{
		listView = (BikeRecordXListView) findViewById(R.id.expandableListView);
		indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);
		pop_llayout=(LinearLayout)findViewById(R.id.pop_llayout);
		bar_back=(Button)findViewById(R.id.bar_back);
		bar_title=(TextView)findViewById(R.id.bar_title);
		sms_llayout_load =(LinearLayout)findViewById(R.id.sms_llayout_load);
		
	}

	private void Init()
	{
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		monthbilllist = new ArrayList<MonthBill>(); 
		usp=new UserSharedPrefs(this);
		sms_llayout_load.setVisibility(View.VISIBLE);
		billallmonthlistsHolder=new ArrayList<List<BikeRecordChildrenEntity>>();
		
		dialogD=new Dialog_Delete(this);
		
		InitData();
		bar_title.setText("借车记录");
	}

	private void BindListener()
	{
		
		bar_back.setOnClickListener(this);
		// On pull-down, a request is made only when hasNetBeforeCall passes; otherwise the spinner
		// is stopped at once so it does not spin forever. Load-more does nothing.
		listView.setXListViewListener(new BikeRecordXListView.BikeIXListViewListener()
		{
			@Override
			public void onRefresh() 
			{
				if (hasNetBeforeCall() == false) 
				{
					stopRefresh();
					return;
				}
				InitData();
			}

			@Override
			public void onLoadMore() 
			{
			}
		}, 0x100);
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				BikeRecordChildrenEntity entity = billallmonthlists.get(groupPosition).get(childPosition);
				return true;
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
				OnItemLongClick(arg1);
				return true;
			}
		});
		
		dialogD.registerListener(this);
	
	}
	
	/**
	 * Used for every success after the first. When the title is the records title, the displayed
	 * lists are reset to the parsed holder. The adapter is notified only when at least one month
	 * group exists.
	 */
	private void Refresh() 
	{
		if (bar_title.getText().toString().equals("借车记录")) 
		{
			billallmonthlists=billallmonthlistsHolder;
		}
		if (billallmonthlists.size() > 0) 
		{
			mAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * The session is carried only by the Cookie header from UserSharedPrefs; no body parameters
	 * are sent.
	 */
	public void InitData() 
	{
		RequestParams params = new RequestParams();
		params.addHeader("Cookie", usp.getCookie());
		
		String urlBills=ConstantInterface.getUrl()+"/bike/getBikeRecordListForMonth";
		GetBills(params, urlBills);
	}
	
	public void GetBills(RequestParams params,String url) 
	{
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() 
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}
			@Override
			public void onFailure(HttpException arg0,String arg1) 
			{
				// A failure stops the pull spinner, but the loading layout stays visible because
				// only onSuccess hides it.
				stopRefresh();
				switch (arg0.getExceptionCode()) 
				{
				case 0: // 网络请求失败
					toast(getResources().getString(R.string.request_failure));
					break;
				case 404: // 提示消息
					toast(arg1);
					break;
				case 901: // 登陆超时
					toast(getResources().getString(R.string.login_timeout));
					startActivity(new Intent("com.view.my_action"));
					break;
				case 902: // 账号异地登陆
					toast(getResources().getString(R.string.login_another));
					startActivity(new Intent("com.view.my_action"));
					break;
				default:
					toast("失败");
					break;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				stopRefresh();
				sms_llayout_load.setVisibility(View.GONE);
				
				String result=arg0.result;
				int resultcode=1;
				// Any missing key or malformed body throws JSONException here. It is printed, and
				// the code below still runs, so the list is built or refreshed with whatever data
				// was already held.
				try 
				{
					JSONObject obj=new JSONObject(result);
					resultcode=obj.getInt("result");
					obj.getString("message");
					JSONObject data=obj.getJSONObject("data");
					ParseJson(resultcode,data);
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				if(Tag == 0)
				{
					RefreshUI();
					Tag += 1;
				}
				else
				{
					Refresh();
				}
		 	}
		});
	}

	private void RefreshUI() 
	{
		mAdapter = new MyExpandableListAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(this);
		listView.setGroupIndicator(null); // 去掉默认带的箭头
		// 设置是否允许下拉刷新和加载
		listView.setPullRefreshEnable(true); 
		listView.setPullLoadEnable(true);
	}

	private void stopRefresh()
	{
		if (listView != null) {
			listView.stopRefresh();
		}

	}

	/**
	 * Runs only for result code 1 with a data object. listMonthMoney must run before listMonth,
	 * because listMonth reads the money lists by index. combineData then rebuilds monthbilllist
	 * from monthlist and the money lists.
	 */
	protected void ParseJson(int resultcode,JSONObject data) throws JSONException
	{
		
		if(resultcode==1 && data!=null)
		{
			JSONArray listAllMonth=data.getJSONArray("listAllMonth"); //构造billallmonthlists
			JSONArray listMonth=data.getJSONArray("listMonth");//构造monthbilllist
			JSONArray listMonthMoney=data.getJSONArray("listMonthMoney");
			listMonthMoney(listMonthMoney);
			listMonth(listMonth);
			List<BikeRecordChildrenEntity> bikeRecordChildrenEntityList = new ArrayList<BikeRecordChildrenEntity>();
			billallmonthlists=new ArrayList<List<BikeRecordChildrenEntity>>();
			if(listAllMonth!=null && listAllMonth.length()>0)
			{
				for(int i=0; i<listAllMonth.length();i++)
				{
					bikeRecordChildrenEntityList =new ArrayList<BikeRecordChildrenEntity>();
					
					JSONArray MonthData=listAllMonth.getJSONArray(i);
					if(MonthData!=null && MonthData.length()>0)
					{
						
						for(int j=0;j<MonthData.length();j++)
						{
						    JSONObject bill = MonthData.getJSONObject(j);
						    bikeRecordChildrenEntity = new BikeRecordChildrenEntity(bill);
						    bikeRecordChildrenEntityList.add(bikeRecordChildrenEntity);
						}
						
						billallmonthlists.add(bikeRecordChildrenEntityList);
					}
					else
					{
						// A null placeholder keeps the group indexes aligned with listMonth when a
						// month is empty. getChildrenCount treats null as zero children.
						billallmonthlists.add(null);
					}
				}
				// The holder is updated only when listAllMonth is non-empty, so an empty response
				// leaves the previous records in the holder.
				billallmonthlistsHolder=billallmonthlists;
			}
			
			
		    combineData();
		}
	}
	
	/**
	 * Maps the record status code to a label: 1 gives "未还车" (not returned), 2 gives "已还车"
	 * (returned), and any other value gives an empty string.
	 */
	public String getStatus(int status)
	{
		String status_ ="";
		switch (status) 
		{
		case 1:
			status_="未还车";
			break;
		case 2:
			status_="已还车";
			break;
		default:
			break;
		}
		return status_;
	}
	
	/**
	 * 获取bilist的数据月份
	 * @param listMonth
	 * @throws JSONException 
	 */
	private void listMonth(JSONArray listMonth) throws JSONException
	{
		monthbill =new MonthBill();
		monthlist=new ArrayList<String>();
		
		monthlist.clear();
		monthbilllist.clear();
		
		for(int i=0;i<listMonth.length();i++)
		{
			// Each entry is epoch milliseconds; java.sql.Date extends java.util.Date, and getMonth
			// uses the default time zone. For example, a timestamp falling in March gives
			// getMonth() == 2, which is stored as "3". listMonth must not be longer than the money
			// lists, or the get(i) calls below throw.
			Date now = new Date(listMonth.getLong(i)); // 该月的毫秒数
			int month=now.getMonth()+1; // 月份范围从0-11，输出时要把月份转为1-12
			
			monthbill.setMonth(String.valueOf(month));
			monthbill.setInmoney(monthmoneyinlist.get(i));
			monthbill.setOutmoney(monthmoneyoutlist.get(i));
			
			monthbilllist.add(monthbill);
			monthlist.add(String.valueOf(month));
		}
	}

	private void listMonthMoney(JSONArray listMonthMoney) throws JSONException 
	{
		
		monthmoneyinlist=new ArrayList<String>();
		monthmoneyoutlist=new ArrayList<String>();
		
		monthmoneyinlist.clear();
		monthmoneyoutlist.clear();
		
		// Each entry is an "in,out" pair split on the comma. For example, "12.5,3.0" adds "12.5"
		// to the in-list and "3.0" to the out-list at the same index.
		for(int i=0;i<listMonthMoney.length();i++)
		{
			String money=listMonthMoney.getString(i);
			String[] moneyarray=money.split(",");		
			String inmoney=moneyarray[0];
			String outmoney=moneyarray[1];
			
			monthmoneyinlist.add(inmoney);
			monthmoneyoutlist.add(outmoney);
		}
	}

	private void combineData() 
	{
		monthbilllist=new ArrayList<MonthBill>(); 
		monthbilllist.clear();
		
		// A fresh MonthBill is created per month, so every group holds its own month, in and out
		// values. These are paired by index i across the three lists.
		for (int i = 0; i < monthlist.size(); i++) 
		{
			monthbill =new MonthBill();
			monthbill.setMonth(monthlist.get(i));
			monthbill.setInmoney(monthmoneyinlist.get(i));
			monthbill.setOutmoney(monthmoneyoutlist.get(i));
		
			monthbilllist.add(monthbill);
		}

	}
	
	/**
	 * Caches the child row's subviews on the recycled view's tag so findViewById runs only on
	 * inflation. type_textV and comment_textV are never bound.
	 */
	private static class ViewHolder 
	{
		ImageView bill_ic_imageV;
		TextView comment_textV, money_textV, type_textV, enddate_textV, startdate_textV, message_textV;
	}
	
	public class MyExpandableListAdapter extends BaseExpandableListAdapter 
	{
		public void refresh()
		{
			notifyDataSetChanged();
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			// Ids are plain positions, which is why hasStableIds can return true only as long as
			// the data is not reordered between notifications.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) 
		{
			//如果billallmonthlists的某一个月数据为空 则该组的子列表数为0，不然根据该月数据的多少确定
			int count = (billallmonthlists.get(groupPosition)==null || billallmonthlists.get(groupPosition).size()==0) ?0:billallmonthlists.get(groupPosition).size();
			return count;
		}

		@Override
		public Object getGroup(int groupPosition) 
		{
			// A position of -1 is mapped to 0, so a call with -1 returns the first month rather
			// than throwing.
			int i = groupPosition == -1 ? groupPosition + 1 : groupPosition;
			return monthbilllist.get(i);//利用集合数据为组元素赋值
		}

		@Override
		public int getGroupCount()
		{
			return monthbilllist.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		/**
		 * 初始化头部分组视图
		 */
		@Override
		public View getGroupView(int groupPosition,boolean isExpanded,View convertView,ViewGroup parent)
		{
			View v;
			if(convertView==null)
			{
				v=mInflater.inflate(R.layout.bikerecord_headerview, null);
			}
			else 
			{
				v=convertView;
			}
		
			TextView month_textV,inmoney_textV,outmoney_textV;
			month_textV=(TextView) v.findViewById(R.id.month_textV);
			inmoney_textV=(TextView)v.findViewById(R.id.inmoney_textV);
			outmoney_textV=(TextView)v.findViewById(R.id.outmoney_textV);
			
			String month=((MonthBill)getGroup(groupPosition)).getMonth();
			// The first group, the newest month as delivered by the server, is labelled "本" (this)
			// instead of its month number.
			if(groupPosition == 0)
				month = "本";
			String inmoney = ((MonthBill)getGroup(groupPosition)).getInmoney();
			String  outmoney = ((MonthBill)getGroup(groupPosition)).getOutmoney();
			
			month_textV.setText(month);
			inmoney_textV.setText(inmoney);
			outmoney_textV.setText(outmoney);
			
			// The group position is stored under the bill_ic_imageV id and -1 under the
			// money_textV id. OnItemLongClick reads these tags back, and -1 marks the row as a
			// header rather than a child.
			v.setTag(R.id.bill_ic_imageV, Integer.valueOf(groupPosition));
			v.setTag(R.id.money_textV, Integer.valueOf(-1));
			return v;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			return true;
		}

		/**
		 * 得到子view
		 */
		@Override
		public View getChildView(int groupPosition,
				int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent)
		{
			
			// getChildrenCount returns 0 for null or empty months, so the list only calls this for
			// groups that have children.
			int count = billallmonthlists.get(groupPosition).size();
			
			if(count!=0)
			{
				ViewHolder viewHolder;
				if (convertView == null)
				{
					viewHolder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.bikerecord_itemview, null);
					viewHolder.bill_ic_imageV=(ImageView)convertView.findViewById(R.id.bill_ic_imageV);
				    viewHolder.money_textV=(TextView)convertView.findViewById(R.id.money_textV);
				    viewHolder.startdate_textV=(TextView)convertView.findViewById(R.id.startdate_textV);
					viewHolder.enddate_textV=(TextView)convertView.findViewById(R.id.enddate_textV);
					viewHolder.message_textV=(TextView)convertView.findViewById(R.id.message_textV);
					convertView.setTag(viewHolder);
				} 
				else
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				BikeRecordChildrenEntity obj = billallmonthlists.get(groupPosition).get(childPosition);
				double money = obj.getMoney();
				String startdate = null;
				String enddate   = null;
				
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Start and end times arrive as millisecond strings; Long.valueOf throws on
				// non-numeric text.
				startdate = df.format(new Date(Long.valueOf(obj.getStarttime())));
				// The end time is treated as absent when it is null, empty, or the literal text
				// "null". In that case the field is cleared so a recycled row does not keep an
				// earlier record's return time.
				if(obj.getEndtime()!=null && !"".equals(obj.getEndtime())&& !"null".equals(obj.getEndtime()) )
				{
					enddate = df.format(new Date(Long.valueOf(obj.getEndtime())));
					viewHolder.enddate_textV.setText("还车时间："+enddate);
				}
				else
				{
					viewHolder.enddate_textV.setText("");
				}
				
				viewHolder.money_textV.setText(String.valueOf(money));
				viewHolder.startdate_textV.setText("借车时间："+startdate);
				viewHolder.message_textV.setText(getStatus(obj.getStatus()));	
			}
			else
			{
				convertView = mInflater.inflate(R.layout.bill_itemview_nodata, null);
			}
			
			// Child rows carry both group and child positions under the same two tag ids as group
			// rows, so long-press handling can tell which record was pressed.
			convertView.setTag(R.id.bill_ic_imageV, Integer.valueOf(groupPosition));
			convertView.setTag(R.id.money_textV, Integer.valueOf(childPosition));
			
			return convertView;
		}

		public TextView getGenericView() 
		{
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
			TextView textView = new TextView(BikeRecordExpandableListActivity.this);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			textView.setTextColor(Color.BLACK);
			return textView;
		}

		@Override
		public boolean hasStableIds() 
		{
			return true;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() // 加载数据后点击刷新操作
	{
		@Override
		public void handleMessage(Message msg)
		{
			listView.stopRefresh();
		}
	};

	/**
	 * Stops the refresh about one second later: a background thread sleeps 1000 ms, then posts to
	 * handler, which calls stopRefresh on the UI thread.
	 */
	void updateView() 
	{
		new Thread() 
		{  
		    @Override  
		    public void run()
		    {  
		    	SystemClock.sleep(1000);
		    	handler.sendEmptyMessage(0);
		    }  
		}.start(); 
	}

	private void OnItemLongClick(View arg1)
	{
		 int   groupP =(Integer)arg1.getTag(R.id.bill_ic_imageV);
		 int   childP=  (Integer)arg1.getTag(R.id.money_textV);
	}

	 
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		ExpandableListView listView = (ExpandableListView) view;
		// Finds the flat list position under the top-left corner, then unpacks it into group and
		// child. An empty area returns early.
		int npos = view.pointToPosition(0, 0);
		if (npos == AdapterView.INVALID_POSITION)
		{
			return;
		}
		
		long pos = listView.getExpandableListPosition(npos);
		int childPos = ExpandableListView.getPackedPositionChild(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
				
		// When the top row is a real group header, its height is recorded and the floating copy is
		// hidden, because the real header is already showing.
		if (childPos == AdapterView.INVALID_POSITION) // 第一个可见好view为一级视图
		{
			View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition()); // 得到第一个可见的view
			this.indicatorGroupHeight = groupView.getHeight(); // 一级视图的高度
			indicatorGroup.setVisibility(View.GONE); // 隐藏悬浮的分组头
		}
		else
		{
			indicatorGroup.setVisibility(View.VISIBLE);
		}

		// A height of 0 means no group header has been measured yet, so there is nothing to size
		// the floating header with.
		if (indicatorGroupHeight == 0)
		{
			return;
		}

		if (groupPos != indicatorGroupId) // 当数据变了
		{
			// The floating header's existing child is passed as convertView, so getGroupView fills
			// that view in place with the new group's month and totals instead of inflating a new
			// one.
			mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), indicatorGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;
			
			 Log.e(TAG, PRE + "bind to new group,group position = " + groupPos);
			indicatorGroup.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Tapping the floating header collapses whichever group it currently shows,
					// read at click time through indicatorGroupId.
					listView.collapseGroup(indicatorGroupId); // 折叠正在显示的父item
					
				}
			});
		}
		
		if (indicatorGroupId == -1)
		{
			return;
		}

		int showHeight = indicatorGroupHeight;
		// Checks the row just below the header's height. If it belongs to another group, the
		// floating header is pushed up by the overlap. For example, with height 60 and the next
		// header's top at 40, showHeight is 40 and topMargin becomes -20. If it is the same group,
		// the margin stays 0.
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight); // 判断二级视图最后的visible是否为一级view,若不是则高度从0开始，反之从最后一个节目的top开始
		if (nEndPos != AdapterView.INVALID_POSITION)
		{
			long pos2 = listView.getExpandableListPosition(nEndPos);
			int nGroupPos = ExpandableListView.getPackedPositionGroup(pos2);
			if (nGroupPos != indicatorGroupId)
			{
				View viewNext = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
				showHeight = viewNext.getTop();
				Log.e(TAG, PRE + "update the show part height of indicator group:"+ showHeight);
			}
			
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
			layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
			indicatorGroup.setLayoutParams(layoutParams);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
	}

	
	@Override
	public void onClick(View v)
	{
		// Only the back button is handled; it closes the activity.
		int i = v.getId();
		switch (i)
		{
		case R.id.bar_back:
			finish();
			break;
		}
	
	}

	@Override
	public void onDelete() 
	{
		 RequestParams params=new RequestParams();
		 // Builds a request carrying the stored cookie, but nothing is sent from here.
		 params.setHeader("Cookie", new UserSharedPrefs(this).getCookie());
	
	}
}

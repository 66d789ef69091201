/*
 * Shows a monthly bill list in a pull-to-refresh expandable list, with one group per month and a
 * pinned header that sticks to the top while scrolling. onCreate finds the views, then Init sets
 * up the adapter and calls InitData, which posts the saved cookie to the month-list endpoint.
 * onSuccess hands the reply to ParseJson, which rebuilds monthlist as the group titles and appends
 * one bill list per month to billallmonthlists as the children, then refreshes the adapter.
 * onScroll reads the row under the top edge to bind, show, hide and slide the indicatorGroup
 * header, and pull-to-refresh only waits two seconds before stopping.
 */
package com.selrora;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.database.UserSharedPrefs;
import com.domain.UserAllComeEntity;
import com.entity.ConstantInterface;
import com.syveto.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.model.PopUpWindowManage;
import com.model.XListView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IphoneExpandableListActivity_Old extends BaseActivity implements
        AbsListView.OnScrollListener, View.OnClickListener {

    private static final String PRE = "IphoneExpandableListActivity--";//Log内容的前缀
    private static final String TAG = "iphone";//Log的Tag值
    private XListView listView;//list控件
    private FrameLayout indicatorGroup;//顶部的标题
    /**
     * indicatorGroupHeight stays 0 until a group row has been seen at the top, and
     * indicatorGroupId stays -1 until the header is first bound; onScroll stops early in either
     * case.
     */
    private int indicatorGroupHeight, indicatorGroupId = -1;//标题组Height值,组ID值
    private MyExpandableListAdapter mAdapter;//展开去适配器
    private LayoutInflater mInflater;//视图
    private UserAllComeEntity userallComeEntity;//个人账户领取实体
    private List<UserAllComeEntity> userallComeEntityList;
    /**
     * Indexed like monthlist: entry i holds the bills of group i, or null for a month that had no
     * bills.
     */
    private List<List<UserAllComeEntity>> billallmonthlists;//所有月份账单的集合
    private List<UserAllComeEntity> userallComeEntityListMonthOne;
    private List<UserAllComeEntity> userallComeEntityListMonthTwo;
    private List<UserAllComeEntity> userallComeEntityListMonthThree;
    private List<UserAllComeEntity> userallComeEntityListMonthFour;
    private List<String> monthlist;//所有时间的集合
    private UserSharedPrefs usp;
    private ImageView bill_type_ic;
    private LinearLayout pop_llayout;
    private Button bar_back;
    private PopupWindow popwindow;
    private PopUpWindowManage popwinManage;
    /**
     * Created during activity construction on the main thread, so its messages are handled there;
     * updateView uses it to reach stopRefresh from a background thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 停止更新
            listView.stopRefresh();
        };
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_main_new);
        findViews();//找到控件
        Init();//一些实例化
        BindListener();//监听控件

    }

    /** Some initializations. */
    private void Init() {
        // Order matters: findViews must already have run so listView and indicatorGroup exist, and
        // mAdapter must exist before InitData's request can call notifyDataSetChanged on it.
        mAdapter = new MyExpandableListAdapter();
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        // set group indicator to null, as we create our own fake indicator
        // if not, there is a cross on the group view's left-top
        listView.setGroupIndicator(null);
        // Only pull-down refresh is enabled, which is why onLoadMore below has no body.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        // we inflate the indicator group view from xml
        mInflater.inflate(R.layout.bill_headerview, indicatorGroup, true);

        // Both lists must exist before InitData runs, because ParseJson appends into
        // billallmonthlists.
        userallComeEntityList = new ArrayList<UserAllComeEntity>();
        billallmonthlists = new ArrayList<List<UserAllComeEntity>>();
        InitData();
    }

    /** find the views. */
    private void findViews() {
        listView = (XListView)findViewById(R.id.expandableListView);
        indicatorGroup = (FrameLayout)findViewById(R.id.topGroup);

        pop_llayout = (LinearLayout)this.findViewById(R.id.pop_llayout);
        bill_type_ic = (ImageView)this.findViewById(R.id.bill_type_ic);
        bar_back = (Button)findViewById(R.id.bar_back);
    }

    /** Binding the listener. */
    private void BindListener() {
        // Refresh sends no new request; it only starts the delayed stop in updateView.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 刷新
                updateView();
            }

            // 加载更多
            @Override
            public void onLoadMore() {
            }
        }, 256);

        pop_llayout.setOnClickListener(this);
    }

    private void InitData() {
        usp = new UserSharedPrefs(this);
        popwinManage = new PopUpWindowManage(this, getWindow());
        RequestParams params = new RequestParams();
        // The saved session cookie is the only thing sent; the request has no body parameters.
        params.addHeader("Cookie", usp.getCookie());
        // Two starting group titles keep the list from being empty before the reply arrives;
        // getChildrenCount reports 0 children for them while billallmonthlists is still empty.
        monthlist = new ArrayList<String>();
        monthlist.add("5");
        monthlist.add("4");

        GetBills(params, ConstantInterface.getUrl() + "/business/getDealListForMonth");
    }

    /** 获取账单列表 */
    public void GetBills(RequestParams params, String url) {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Each exception code picks its own feedback, and code 901 leaves this screen for
                // BindIdActivity instead of showing a toast.
                switch (exception.getExceptionCode()) {
                case 901:
                    startActivity(BindIdActivity.class);
                    break;
                case 404:
                    toast(msg);
                    break;
                case 0:
                    toast(getResources().getString(R.string.request_failure));
                    break;
                default:
                    toast("失败");
                    break;
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> backString) {
                String result = backString.result;
                try {
                    // getInt, getString and getJSONObject throw JSONException when a key is
                    // missing, which skips ParseJson and the adapter refresh and lands in the
                    // catch below.
                    JSONObject json_result = new JSONObject(result);
                    int num_result = json_result.getInt("result");
                    String str_message = json_result.getString("message");
                    JSONObject json_data = json_result.getJSONObject("data");

                    ParseJson(num_result, json_data);
                    // Runs only after ParseJson has finished, so the adapter sees the new group
                    // titles and child lists together.
                    mAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void ParseJson(int num_result, JSONObject jsonData) throws JSONException {
        // Any result other than 1, or a missing data object, leaves the current lists as they are.
        if (num_result != 1 || jsonData == null) {
            return;
        }

        // 账单中出现过的月份列表
        JSONArray ListAllMonth = jsonData.getJSONArray("listAllMonth");
        // months
        JSONArray listMonth = jsonData.getJSONArray("listMonth");
        // 解析监听器中的 monthlist 集合
        listMonth(listMonth);
        //所有月份共消费多少钱
        jsonData.getJSONArray("listMonthMoney");
        if (ListAllMonth != null && ListAllMonth.length() > 0) {
            for (int i = 0; i < ListAllMonth.length(); i++) {
                JSONArray jmonth = ListAllMonth.getJSONArray(i);
                // A null or empty month array still adds a null entry, so bill list i stays
                // aligned with month i in the reply.
                if (jmonth != null && jmonth.length() > 0) {
                    // 每个月份单独一个账单集合
                    userallComeEntityList = new ArrayList<UserAllComeEntity>();
                    for (int j = 0; j < jmonth.length(); j++) {
                        JSONObject jsonstring = jmonth.getJSONObject(j);
                        userallComeEntity = new UserAllComeEntity(jsonstring);
                        userallComeEntityList.add(userallComeEntity);
                    }
                    billallmonthlists.add(userallComeEntityList);
                } else {
                    billallmonthlists.add(null);
                }
            }
        }
    }

    /**
     * Turns each millisecond timestamp into its month through Date.getMonth, which is zero-based:
     * a January timestamp gives "0" and a May one gives "4". The field is replaced by a new list,
     * so the adapter's group count follows the latest reply.
     */
    private List<String> listMonth(JSONArray listMonth) throws JSONException {
        monthlist = new ArrayList<String>();
        for (int i = 0; i < listMonth.length(); i++) {
            Date date = null;
            long time = listMonth.getLong(i);
            date = new Date(time);
            int months = date.getMonth();
            monthlist.add(String.valueOf(months));
        }
        return monthlist;
    }

    private void listMonthMoney(JSONArray listMonthMoney) {

    };

    /**
     * 更新列表视图~
     */
    void updateView() {
        // Sleeps on its own thread so the two-second wait does not block the UI, then hands
        // control back through handler, which stops the refresh on the main thread.
        new Thread() {
            public void run() {
                // 两秒之后 更新完成
                SystemClock.sleep(2000);
                handler.sendEmptyMessage(0);
            };
        }.start();
    }

    /**
     * An Adapter for the ExpandableListView.<br>
     * <p>
     * 展开的Exapanable 适配器,定义整个列表中的格式:Group这列标题栏,Child子项简介!
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        private String[] groups = { "People Names", "Dog Names", "Cat Names", "Fish Names" };

        /**
         * 获取组数目
         */
        @Override
        public int getGroupCount() {
            // Group count follows monthlist, whose length can differ from billallmonthlists, which
            // is why getChildrenCount checks bounds.
            return monthlist.size();

        }

        /**
         * 获取字列表项数据的子列表项数量
         */
        @Override
        public int getChildrenCount(int groupPosition) {

            // Example: with monthlist ["0","1","2"] and billallmonthlists [three bills, null],
            // group 0 has 3 children, group 1 has 0 because its entry is null, and group 2 has 0
            // because it lies past the end of billallmonthlists.
            return groupPosition < billallmonthlists.size() && billallmonthlists.get(groupPosition) != null
                    && billallmonthlists.get(groupPosition).size() != 0
                    ? billallmonthlists.get(groupPosition).size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return monthlist.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null for a null or empty month, but it does not check that groupPosition is
            // in range, so callers must first see children reported by getChildrenCount for that
            // group.
            return billallmonthlists.get(groupPosition) != null
                    && billallmonthlists.get(groupPosition).size() != 0
                            ? billallmonthlists.get(groupPosition).get(childPosition) : null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        public TextView getGenericView() {
            // Layout parameters for the ExpandableListView
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    64);

            TextView textView = new TextView(IphoneExpandableListActivity_Old.this);
            textView.setLayoutParams(lp);
            // Center the text vertically
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Set the text starting position
            textView.setPadding(36, 0, 0, 0);
            textView.setTextColor(Color.BLACK);
            return textView;
        }

        /**
         * 项具体数据定义
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            View v = null;
            // Inflates bill_itemview only when the list offers no recycled row to reuse; the row
            // is returned as inflated and no entity is set on it.
            if (convertView == null) {
                v = mInflater.inflate(R.layout.bill_itemview, null);
            } else {
                v = convertView;
            }
            return v;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = null;
            // When onScroll passes the header's existing child as convertView, that view is
            // returned unchanged, so the pinned header is reused and not re-inflated.
            if (convertView == null) {
                v = mInflater.inflate(R.layout.bill_headerview, null);
            } else {
                v = convertView;
            }
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * 监听滚动处理,更新顶部的标题组
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        //get the expandable list view
        ExpandableListView listView = (ExpandableListView)view;

        // get visible item on the top left of the expandable list
        // this method should work regardless of the expandable list's
        // align setting(from top or from bottom)
        int npos = view.pointToPosition(0, 0);// pointToPosition(0,0) : top
                                              // left of the screen
        //we should return here, because sometimes npos will return -1
        //in this situation, we do not need to update the visible state
        //of indicator group
        if (npos == AdapterView.INVALID_POSITION) {
            return;
        }

        // A child position of -1 means the top row is itself a group row, so the pinned header is
        // hidden and the real row shows through; the height of that row is recorded as the header
        // height. When a child row is at the top, the header is shown in its place.
        long pos = listView.getExpandableListPosition(npos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (childPos == AdapterView.INVALID_POSITION) {
            //get group view
            View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
            indicatorGroupHeight = groupView.getHeight();
            // 标题隐藏
            indicatorGroup.setVisibility(View.GONE);
        } else {
            //显示标题
            indicatorGroup.setVisibility(View.VISIBLE);
        }
        // Until a group row has been measured at the top, there is no height to slide the header
        // by, so nothing below runs.
        if (indicatorGroupHeight == 0) {
            return;
        }
        // Rebinds the header only when the top group changes; clicking the header then collapses
        // whichever group indicatorGroupId names at the time of the click.
        if (groupPos != indicatorGroupId) {
            //this is a new group, update the indicator group
            mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
                    indicatorGroup.getChildAt(0), null);
            indicatorGroupId = groupPos;
            Log.e(TAG,
                                                                         PRE + "bind to new group,group position = "
                                                                         + groupPos);
            //add OnClickListener
            View.OnClickListener onclick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.collapseGroup(indicatorGroupId);
                }
            };
            indicatorGroup.setOnClickListener(onclick);
        }

        if (indicatorGroupId == -1) {
            return;
        }
        //get next group position according to current position
        int showHeight = indicatorGroupHeight;
        // Checks the row just below the header's bottom edge to find out whether the next group
        // has reached the header.
        int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos != AdapterView.INVALID_POSITION) {
            long nSecondPos = listView.getExpandableListPosition(nEndPos);
            int nSecondGroupPos = ExpandableListView.getPackedPositionGroup(nSecondPos);

            //if we find next group in current screen, then need to check it out
            //how many pixels to show, if the height less than the normal height
            //of indicator group, then only show the bottom pieces, let's it slide
            //out of the view
            if (nSecondGroupPos != indicatorGroupId) {
                View viewNext = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
                // Example: header height 64 and next group top at 40 give a showHeight of 40, so
                // topMargin becomes -(64-40) = -24 and the header slides 24 px up. If the row
                // below is in the same group, showHeight stays 64 and the margin is 0.
                showHeight = viewNext.getTop();
                Log.e(TAG,
                                                                             PRE + "update the show part height of indicator group:"
                                                                             + showHeight);
            }

            // adjust the position of indicator group
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams)indicatorGroup.getLayoutParams();
            layoutParams1.topMargin = -(indicatorGroupHeight - showHeight);
            indicatorGroup.setLayoutParams(layoutParams1);

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.pop_llayout:
            // Shows the filter popup below the tapped row and switches the arrow icon to its up
            // image.
            popwindow = popwinManage.getmPopupWindow(R.layout.bill_popup_main);
            popwindow.showAsDropDown(v);
            bill_type_ic.setImageDrawable(getResources().getDrawable(R.drawable.common_title_bar_img_up));
            break;

        default:
            break;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh news list from the "NewsList" web service, filtered by class,
 * department and keyword. In normal mode it first asks for departments, which fill a popup filter
 * behind the right header button, and for categories, which become a scrolling radio tab strip.
 * Loading the categories selects the first class and loads its news. In detail mode (argument
 * "detail" true) it skips both, uses class 23 and the department from the activity's intent, and
 * hides the tab area. Refresh and load-more reuse the current pageIndex, classId, department and
 * keyWord fields, so the last tab or department choice stays in force.
 */
package cn.com.rensanex.ssl.ui.government;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.Fragment1Adapter;
import cn.com.rensanex.ssl.model.ClassInfo;
import cn.com.rensanex.ssl.model.Fragment1Info;
import cn.com.rensanex.ssl.model.GetDepInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.ActionItem;
import cn.com.rensanex.ssl.view.SyncHorizontalScrollView;
import cn.com.rensanex.ssl.view.TitlePopup;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class Fragment1 extends BaseFragment implements AdapterView.OnItemClickListener, AbOnListViewListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	public static final String ARGUMENTS_NAME = "arg";

	/**
	 * Comes from the "type" argument and is 0 when there are no arguments. 0 and 2 each pick their
	 * own title and any other value picks a third; a non-zero value also switches getclassId to
	 * "S_GetClassID".
	 */
	int mType;

	@ViewInject(R.id.base_title)
	private TextView base_title;
	@ViewInject(R.id.mHsv)
	private SyncHorizontalScrollView mHsv;
	@ViewInject(R.id.listView1)
	private AbPullListView mListView;
	@ViewInject(R.id.left_button)
	private Button left_button;
	@ViewInject(R.id.right_button)
	private Button head_right;
	@ViewInject(R.id.edSearch)
	private EditText search;
	@ViewInject(R.id.rl_tab)
	private RelativeLayout mRLayout;
	@ViewInject(R.id.tv_search)
	private TextView tvSearch;
	@ViewInject(R.id.rg_nav_content)
	private RadioGroup rg_nav_content;
	@ViewInject(R.id.rl_nav)
	private RelativeLayout rl_nav;
	@ViewInject(R.id.iv_nav_left)
	private ImageView iv_nav_left;
	@ViewInject(R.id.iv_nav_right)
	private ImageView iv_nav_right;
	@ViewInject(R.id.iv_nav_indicator)
	private ImageView iv_nav_indicator;

	private List<Fragment1Info> list;
	private List<ClassInfo> classList;
	private Fragment1Adapter mAdapter;
	private String keyWord;
	/**
	 * A quarter of the screen width, used both for each tab button and for the indicator under the
	 * tabs.
	 */
	private int indicatorWidth;
	/**
	 * The x position of the last selected tab, where the next indicator animation starts.
	 */
	private int currentIndicatorLeft = 0;
	/**
	 * Pages start at 1 and are sent as "currentpage"; each page asks for 10 rows.
	 */
	private int pageIndex = 1, pageSize = 10;
	private int classId = 0;
	private int department=0;

	private TitlePopup titlePopup;
    /**
     * The department list from "GetDepID". It stays null until that call succeeds, and onClick
     * checks it before showing the popup.
     */
    List<GetDepInfo>GetDepInfo;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mType = getArguments().getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gove1, container, false);
		ViewUtils.inject(this, view);
		initView(view);
		initListener();

		Log.e("tag", "onCreateView=======");
		Bundle bundle = getArguments();
		// Detail mode, as set by DepDetailActivity's fourth tab, which also passes type 2.
		if (bundle != null && bundle.getBoolean("detail")) {
			classId = 23;
			// The hosting activity's intent must carry the department extra, because getID is
			// called on it directly.
			GetDepInfo getDepInfo = (GetDepInfo) mAct.getIntent().getSerializableExtra("GetDepInfo");
			department = getDepInfo.getID();
			getNewsList(pageIndex, pageSize, classId, department, keyWord);
			mRLayout.setVisibility(View.GONE);
		} else {
			// Two separate asynchronous calls whose replies can come back in either order. The
			// department popup is built whenever "GetDepID" answers, and the news list loads once
			// the classes arrive.
			getGetDepId();
			getclassId();
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("tag", "onStart=======");
	}

	public void initView(View view) {
		if (mType == 0) {
			base_title.setText("时事政务");
		} else if(mType==2){
			base_title.setText("部门动态");
		}else{
			base_title.setText("特色文摘");
		}
		left_button.setBackgroundResource(R.drawable.selector_gover1_top_left);
		head_right.setBackgroundResource(R.drawable.selector_search);
		head_right.setVisibility(View.VISIBLE);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setAbOnListViewListener(this);
		tvSearch.setOnClickListener(this);

		mListView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		mListView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAdapter = new Fragment1Adapter(mContext);
		list = new ArrayList<Fragment1Info>();
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);

		classList = new ArrayList<ClassInfo>();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080-pixel-wide screen gives 270-pixel tabs, so four tabs fill the width
		// and any more scroll.
		indicatorWidth = dm.widthPixels / 4;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
	}

	private void initListener() {
		head_right.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initNavigationHSV() {
		// Clears the old buttons so that loading the classes again does not add duplicate tabs.
		rg_nav_content.removeAllViews();  //移除旧的radio集合
		for (int i = 0; i < classList.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// Each button's id equals its index, and onCheckedChanged relies on this to use
			// checkedId both as a child index and as a classList index. The tag holds the class ID
			// that is sent to the server.
			rb.setId(i);
			rb.setTag(classList.get(i).getID());
			rb.setText(classList.get(i).getClassName());
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
		if (classList.size() != 0) {
			// The first button is checked before the listener is attached, so this check does not
			// start a second news request; getclassId loads the first class itself.
			if (rg_nav_content.getChildAt(0) instanceof RadioButton) {
				((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
			}
			rg_nav_content.setOnCheckedChangeListener(this);
		}
	}
	
	/**
	 * Builds one popup entry per department, so a popup position is also the index into list.
	 */
	private void init(final List<GetDepInfo> list) {
		titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < list.size(); i++){
			titlePopup.addAction(new ActionItem(mContext, list.get(i).getName(), R.drawable.action_item1_selected));
		}
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				showToast((String) titlePopup.getAction(position).mTitle);
				department = list.get(position).getID();
				pageIndex = 1;
				mAdapter.removeAll();
				// The department filter asks for class 0, and later refreshes and page loads keep
				// asking for it.
				classId = 0;
				getNewsList(pageIndex, pageSize, classId, department, keyWord);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			 Log.i("info", "classid----------" + classId);
			Intent toSearch = new Intent(mContext, SearchGovernmentActivity.class);
			toSearch.putExtra("classId", classId);
			startActivity(toSearch);
			break;
		case R.id.right_button:
			// titlePopup exists only after "GetDepID" has answered, and in detail mode that call
			// is never made, so this check keeps the button from doing anything there.
			if(GetDepInfo != null && GetDepInfo.size() != 0){
				titlePopup.show(v);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// With no network the new tab still looks selected, but the indicator, classId and the
		// list stay as they were.
		if (application.isNetworkAvailable()) {
			if (rg_nav_content.getChildAt(checkedId) != null) {
				// Slides the indicator from the previous tab's left edge to the new tab's left
				// edge.
				TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
						((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				// 动画时间
				animation.setDuration(100);
				// 动画后保持状态
				animation.setFillAfter(true);
				// 开启动画
				iv_nav_indicator.startAnimation(animation);
 
				// The tag holds the class ID as an Integer; it is read back through its string
				// form.
				classId = Integer.parseInt(rg_nav_content.getChildAt(checkedId).getTag().toString());
				// Search and the department popup are hidden for class IDs 3 and 5, and for any
				// class whose isRelevance is 0. For example, a class with ID 4 and isRelevance 1
				// shows both.
				if (classId == 3||classId ==5||classList.get(checkedId).getIsRelevance()==0) {
					Log.i("info", "hhhhhhhhh--" + classId);
					tvSearch.setVisibility(View.GONE);
					head_right.setVisibility(View.GONE);
				} else {
					tvSearch.setVisibility(View.VISIBLE);
					head_right.setVisibility(View.VISIBLE);
				}
				pageIndex = 1;
				mAdapter.removeAll();
				// The tab request sends department 0, and so do later refresh and load-more calls.
				department = 0;
				getNewsList(pageIndex, pageSize, classId, department, keyWord);
				/** 记录上一次的位置 */
				currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
			}
		} else {
			showToast("请检查网络连接");
		}
	}

	/**
	 * @param pageIndex
	 *            每页的页码
	 * @param pageSize
	 *            每页的数量
	 * @param classId
	 *            所属分类的ID
	 * @param keyWord
	 *            关键字
	 * */
	public void getNewsList(int pageIndex, int pageSize, int classId, int department, String keyWord) {
		// Every request sends all five filters. "orderField" is empty and "orderWay" is "0", the
		// same for every request.
		HashMap<String, Object> map = new HashMap<String, Object>();
		Log.e("aa", classId + "   " + department);
		map.put("classid", classId);
		map.put("pagesize", pageSize);
		map.put("currentpage", pageIndex);
		map.put("keyword", keyWord);
		map.put("department", department);
		map.put("orderField", "");
		map.put("orderWay", "0");

		WebServiceUtils.callWebService("NewsList", map, new WebServiceUtils.WebServiceCallBack() {

			@Override
			public void callBack(Object result) {
				try {
					// The reply must be a JSON object whose "data" field holds a JSON array of
					// news items. Any parse failure, including a missing "data" field, is caught
					// and logged and leaves the list unchanged.
					String res = JSON.parseObject(result.toString()).getString("data").trim();
					if (!TextUtils.isEmpty(res)) {

						List<Fragment1Info> list = JSON.parseArray(res, Fragment1Info.class);

						// New rows are appended, so each later page follows the earlier ones.
						// Callers that restart at page 1 clear the adapter first.
						mAdapter.addAll(list);
					} 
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

	public void getclassId() {
		// The dialog is dismissed in the callback only if it is still showing.
		showDialog("正在加载中");
		HashMap<String, Object> map = new HashMap<String, Object>();
		String method = "GetClassID";
		if (mType != 0) {
			method = "S_GetClassID";
		}
		WebServiceUtils.callWebService(method, map, new WebServiceUtils.WebServiceCallBack() {

			@Override
			public void callBack(Object result) {
				Log.i("info", result.toString());
				if (myProgressDialog.isShowing()) {
					dismissDialog();
				}
				try {
					String res = JSON.parseObject(result.toString()).getString("data");
					classList = JSON.parseArray(res, ClassInfo.class);
					// The first class becomes the selected one. An empty list throws here, and the
					// exception is caught, so no tabs are built and no news is loaded.
					classId = classList.get(0).getID();
					Log.d("aa", classId + "");
					initNavigationHSV();
					mAdapter.removeAll();
					// pageIndex is still 1 at this point unless a refresh or load-more has already
					// changed it.
					getNewsList(pageIndex, pageSize, classId, department, keyWord);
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

	/** 部门信息 */
	public void getGetDepId() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String method = "GetDepID";
		WebServiceUtils.callWebService(method, map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				try {
					String res = JSON.parseObject(result.toString()).getString("data");
					GetDepInfo=JSON.parseArray(res, GetDepInfo.class);
					// The popup is built only when the reply parses; otherwise titlePopup stays
					// null and the right button does nothing.
					init(GetDepInfo);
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
	
	@Override
	public void onRefresh() {
		pageIndex = 1;
		mAdapter.removeAll();
		getNewsList(pageIndex, pageSize, classId, department, keyWord);
		// The request is asynchronous, so the refresh header stops before the new rows arrive.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// For example, after page 1 a load-more asks for page 2 with the same filters and appends
		// its rows.
		pageIndex++;
		getNewsList(pageIndex, pageSize, classId, department,keyWord);
		mListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, GovernmentDeatilsActivity.class);
		// Opens the detail screen with the tapped item's url under the key "url".
		intent.putExtra("url", mAdapter.getItem((int) id).getUrl());
		startActivity(intent);
	}

}

/*
 * Searches products by text and shows the matches in a pull list with pull-to-refresh and
 * load-more turned off, so results come only from the search button. Each button tap clears the
 * adapter and calls productSearch, which sends the trimmed text under the key "Product" to
 * "S_ProductSearch". The callback parses the reply into EFragment3Info rows and appends them.
 * Tapping a row hands the whole item to EFragment3DetailActivity under the extra "info".
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.EFragment3Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.EFragment3Info;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类说明：产品模糊搜索
 * 
 */
public class SearchProductActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.edSearch)
	private EditText edSearch;

	@ViewInject(R.id.elistView3)
	private AbPullListView listview;

	@ViewInject(R.id.right_button)
	private Button head_right;
	private EFragment3Adapter mAdapter;
	private List<EFragment3Info> list;
	String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.product_search);
		setBarTitle("产品搜索");
		setRightButtonNotEnable();

		initView();

	}

	@Override
	public void initView() {

		head_right.setVisibility(View.VISIBLE);
		head_right.setBackgroundResource(R.drawable.selector_search);
		// The adapter starts on an empty list, so the list stays blank until the first reply.
		mAdapter = new EFragment3Adapter(mContext);
		list = new ArrayList<EFragment3Info>();
		mAdapter.setList(list);
		listview.setAdapter(mAdapter);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setOnItemClickListener(this);
		head_right.setOnClickListener(this);

	}

	protected void productSearch() {
		String search = edSearch.getText().toString().trim();
		// Blank or whitespace-only text only shows a prompt toast, leaving the already cleared
		// list empty.
		if ("".equals(search)) {
			application.showToast(mContext, "请输入搜索条件");
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Product", search);

			WebServiceUtils.callWebService("S_ProductSearch", map,
					new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void callBack(Object result) {
							Log.i("info", String.valueOf(result));
							// Null replies are ignored; state 1 appends the rows parsed from the
							// Bean's data string, state 0 toasts its message, and other states are
							// dropped.
							if (result != null) {
								Bean bean = JSON.parseObject(result.toString(),
										Bean.class);
								List<EFragment3Info> list;
								switch (bean.getState()) {
								case 1:
									// 成功
									list = JSON.parseArray(bean.getData(),
											EFragment3Info.class);
									mAdapter.addAll(list);
									break;
								case 0:
									showToast(bean.getMsg());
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

	@Override
	@OnItemClick(R.id.elistView3)
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent i = new Intent(mContext, EFragment3DetailActivity.class);
		// The row id arg3 is cast to int as the adapter index; passing the item itself requires
		// EFragment3Info to be Serializable or Parcelable.
		i.putExtra("info", mAdapter.getItem((int) arg3));
		startActivity(i);

	}

	@Override
	public void onClick(View view) {
		if (view == head_right) {
			// Clearing before the search makes each tap replace the shown results rather than
			// extend them.
			mAdapter.removeAll();
			productSearch();
		}
	}

}

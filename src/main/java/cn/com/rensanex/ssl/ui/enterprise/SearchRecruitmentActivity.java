/*
 * Searches recruitment posts by text and lists the matches in a pull list with pull-to-refresh and
 * load-more turned off. The search button clears the adapter and calls recruitmentSearch, which
 * posts the trimmed text to "S_RecruitmentSearch". It appends the EFragment4Info rows parsed from
 * a successful reply. Tapping a row passes that item to EFragment4DetailActivity under the extra
 * "EFragment4Info".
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
import cn.com.rensanex.ssl.adapter.EFragment4Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.EFragment4Info;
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
 * 类说明：招聘模糊搜索
 * 
 */
public class SearchRecruitmentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.edSearch)
	private EditText edSearch;

	@ViewInject(R.id.elistView3)
	private AbPullListView listview;

	@ViewInject(R.id.right_button)
	private Button head_right;
	private EFragment4Adapter mAdapter;
	private List<EFragment4Info> list;
	String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the product search layout, so the ids edSearch and elistView3 injected below must
		// exist in it.
		setLayout(this, R.layout.product_search);
		setBarTitle("招聘搜索");
		setRightButtonNotEnable();

		initView();

	}

	@Override
	public void initView() {

		head_right.setVisibility(View.VISIBLE);
		head_right.setBackgroundResource(R.drawable.selector_search);
		// The adapter begins on an empty list; rows appear only after a successful reply.
		mAdapter = new EFragment4Adapter(mContext);
		list = new ArrayList<EFragment4Info>();
		mAdapter.setList(list);
		listview.setAdapter(mAdapter);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setOnItemClickListener(this);
		head_right.setOnClickListener(this);

	}

	protected void recruitmentSearch() {
		String search = edSearch.getText().toString().trim();
		// Blank or whitespace-only input only shows the prompt toast.
		if ("".equals(search)) {
			application.showToast(mContext, "请输入搜索条件");
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The query goes out under the key "Product", the same key the product search uses.
			map.put("Product", search);

			WebServiceUtils.callWebService("S_RecruitmentSearch", map,
					new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void callBack(Object result) {
							Log.i("info", String.valueOf(result));
							// Null replies are ignored; a Bean with state 1 has its data string
							// parsed into rows and appended, state 0 toasts its message, and other
							// states do nothing.
							if (result != null) {
								Bean bean = JSON.parseObject(result.toString(),
										Bean.class);
								List<EFragment4Info> list;
								switch (bean.getState()) {
								case 1:
									// 成功
									list = JSON.parseArray(bean.getData(),
											EFragment4Info.class);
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

		Intent i = new Intent(mContext, EFragment4DetailActivity.class);
		// The row id arg3 is cast to int as the adapter index; putExtra with the item object
		// requires EFragment4Info to be Serializable or Parcelable.
		i.putExtra("EFragment4Info",mAdapter.getItem((int) arg3));
		startActivity(i);

	}

	@Override
	public void onClick(View view) {
		if (view == head_right) {
			// Clearing first makes each search replace the previous results.
			mAdapter.removeAll();
			recruitmentSearch();
		}
	}

}

/*
 * Searches enterprises by text and lists the matches in a grid. Tapping the search button clears
 * the adapter and calls initData, which sends the trimmed text to the "S_EnterpriseSearch" web
 * service under the key "Enterprise". The callback parses the reply into EFragment1Info rows and
 * appends them. Tapping a row opens EnterpriseDetatilActivity with that row's ID.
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
import android.widget.GridView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.EFragment1Adapter;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.EFragment1Info;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类说明：企业模糊搜索
 * 
 */
public class SearchEnterpriseActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.edSearch)
	private EditText edSearch;

	@ViewInject(R.id.gridView2)
	private GridView gridView;

	@ViewInject(R.id.right_button)
	private Button head_right;
	private EFragment1Adapter mAdapter;
	private List<EFragment1Info> list;
	String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_search_enterprise);
		setBarTitle("企业搜索");
		setRightButtonNotEnable();

		initView();

	}

	@Override
	public void initView() {

		head_right.setVisibility(View.VISIBLE);
		head_right.setBackgroundResource(R.drawable.selector_search);
		// The adapter starts on an empty list, so the grid is blank until a search returns.
		mAdapter = new EFragment1Adapter(mContext);
		list = new ArrayList<EFragment1Info>();
		mAdapter.setList(list);
		gridView.setAdapter(mAdapter);
		head_right.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Whitespace-only input trims to empty and only shows the prompt toast; the adapter,
		// already cleared by onClick, stays empty.
		String search = edSearch.getText().toString().trim();
		if ("".equals(search)) {
			application.showToast(mContext, "请输入搜索条件");
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Enterprise", search);

			WebServiceUtils.callWebService("S_EnterpriseSearch", map,
					new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void callBack(Object result) {
							Log.i("info", String.valueOf(result));
							// A null result is ignored; otherwise the reply is read as a Bean
							// whose state picks the branch: 1 appends the rows parsed from its
							// data string, 0 shows its message, and any other state does nothing.
							if (result != null) {
								Bean bean = JSON.parseObject(result.toString(),
										Bean.class);
								List<EFragment1Info> list;
								switch (bean.getState()) {
								case 1:
									// 成功
									list = JSON.parseArray(bean.getData(),
											EFragment1Info.class);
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

	@OnItemClick(R.id.gridView2)
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent i = new Intent(mContext, EnterpriseDetatilActivity.class);
		// The row id arg3 is cast to int and used as the adapter index; the item's ID goes out as
		// a string extra named "id".
		i.putExtra("id", String.valueOf(mAdapter.getItem((int) arg3).getID()));
		startActivity(i);

	}

	@Override
	public void onClick(View view) {
		if (view == head_right) {
			// Clearing first means each search replaces the previous results instead of adding to
			// them.
			mAdapter.removeAll();
			initData();
		}
	}
}

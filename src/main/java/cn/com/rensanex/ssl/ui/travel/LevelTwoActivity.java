/*
 * Shows the second-level category list for one of four service types picked by the "type" extra,
 * then opens HousekeepingActivity for the chosen row. Types "2" to "4" show a fixed two-row
 * supply/demand list through the inner LevelTwoAdapter, and a tap stores the row position in the
 * application before moving on. Type "1" instead loads dictionary entries under the "tag" parent
 * id from the DictionaryList web service, swaps in a DictionaryAdapter and installs its own click
 * listener, so that tap sends the chosen category id and name. initView must run before the type
 * branch because getSericeType uses mListView.
 */
package cn.com.rensanex.ssl.ui.travel;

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
import cn.com.rensanex.ssl.adapter.BaseListAdapter;
import cn.com.rensanex.ssl.adapter.DictionaryAdapter;
import cn.com.rensanex.ssl.model.DictionaryInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级分类
 */
public class LevelTwoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Button rightButton;
	private AbPullListView mListView; // 自定义的下拉刷新的ListView
	private LevelTwoAdapter mAdapter; // 适配器
	private DictionaryAdapter dAdapter; // 适配器
	/**
	 * Holds the parsed dictionary rows; the type "1" click listener reads this field, so it
	 * indexes whichever list the last response assigned.
	 */
	private List<DictionaryInfo> dictionInfo;
	/**
	 * Supply/demand rows for types "2" to "4"; filled only after initView has handed it to
	 * mAdapter, and left empty for type "1".
	 */
	ArrayList<String> list;
	String tag, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		tag = getIntent().getStringExtra("tag");
		type = getIntent().getStringExtra("type");
		Log.i("info", "tag=" + tag + ",type=" + type);
		list = new ArrayList<String>();
		dictionInfo = new ArrayList<DictionaryInfo>();
		initView();

		// Any type value other than "1" to "4" leaves the list empty and sets no title.
		if (type.equals("1")) {
			setBarTitle("房产");
			getSericeType(mListView);
		} else if (type.equals("2")) {
			setBarTitle("家政");
			list.add("供");
			list.add("求");
		} else if (type.equals("3")) {
			setBarTitle("维修");
			list.add("供");
			list.add("求");
		} else if (type.equals("4")) {
			setBarTitle("二手市场");
			list.add("供");
			list.add("求");
		}
	}

	@Override
	public void initView() {
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);

		mListView = (AbPullListView) findViewById(R.id.listView);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setOnItemClickListener(this);

		mAdapter = new LevelTwoAdapter(mContext);
		mAdapter.setList(list);
		mListView.setAdapter(mAdapter);

	}

	/**
	 * Requests the children of tag at depth 0; until the response arrives the screen still shows
	 * the empty LevelTwoAdapter. On success the response's "data" array is parsed into
	 * dictionInfo, added to dAdapter, and the list switches to dAdapter; any parse failure is only
	 * printed.
	 */
	public void getSericeType(ListView listView) {
		// 初始化listview适配器
		dAdapter = new DictionaryAdapter(mContext);

		dAdapter.setList(dictionInfo);
		if (dictionInfo != null) {
			dAdapter.removeAll();
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("parentid", tag);
		map.put("depth", 0);

		WebServiceUtils.callWebService("DictionaryList", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public Context connectException() {
				return mContext;
			}

			@Override
			public void callBack(final Object result) {
				String data;
				try {
					data = JSON.parseObject(result.toString()).getString("data");
					dictionInfo = JSON.parseArray(data, DictionaryInfo.class);
					dAdapter.addAll(dictionInfo);
					listView.setAdapter(dAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Replaces the activity-level listener set in initView, so type "1" taps never reach the
		// onItemClick method below.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted down by one before indexing, so the first dictionary row
				// is expected at list position 1.
				DictionaryInfo dictionaryInfo = dictionInfo.get(position - 1);
				Intent intent = new Intent(mContext, HousekeepingActivity.class);
				intent.putExtra("categoryId", dictionaryInfo.getID());
				intent.putExtra("categoryName", dictionaryInfo.getDtyName());
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Stores the tapped position ("供" is listed before "求"); MyHousekeepingActivity later
		// sends this stored value as SupplyAndDemand when its flag is not "1".
		application.setSupplyAndDemand(position);
		Intent intent = new Intent(mContext, HousekeepingActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	// 内部类
	private class LevelTwoAdapter extends BaseListAdapter<String> {

		public LevelTwoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call without reusing convertView; each row is one
			// TextView showing the string at position.
			View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_textview, null);
			TextView textView = (TextView) view.findViewById(R.id.textview);
			textView.setText(mList.get(position));
			return view;
		}
	}

}

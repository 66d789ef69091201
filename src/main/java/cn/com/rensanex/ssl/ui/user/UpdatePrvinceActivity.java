/*
 * First step of changing the user's region: it shows the province list held in the application
 * object and, on a tap, passes the chosen province's code and name to UpdateCityActivity, then
 * closes itself so Back does not return here.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.ProvinceAdapter;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * 选择省
 */
public class UpdatePrvinceActivity extends BaseActivity {
	@ViewInject(R.id.citylist)
	private ListView mlistView;
	@ViewInject(R.id.right_button)
	private Button rightButton;
	private ProvinceAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_update_province);
		setBarTitle("选择省份");
		initView();
	}

	@Override
	public void initView() {
		// This screen saves nothing itself, so the header's right button is hidden.
		rightButton.setVisibility(View.GONE);
		mAdapter = new ProvinceAdapter(mContext);
		// The adapter and the click handler read the same application.provinces list, so a tapped
		// position maps to the row that was shown.
		mAdapter.setList(application.provinces);
		mlistView.setAdapter(mAdapter);
	}
	
	@OnItemClick(R.id.citylist)
	public void onItemClickCityList(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, UpdateCityActivity.class);
		intent.putExtra("provinceCode", application.provinces.get(position).getCode());
		intent.putExtra("provinceName", application.provinces.get(position).getProvince());
		startActivity(intent);
		finish();
	}

}

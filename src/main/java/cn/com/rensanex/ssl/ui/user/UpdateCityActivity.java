/*
 * Second step of changing the user's region: it lists the cities of the province picked on the
 * previous screen, read from a local city.db, and on a tap saves both province and city through
 * two S_UpdateUser calls made one after the other. The province code and name arrive as intent
 * extras; the name filters the query and the code is the value saved. The city request starts only
 * after the province request reports state 1. Only when the city request also succeeds is the
 * cached user stored and the user center opened.
 */
package cn.com.rensanex.ssl.ui.user;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.CityAdapter;
import cn.com.rensanex.ssl.db.DBManager;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.CityInfo;
import cn.com.rensanex.ssl.model.UserInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateCityActivity extends BaseActivity{
	
	@ViewInject(R.id.citylist)
	private ListView mlistView;
	@ViewInject(R.id.right_button)
	private Button rightButton;
	private CityAdapter mAdapter;
	String provinceCode;
	String provinceName;
	/**
	 * Cities in query order; their indices match the ListView rows, which updateCity relies on to
	 * find the tapped city's code.
	 */
	List<CityInfo> list = new ArrayList<CityInfo>();
	/**
	 * Cached user from the application object; it is changed in place after each successful call
	 * and saved back with setUser only after the city call succeeds.
	 */
	UserInfo user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_update_province);
		setBarTitle("选择城市");
		initView();
	}

	@Override
	public void initView() {
		user = application.getUser_2();
		provinceCode = getIntent().getStringExtra("provinceCode");
		provinceName = getIntent().getStringExtra("provinceName");
		rightButton.setVisibility(View.GONE);
		mAdapter = new CityAdapter(mContext);
		city();
	}
	
	/**
	 * 查询对应的市名称
	 */
	public void city() {
		Cursor Citycur = null;
		try {
			DbUtils xdb = DbUtils.create(this, DBManager.DB_PATH + "/" + "city.db");
			// Only rows whose Code has exactly four characters are kept, and the province is
			// matched by its name through the bound parameter, not by its code.
			Citycur = xdb.execQuery(new SqlInfo("select Code,City from sys_City" + " where length(Code)=4 and Province=?", provinceName));
			while (Citycur.moveToNext()) {
				CityInfo cityInfo = new CityInfo();
				cityInfo.setCity(Citycur.getString(Citycur.getColumnIndex("City")));
				cityInfo.setCode(Citycur.getString(Citycur.getColumnIndex("Code")));
				list.add(cityInfo);
			}
			// The adapter gets the same list object, so list indices and view positions agree.
			mAdapter.setList(list);
			mlistView.setAdapter(mAdapter);
		} catch (DbException e) {
			e.printStackTrace();
			application.showToast(mContext, "查询省份下城市列表失败");
		} finally{
			if(Citycur != null && !Citycur.isClosed()){
				Citycur.close();
			}
		}
	}
	
	@OnItemClick(R.id.citylist)
	public void onItemClickCityList(AdapterView<?> parent, View view,final int position, long id) {
		updateProvince(position);
	}
	
	/**
	 * 更新省
	 */
	public void updateProvince(final int position){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("FieldName", "user_province");
		map.put("Values", provinceCode);
		map.put("UserID", application.getUser_2().getID());
		// The dialog opened here stays up across both requests; it is closed in updateCity's
		// callback, or here when the province call returns state 2.
		showDialog("正在修改");
		WebServiceUtils.callWebService("S_UpdateUser", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				Log.i("info", String.valueOf(result));
				if (result != null) {
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					int status = bean.getState();
					switch (status) {
					case 1:
						application.showToast(mContext, bean.getData()+bean.getMsg());
						// On success the province code goes into the in-memory user, then the city
						// request is chained with the same tapped position.
						user.setUser_province(provinceCode);
						Log.i("info", user.getUser_province());
						updateCity(position);
						break;
					case 2:
						dismissDialog();
						application.showToast(mContext, bean.getData()+bean.getMsg());
						break;
					default:
						break;
					}
				}
			}
			
			@Override
			public Context connectException() {
				return null;
			}
		});
	}
	
	/**
	 * 更新市
	 */
	public void updateCity(final int position){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("FieldName", "user_city");
		// The tapped position indexes list, so list must still hold the rows loaded in city().
		map.put("Values", list.get(position).getCode());
		map.put("UserID", application.getUser_2().getID());
		WebServiceUtils.callWebService("S_UpdateUser", map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				Log.i("info", String.valueOf(result));
				dismissDialog();
				if (result != null) {
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					int status = bean.getState();
					switch (status) {
					case 1:
						application.showToast(mContext, bean.getData()+bean.getMsg());
						user.setUser_city(list.get(position).getCode());
						// Province and city are both set on the cached user by this point, so
						// setUser stores the pair together.
						application.setUser(user);
						// Opens the user center and finishes this screen, so Back skips the city
						// list.
						Intent intent = new Intent(mContext,UserCenterActivity.class);
						startActivity(intent);
						finish();
						break;
					case 2:
						application.showToast(mContext, bean.getData()+bean.getMsg());
						break;
					default:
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

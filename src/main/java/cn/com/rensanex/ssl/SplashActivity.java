/*
 * Shows a splash screen, then after two seconds opens either a first-run guide or the main screen,
 * depending on a stored flag. While the timer runs, it turns three notification preferences on and
 * copies them into MessageService's static switches. A background thread loads the province, city
 * and county rows of a city database into the application's shared lists. Routing does not wait
 * for that thread, so the next screen can start before the lists are filled.
 */
package cn.com.rensanex.ssl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import cn.com.rensanex.ssl.db.DBManager;
import cn.com.rensanex.ssl.im.MessageService;
import cn.com.rensanex.ssl.im.core.SharedUtils;
import cn.com.rensanex.ssl.model.CityInfo;
import cn.com.rensanex.ssl.model.CountyInfo;
import cn.com.rensanex.ssl.model.ProvinceInfo;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class SplashActivity extends Activity implements Runnable {
	/**
	 * Read once in onCreate and defaults to true when the flag was never stored, so a fresh
	 * install goes to the guide.
	 */
	Boolean isFirstIn = false;
	DbUtils xdb;
	private SharedUtils sharedUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_welcome_bg);
		// 获取SharedPreferences对象
		Context ctx = SplashActivity.this;
		// This screen only reads the "isFirstIn" key and never writes it back.
		SharedPreferences sp = ctx.getSharedPreferences("isFirst", MODE_PRIVATE);
		// 取出数据
		isFirstIn = sp.getBoolean("isFirstIn", true);
		// The Handler is bound to the main thread, so the next activity starts there 2000 ms
		// later. finish() takes the splash off the back stack in both branches.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isFirstIn) {
					Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
		
		// Every launch turns sound, notification and vibration back on, both in storage and in the
		// static switches the message service reads.
		sharedUtils = new SharedUtils(SplashActivity.this);
		sharedUtils.writeBoolean("NewMessage", true);
		MessageService.SOUND = true;
		sharedUtils.writeBoolean("Notification", true);
		MessageService.NOTIFY = true;
		sharedUtils.writeBoolean("Vibrator", true);
		MessageService.VIBRATE = true;
		// Runs run() below on a new thread so the database queries stay off the main thread.
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			// openDatabases is called before DbUtils opens city.db under DBManager.DB_PATH.
			DBManager mgr = new DBManager(this);
			mgr.openDatabases();
			this.xdb = DbUtils.create(SplashActivity.this, DBManager.DB_PATH + "/"
					+ "city.db");

			// Levels are told apart only by code length: 2 characters for a province, 4 for a city
			// and 7 for a county.
			Cursor ProvinceCur = xdb
					.execQuery("select Code,Province from sys_City where length(Code)=2");
			Cursor Citycur = xdb
					.execQuery("select Code,City from sys_City where length(Code)=4");
			Cursor AreaCur = xdb
					.execQuery("select Code,county from sys_City where length(Code)=7");
			// Clearing first keeps repeated launches from appending duplicate rows to the shared
			// lists.
			ZFApplication.getInstance().provinces.clear();
			ZFApplication.getInstance().citys.clear();
			ZFApplication.getInstance().areas.clear();
			while (ProvinceCur.moveToNext()) {
				ProvinceInfo provinceInfo = new ProvinceInfo();
				provinceInfo.setCode(ProvinceCur.getString(ProvinceCur
						.getColumnIndex("Code")));
				provinceInfo.setProvince(ProvinceCur.getString(ProvinceCur
						.getColumnIndex("Province")));
				ZFApplication.getInstance().provinces.add(provinceInfo);
			}
			while (Citycur.moveToNext()) {
				CityInfo cityInfo = new CityInfo();
				cityInfo.setCity(Citycur.getString(Citycur
						.getColumnIndex("City")));
				cityInfo.setCode(Citycur.getString(Citycur
						.getColumnIndex("Code")));
				ZFApplication.getInstance().citys.add(cityInfo);
			}
			while (AreaCur.moveToNext()) {
				CountyInfo areaInfo = new CountyInfo();
				areaInfo.setCode(AreaCur.getString(AreaCur
						.getColumnIndex("Code")));
				areaInfo.setCounty(AreaCur.getString(AreaCur
						.getColumnIndex("county")));
				ZFApplication.getInstance().areas.add(areaInfo);
			}
		} catch (DbException e) {
			// A database error is only printed, and the lists stay as far as they were filled.
			e.printStackTrace();
		}
	}

}

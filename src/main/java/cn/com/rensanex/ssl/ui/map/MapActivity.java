/*
 * Shows a map screen that starts on a fixed center and polls for the device location on a
 * background thread. The outcome goes to a main-thread Handler, which recenters the map and shows
 * a toast. onCreate builds the overlays, server host, search bar and layer widget, then
 * bindListenners wires taps and callbacks. A long press opens a panel with the point's coordinates
 * and starts a reverse geocode whose address replaces them; a far tap or Back hides the panel.
 * onDestroy interrupts the thread and clears queued messages so no late result touches the map.
 */
package cn.com.rensanex.ssl.ui.map;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.alrelia.mapapi.GeoPoint;
import com.alrelia.mapapi.LocationData;
import com.alrelia.mapapi.MapController;
import com.alrelia.mapapi.MapSourceManager;
import com.alrelia.mapapi.MapTouchListener;
import com.alrelia.mapapi.MapView;
import com.alrelia.mapapi.MyLocationOverlay;
import com.alrelia.mapapi.search.LocationInfo;
import com.alrelia.mapapi.search.PoiClass;
import com.alrelia.mapapi.search.PoiInfo;
import com.alrelia.mapapi.search.PoiInfos;
import com.alrelia.mapapi.search.PoiSearch;
import com.alrelia.mapapi.search.PoiSearchListener;
import com.alrelia.mapapi.search.PoiSearchResult;
import com.alrelia.mapapi.utils.DistanceUtil;
import com.alrelia.mapapi.utils.LogUtils;
import com.alrelia.mapapi.utils.ResourseUtil;
import com.alrelia.mapapi.widget.MapLayerControls;
import com.alrelia.mapapi.widget.SearchBarControls;
import com.alrelia.mapapi.widget.SearchBarOnClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MapActivity extends BaseActivity {
	
	@ViewInject(R.id.mapview)
	MapView mapView; //地图
	
	@ViewInject(R.id.poi_area)
	LinearLayout poi_area;
	
	@ViewInject(R.id.poi_addr)
	TextView poi_addr;
	
	@ViewInject(R.id.poi_name)
	TextView poi_name;
	private MapLayerControls mapLayer;
	private SharedPreferences sp;
	
	PoiSearch poiSearch;	//poi检索
	public MyLocationOverlay myLocation;//定位层
	SearchBarControls searchBar;//搜索栏
	
	MapController mapController;	//地图控制器
	/**
	 * The polling thread reads fixes from this overlay, while myLocation is the one attached to
	 * the map view for drawing.
	 */
	MyLocationOverlay myLocationOverlay;	//定位层
	
	Location loc;
	LocationData locData = new LocationData();
	MyHandler myHandler = new MyHandler();
	PositionThread positionThread;
	public static final int Activity_Search = 0x01;
    public static final int Acitvity_Detail = 0x02;  

	//定位失败
	int FAILED = 0x65;
	
	//定位成功
	int SUCCESS = 0x66;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(MapActivity.this, R.layout.activity_map);
		poiSearch = new PoiSearch(mapView);

		mapController = mapView.getController();
		
		//定位
		myLocationOverlay = new MyLocationOverlay(this, mapView);	
		// The polling thread starts only when the overlay reports location enabled; otherwise the
		// map stays on the default center.
		if (myLocationOverlay.enableMyLocation() == true) {
			GeoPoint p = new GeoPoint(22.92742, 113.88023);
			mapController.setCenter(p);
			positionThread = new PositionThread();
			positionThread.start();
		} else {
			Toast.makeText(this, "定位不可以用！", Toast.LENGTH_LONG).show();
			mapController.setCenter(new GeoPoint(22.92742, 113.88023));
		}
		// Applies in both branches, after the center is set.
		mapController.setZoom(17);
		//定位层
		myLocation = new MyLocationOverlay(this, mapView);
		myLocation.enableMyLocation();
		mapView.setMyLocationOverlay(myLocation);
		//设置服务器
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Read here and again in onResume, so a changed preference takes effect when the screen
		// returns.
		MapSourceManager.setServerHost(sp.getString("pref_key_server_host",  "http://203.0.113.1:8080/"));	
		//设置地图底图
		MapSourceManager.setSecondMapSource(mapView, 2);
		//初始化搜索组件
		searchBar = new SearchBarControls(mActivity);
		mapView.addWidget(searchBar);
		// The bar's measured width is read after addWidget; a 1080px screen with a 600px bar gives
		// (1080-600)/2 = 240px on each side.
		int srceenWidth = getResources().getDisplayMetrics().widthPixels;
		int margin = (srceenWidth - searchBar.getMeasuredWidth())/2;
		searchBar.setTopLeft(margin, 5);
		
		mapLayer = new MapLayerControls(mActivity);
		// The layer widget is placed at 300dp by 44dp, converted to pixels for this screen.
		mapLayer.setTopLeft(ResourseUtil.dip2px(mActivity, 300), ResourseUtil.dip2px(mActivity, 44));
		mapLayer.setMainMapSurport(true);
		mapView.addWidget(mapLayer);
		//绑定监听
		bindListenners();
		LogUtils.d("type:" + getIntent().getIntExtra("TYPE", 0));
    	mapView.invalidate();
    	// Runs the sample POI searches off the main thread; their results arrive at the listener
    	// set in bindListenners, which only logs the code.
    	new AsyncTask<Void,Void,Void>(){

			@Override
			protected Void doInBackground(Void... params) {
	    		testPoi();
				return null;
			}
    	}.execute();
	}

	private void bindListenners() {
		searchBar.setSearchBarOnClickListener(new SearchBarOnClickListener() {
			
			@Override
			public void onVoiceClick() {
				
			}
			
			@Override
			public void onSearchClick() {
				Intent it = new Intent(MapActivity.this, SearchActivity.class);
				it.putExtra("myPosition", mapView.getMyLocation());
				// The center is also kept in the mapCenter field.
				mapCenter = mapView.getMapCenter();
				it.putExtra("mapCenter", mapCenter);
				startActivity(it);
			}
			
			@Override
			public void onMoreClick() {
				
			}
		});
		poiSearch.setmPoiSearchListener(new PoiSearchListener() {
			@Override
			public void onGetPoiResult(PoiInfos result, int code) {
				LogUtils.d("code:" + code);
			}

			@Override
			public void onGetMutliPoiResult(PoiSearchResult result, int code) {

			}

            @Override
            public void onGeAddrResult(LocationInfo result, int code) {
				LogUtils.d("code:" + code);
				// Replaces the coordinate text set by onLongPress with the geocoded address; a
				// null result leaves the coordinates shown.
				if(result!=null){
					poi_addr.setText(result.detail);
					poi_name.setText("地图上的点");
				}
            }
        });
		/**
		 * 地图常用功能
		 */
		mapLayer.setMapLayersChangeListener(mapLayer.new MapLayersChangeListener() {
			// Mixed view shows every map source, road view keeps only source 3, and a3 shows
			// source 0 on top of source 3; each ends with refresh so the change is drawn.
			@Override
			public void mixedMapEnabled(boolean enabled) {
				MapSourceManager.setAllVisible(mapView);
				mapView.refresh();
			}

			@Override
			public void roadMapEnabled(boolean enabled) {
				MapSourceManager.setAllHiddenExcept(mapView, 3);
				mapView.refresh();
			}

			@Override
			public void a3MapEnabled(boolean enabled) {
				MapSourceManager.setAllHiddenExcept(mapView, 3);
				MapSourceManager.setVisible(mapView, 0, true);
				mapView.refresh();
			}
		});


		poi_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult handles no request code, so this result goes straight to the
				// base class.
				startActivityForResult(new Intent(MapActivity.this, PoiDetailActivity.class), Acitvity_Detail);
			}
		});

		mapView.setMapTouchListenner(new MapTouchListener() {
			@Override
			public void onTap(GeoPoint p) {
				// A tap more than 100 pixels from the long-pressed point at the current zoom
				// closes the panel; a nearer tap keeps it open and puts the tapped coordinates in
				// the address line instead.
				if(poi_area.getVisibility()==View.VISIBLE){
					if(DistanceUtil.getPixelDistance(p, longPressedPt, mapView.getZoomLevel())>100){
						LogUtils.d(""+DistanceUtil.getPixelDistance(p, longPressedPt, mapView.getZoomLevel()));
						poi_area.setVisibility(View.GONE);
					}
				}
				if(poi_area.getVisibility()==View.VISIBLE){
					poi_addr.setText(p.getLongitude()+","+p.getLatitude());
				}
				LogUtils.d(p.getLongitude()+","+p.getLatitude());
			}

			@Override
			public void onLongPress(GeoPoint p) {
				// Shows the point in the panel, then its address once found.
				longPressedPt = p;
				poi_name.setText("地图上的点");
				poi_addr.setText(p.getLongitude()+","+p.getLatitude());
				poi_area.setVisibility(View.VISIBLE);
				poiSearch.reverseGeocode(p);
			}

			@Override
			public void onDoubleTap(GeoPoint p) {

			}
		});
	}


	@Override
	protected void onDestroy() {
		// The interrupt ends PositionThread's sleep, so it exits without sending. Clearing the
		// field makes MyHandler drop any message already queued, and removeCallbacksAndMessages
		// discards the rest.
		if (positionThread != null) {
			positionThread.interrupt();
			positionThread = null;
		}
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Both overlays stop here and start again in onResume, so location updates run only while
		// the screen is in front.
		myLocation.disableMyLocation();
		myLocationOverlay.disableMyLocation();
	}

	@Override
	protected void onResume() {
		myLocation.enableMyLocation();
		myLocationOverlay.enableMyLocation();
		super.onResume();
		MapSourceManager.setServerHost(sp.getString("pref_key_server_host",  "http://203.0.113.1:8080/"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first Back event counts, so holding the key does not close the panel and then
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(poi_area.getVisibility()==View.VISIBLE){
				poi_area.setVisibility(View.GONE);
			}else{
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	GeoPoint mapCenter ;
	GeoPoint longPressedPt;
	PoiInfo activePoi;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the current center and zoom after a configuration change this activity handles
		// itself.
		GeoPoint mapCenter = mapView.getMapCenter();
		int zoom = mapView.getZoomLevel();
		mapController.setZoom(zoom);
		mapController.setCenter(mapCenter);

	}
	void testPoi(){
		// The two kind searches share this page setting; the PoiClass lookups are only logged.
		poiSearch.setPagenum(10);
		poiSearch.poiSearchByKindName("公交");
		poiSearch.poiSearchByKindName("银行");
		LogUtils.d("class:" + PoiClass.getPoiClass("2280"));
		LogUtils.d("name:" + PoiClass.getPoiKindName(28930));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	//handler避免页面卡死现象
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// positionThread is null after onDestroy, so a message arriving late is ignored.
			if (positionThread == null) {
				return;
			}
			// 102 is SUCCESS (0x66) and 101 is FAILED (0x65), the values PositionThread sends.
			switch (msg.what) {
			case 102:
				// Centers on the polling overlay's location and turns on the compass on the drawn
				// overlay.
				mapController.setCenter(myLocationOverlay.getMyLocation());
				myLocation.enableCompass();
				Toast.makeText(MapActivity.this, "定位成功！", Toast.LENGTH_LONG)
						.show();
				break;
	         case 101:
	        	 Toast.makeText(MapActivity.this, "高清地图主要用于户外活动，可直接浏览目的地详情，暂不提供室内定位服务", Toast.LENGTH_LONG)
					.show();
	     			GeoPoint p = new GeoPoint(22.92742, 113.88023);
	     			mapController.setCenter(p);
	     			break;
			}

		}
	}
	//定位线程
	class PositionThread extends Thread {
		// 获取当前的位置，每秒获取一次，最多30秒
		// 结果通过消息交给MyHandler处理，避免页面卡
		@Override
		public void run()  {
			try {
				// times starts at 1000 and grows by 1000 each pass, so the loop polls at most 30
				// times (1000 up to 30000), about a second apart.
				long times = 1000;
				while (loc == null && times <= 30000) {
					// 未获取到位置时继续获取
					// loop while waiting for coordinates, no more than
					// 30 seconds
					loc = myLocationOverlay.getLastFix();
					Thread.sleep(1000);// 睡眠1秒
					times += 1000;
					Log.e("timesss", "time=" + times);
				}
				// loc is the activity field, so a fix found here stays set after the thread ends.
				if (loc != null) {// 获取成功
					MapActivity.this.myHandler.sendEmptyMessage(SUCCESS);
				}else{
					MapActivity.this.myHandler.sendEmptyMessage(FAILED);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}

/*
 * Shows POI search results both as a map overlay and as a paged list, with a ViewSwitcher toggling
 * map (child 0) and list (child 1). onCreate reads the extras sent by SearchActivity: an index of
 * -1 means "results" holds a PoiSearchResult, otherwise PoiInfos. Whichever set arrived feeds both
 * the PoiOverlay and the SearchResultAdapter. Tapping an overlay POI fills the name and address
 * fields, while tapping a list row either selects that POI on the map or pages through the list
 * via its head and foot rows. The location overlay is enabled in onResume and disabled in onPause.
 */
package cn.com.rensanex.ssl.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.SearchResultAdapter;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.alrelia.mapapi.GeoPoint;
import com.alrelia.mapapi.MapController;
import com.alrelia.mapapi.MapView;
import com.alrelia.mapapi.MyLocationOverlay;
import com.alrelia.mapapi.PoiOverlay;
import com.alrelia.mapapi.PoiTapListener;
import com.alrelia.mapapi.search.PoiInfo;
import com.alrelia.mapapi.search.PoiInfos;
import com.alrelia.mapapi.search.PoiSearchResult;
import com.alrelia.mapapi.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SearchResultActivity extends BaseActivity {

    @ViewInject(R.id.mapview)
    MapView mapView;

    @ViewInject(R.id.tv_keyword)
    TextView tv_keyword;

    @ViewInject(R.id.tv_poi_key)
    TextView tv_poi_key;

    @ViewInject(R.id.poi_name)
    TextView poi_name;

    @ViewInject(R.id.poi_addr)
    TextView poi_addr;

    @ViewInject(R.id.iv_back)
    ImageView iv_back;

    @ViewInject(R.id.switcher_map_list)
    ViewSwitcher switcher_map_list;

    @ViewInject(R.id.list_poi_result)
    ListView list_poi_result;

    GeoPoint mapCenter;
    GeoPoint myPosition;
    PoiInfos results = null;
    PoiSearchResult poiResults = null;

    MyLocationOverlay myLocation;
    MapController mapController;
    PoiOverlay poiOverlays;

    int selectedIndex;
    SearchResultAdapter adapter;
    /**
     * Current list page, starting at 0; it ranges from 0 to adapter.getPageNum() inclusive.
     */
    private int pageIndex = 0;
    private int poitype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(this, R.layout.activity_search_result);

        Intent intent = getIntent();
        // Decides both the payload type below and which POI is tapped at the end of onCreate;
        // SearchActivity sends 0 for a single-category result.
        selectedIndex = intent.getIntExtra("index", -1);
        // index -1 marks a multi-category result
        if(selectedIndex == -1){
        	poiResults = (PoiSearchResult) intent.getSerializableExtra("results");
        }else {
        	results = (PoiInfos) intent.getSerializableExtra("results");
		}
        
        mapCenter = (GeoPoint) intent.getSerializableExtra("mapCenter");
        myPosition = (GeoPoint) intent.getSerializableExtra("myPosition");
        String key = intent.getStringExtra("key");
        // SearchActivity puts no "poiType" extra, so when opened from there this is 0.
        poitype = intent.getIntExtra("poiType", 0);

        tv_keyword.setText(key);
        tv_poi_key.setText(key);

        myLocation = new MyLocationOverlay(this, mapView);
        myLocation.enableMyLocation();
        myLocation.enableCompass();

        mapView.setMyLocationOverlay(myLocation);
        mapView.displayZoomControls(true);
        mapController = mapView.getController();

        // The branch above sets exactly one of results and poiResults, so only one of these two
        // blocks builds the overlay and adapter.
        if (results != null) {
        	poiOverlays = new PoiOverlay(mapView, results.results);
        	mapView.addOverlay(poiOverlays);
			adapter = new SearchResultAdapter(this, results.results,myPosition);
			adapter.setHeadText("清空");
			list_poi_result.setAdapter(adapter);
			LogUtils.d("SearchResultAdapte: " + adapter.getCount());
		}
        if (poiResults != null) {
        	poiOverlays = new PoiOverlay(mapView, poiResults.getAllPoi(),poitype);
        	mapView.addOverlay(poiOverlays);
        	adapter = new SearchResultAdapter(this, poiResults.getAllPoi(),myPosition);
			adapter.setHeadText("清空");
			list_poi_result.setAdapter(adapter);
			LogUtils.d("SearchResultAdapte: " + adapter.getCount());
		}
        // The view centres on myPosition rather than mapCenter, at zoom 15.
        mapController.setCenter(myPosition);
        mapController.setZoom(15);
        mapView.refresh();
        bindListenners();
        // Runs after bindListenners so the tap listener is already set and fills the name and
        // address for the initial selection.
        poiOverlays.performTap(selectedIndex);

    }

    private void bindListenners() {

        poiOverlays.setPoiTapListenner(new PoiTapListener() {

            @Override
            public void onPoiTap(int index, PoiInfo poiInfo) {
                if (poiInfo != null) {
                    poi_addr.setText(poiInfo.province + poiInfo.city
                            + poiInfo.district + poiInfo.addr);
                    poi_name.setText(poiInfo.name);
                }
            }
        });

        list_poi_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                // A non-negative id is the POI's index in the overlay; ID_HEAD and ID_FOOT mark
                // the extra head and foot rows.
                long itemId = list_poi_result.getAdapter().getItemId(position);
                if (itemId >= 0) {

                    poiOverlays.performTap((int) itemId);
                    poiOverlays.animateTo((int) itemId);
                    switcher_map_list.setDisplayedChild(0);
                    mapView.refresh();
                } else if (itemId == SearchResultAdapter.ID_HEAD) {
                    // Head row: previous page, or clear everything on the first page
                    if (pageIndex > 0) {
                        adapter.setPageIndex(--pageIndex);
                        adapter.setFootText("下一页");
                        adapter.setHeadText("上一页");
                        if(pageIndex==0){
                        	adapter.setHeadText("清空");
                        }
                    }else {
						adapter.clearData();
						mapView.clearOverlays();
						mapView.refresh();
					}

                    adapter.notifyDataSetChanged();

                } else if (itemId == SearchResultAdapter.ID_FOOT) {
                    // Pages run from 0 to getPageNum() inclusive; once pageIndex equals
                    // getPageNum() the foot label changes, and further foot taps do nothing.
                    if (pageIndex < adapter.getPageNum()) {
                        adapter.setPageIndex(++pageIndex);
                        adapter.setHeadText("上一页");
                        if (pageIndex == adapter.getPageNum()) {
                            adapter.setFootText("最后一页");

                        }
                        adapter.notifyDataSetChanged();
                        // Position 1 is the first row after the head row.
                        list_poi_result.smoothScrollToPosition(1);
                    }
                }

            }
        });

    }

    @OnClick(R.id.tv_poi_key)
    public void keywordOnclick(View v) {
        // Reopens the search screen, passing the map's current location and centre, which
        // SearchActivity.onCreate reads as myPosition and mapCenter.
        application.finishActivity(SearchActivity.class);
        Intent intent = new Intent(SearchResultActivity.this,
                SearchActivity.class);
        intent.putExtra("myPosition", mapView.getMyLocation());
        intent.putExtra("mapCenter", mapView.getMapCenter());
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // Drops the tap listener so the overlay no longer calls back into this activity after it
        // is destroyed.
        poiOverlays.setPoiTapListenner(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myLocation.disableMyLocation();
    }

    @Override
    protected void onResume() {
        myLocation.enableMyLocation();
        super.onResume();
    }

    @OnClick(R.id.iv_back)
    public void backOnclick(View v) {
        finish();
    }

    @OnClick(R.id.iv_back_2)
    public void back2Onclick(View v) {
        switcher_map_list.setDisplayedChild(0);
    }

    @OnClick(R.id.tv_see_map)
    public void seeMap(View v) {
        switcher_map_list.setDisplayedChild(0);
    }

    @OnClick(R.id.tv_see_list)
    public void seeList(View v) {
        switcher_map_list.setDisplayedChild(1);
    }
}

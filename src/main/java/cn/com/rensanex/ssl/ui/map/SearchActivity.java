/*
 * Lets the user search points of interest by typing, by picking a history entry, or by tapping a
 * category label, and hands full result sets to SearchResultActivity. Every search goes through
 * one PoiSearch whose listener, set in bindListenner, handles all replies. The goResultActivity
 * flag decides whether a reply opens the result screen or fills the inline result list. Search
 * history is read from preferences as one comma-joined string in onResume and written back in
 * onPause. status is set to -1 before each query and replaced by the listener's error code, so the
 * category timeout can tell whether any reply arrived.
 */
package cn.com.rensanex.ssl.ui.map;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.PoiListAdapter;
import cn.com.rensanex.ssl.adapter.SearchHistoryAdapter;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.alrelia.mapapi.GeoPoint;
import com.alrelia.mapapi.search.LocationInfo;
import com.alrelia.mapapi.search.PoiInfo;
import com.alrelia.mapapi.search.PoiInfos;
import com.alrelia.mapapi.search.PoiSearch;
import com.alrelia.mapapi.search.PoiSearchListener;
import com.alrelia.mapapi.search.PoiSearchResult;
import com.alrelia.mapapi.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.search_input_text)
    EditText search_input_text;
    
    @ViewInject(R.id.switcher_search)
    ViewSwitcher switcher_search;
    
    @ViewInject(R.id.tv_btn_search)
    TextView tv_btn_search;
    
    @ViewInject(R.id.register_btn_clear)
    Button register_btn_clear;
    
    @ViewInject(R.id.search_suggestion_list)
    ListView search_suggestion_list;
    
    @ViewInject(R.id.goback)
    ImageView goback;
    
    @ViewInject(R.id.search_result)
    ListView search_result;
    
    @ViewInject(R.id.table_poi_keys)
    TableLayout table_poi_keys;
    
    @ViewInject(R.id.voice_search_list)
    ImageView voice_search_list;
    
    /**
     * Single search engine shared by every search path; its one listener receives the replies for
     * typed, history, category and inline-result searches alike.
     */
    PoiSearch poiSearch = new PoiSearch();
    
    GeoPoint myPosition;
    GeoPoint mapCenter;
    String searchKey;
    ProgressDialog progress;
    /**
     * -1 while a reply is awaited; otherwise the error code passed to the last listener callback.
     */
    private int status;
    
    private Handler timeoutHandler = new Handler();
    /**
     * Only searchPoiByClass posts this; searchPoi removes it, so a text search cancels a pending
     * category timeout.
     */
    private Runnable searchTimeout;
    
    List<String> historyItems = new ArrayList<String>();
    
    /**
     * True makes the listener open SearchResultActivity; false makes it fill the inline
     * search_result list.
     */
    boolean goResultActivity = false;
    
    private SharedPreferences sp;
    
    /**
     * Last inline result set; search_result row clicks index into its results list by position.
     */
    private PoiInfos poiResults;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(this, R.layout.activity_search);
        bindListenner();
        Intent intent = getIntent();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        myPosition = (GeoPoint) intent.getSerializableExtra("myPosition");
        mapCenter = (GeoPoint) intent.getSerializableExtra("mapCenter");
        // Before the first location fix, distances are measured from the map centre.
        if (myPosition == null) {
            myPosition = mapCenter;
        }
        // The search is given the user's position, or the map-centre fallback, before any query
        // runs.
        poiSearch.setMyLocation(myPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        historyItems.clear();
        // Splitting an empty stored string gives one empty element, so items[0] equals "" exactly
        // when nothing was saved; the check below uses this to hide the history list.
        String[] items = sp.getString("HISTORY", "").split(",");
        for (int i = 0; i < items.length; i++) {
            historyItems.add(items[i]);
        }
        SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(this,
                historyItems);
        search_suggestion_list.setAdapter(historyAdapter);
        if ("".equals(items[0])) {
            search_suggestion_list.setVisibility(View.GONE);
        } else {
            search_suggestion_list.setVisibility(View.VISIBLE);
        }

    }
    
    /**
     * Maps the tapped label's text either to a numeric category for poiSearchAll or to a kind name
     * for poiSearchByKindName. A label that matches no branch starts no search, but the dialog and
     * the timeout below still run.
     */
    public void searchPoiByClass(View view) {
        TextView tv = (TextView) view;
        String name = tv.getText().toString();
        status = -1;
        searchKey = name;
        // Category results always open the result screen rather than the inline list.
        goResultActivity = true;
        if(name.equals("公交")){
            poiSearch.poiSearchAll(32907);
        }else if(name.equals("自行车")){
            poiSearch.poiSearchAll(32944);
        }else if(name.equals("wifi热点")){
            poiSearch.poiSearchAll(0x7a00);
        }else if(name.equals("医院")){
            poiSearch.poiSearchAll(29184);
        }else if(name.equals("公交站")){
            poiSearch.poiSearchAll(32907);
        }else if(name.equals("KTV")){
            poiSearch.poiSearchByKindName("KTV");
        }else if(name.equals("景点")){
            poiSearch.poiSearchAll(0x9080);
        }else if(name.equals("超市")){
            poiSearch.poiSearchAll(8448);
        }else if(name.equals("银行")){
            poiSearch.poiSearchAll(0xa180);
        }else if(name.equals("酒店")){
            poiSearch.poiSearchByKindName("住宿");
        }else if(name.equals("美食")){
            poiSearch.poiSearchByKindName("餐饮");
        }
        
        // The dialog is cancelable; cancelling it aborts every pending search task.
        progress = ProgressDialog.show(SearchActivity.this, null, "", false, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                poiSearch.cancelAllTask();
            }
        });
        // Give up on the category search after 8 seconds
        timeoutHandler.removeCallbacks(searchTimeout);
        searchTimeout = new Runnable() {

            @Override
            public void run() {
                poiSearch.cancelAllTask();
                // status is still -1 only if no listener callback arrived within 8000 ms;
                // otherwise the listener has already dismissed the dialog.
                if (status == -1) {
                    showToast("没有结果");
                    progress.dismiss();
                }
            }
        };
        timeoutHandler.postDelayed(searchTimeout, 8000);
        
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        // Joins the history with commas, for example ["a","b","c"] becomes "a,b,c", which onResume
        // splits back apart; an empty list stores "".
        SharedPreferences.Editor edit = sp.edit();
        String history = "";
        if (!historyItems.isEmpty()) {
            int len = historyItems.size();
            int i=0;
            // The loop stops before the last entry so no trailing comma is written; the last entry
            // is appended after it.
            for (; i < len-1; i++) {
                history += historyItems.get(i) + ",";
            }
            history+=historyItems.get(i);
            LogUtils.d(history);
            edit.putString("HISTORY", history);
            edit.commit();
        }else {
            edit.putString("HISTORY", "");
            edit.commit();
        }
        
    }
    private void bindListenner() {
        goback.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // Any position at or past the end of historyItems is treated as the clear action; it
        // empties the list in memory, and onPause then saves "".
        search_suggestion_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                if (position < historyItems.size()) {
                    
                    searchKey = historyItems.get(position);
                    
                    searchPoi(searchKey, true);
                    
                }else {
                    historyItems.clear();
                    ((BaseAdapter)search_suggestion_list.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        
        tv_btn_search.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                searchKey = search_input_text.getText().toString();
                searchPoi(searchKey, true);
                // A repeated key moves to the front instead of being duplicated. A new key drops
                // the oldest entry when the list has more than six entries, so it stops growing at
                // seven: 7 → remove → 6 → add → 7.
                if (historyItems.contains(searchKey)) {
                    LogUtils.d("same Key");
                    historyItems.remove(searchKey);
                }else {
                    if (historyItems.size()>6) {
                        historyItems.remove(historyItems.size()-1);
                    }
                }
                historyItems.add(0,searchKey);
                
            }
        });
        
        // Each edit of non-empty text switches to the results panel and runs a live search with
        // goResultActivity false, so replies fill the inline list. Empty text restores the history
        // panel and hides the search and clear buttons.
        search_input_text.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    switcher_search.setDisplayedChild(1);
                    voice_search_list.setVisibility(View.GONE);
                    tv_btn_search.setVisibility(View.VISIBLE);
                    register_btn_clear.setVisibility(View.VISIBLE);
                    searchPoi(search_input_text.getText().toString(),false);
                    
                }else {
                    switcher_search.setDisplayedChild(0);
                    voice_search_list.setVisibility(View.VISIBLE);
                    tv_btn_search.setVisibility(View.GONE);
                    register_btn_clear.setVisibility(View.GONE);
                }
            }
        });
        
        register_btn_clear.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged with length 0, which switches back to
                // the history view.
                search_input_text.setText("");
            }
        });
        
        
        poiSearch.setmPoiSearchListener(new PoiSearchListener() {
            
            @Override
            public void onGetPoiResult(PoiInfos result,int error) {
                
                // Relies on progress having been set by searchPoi or searchPoiByClass before the
                // query's reply arrives.
                progress.dismiss();
                status = error;
                
                if (result != null && result.results != null) {

                    if (goResultActivity) {
                        
                        Intent intent = new Intent(SearchActivity.this,
                                SearchResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("results", result);
                        // Index 0 tells SearchResultActivity to read "results" as PoiInfos and to
                        // select the first POI.
                        bundle.putInt("index", 0);
                        bundle.putString("key", searchKey);
                        bundle.putSerializable("mapCenter", mapCenter);
                        bundle.putSerializable("myPosition", myPosition);
                        intent.putExtras(bundle);
                        application.finishActivity(SearchResultActivity.class);
                        startActivity(intent);

                    } else {
                        search_result.setVisibility(View.VISIBLE);
                        List<PoiInfo> searchResult = result.results;
                        poiResults = result;
                        if (searchResult != null) {
                            PoiListAdapter adapter = new PoiListAdapter(
                                    mActivity, searchResult,myPosition);
                            search_result.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }else{
                    showToast("没有搜索到结果");
                }

            }
            
            @Override
            public void onGeAddrResult(LocationInfo result,int error) {
                
                
            }

			@Override
			public void onGetMutliPoiResult(PoiSearchResult result, int error) {
				// Multi-category replies always open the result screen. Index -1 tells it to read
				// "results" as a PoiSearchResult.
				status = error;
	            progress.dismiss();

                Intent intent = new Intent(SearchActivity.this,
                        SearchResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("results", result);
                bundle.putInt("index", -1);
                bundle.putString("key", searchKey);
                bundle.putSerializable("mapCenter", mapCenter);
                bundle.putSerializable("myPosition", myPosition);
                intent.putExtras(bundle);
                application.finishActivity(SearchResultActivity.class);
                startActivity(intent);
			}

			
        });
        
        // Tapping an inline result uses its name as the new key, updates history by the same
        // front-insert rule as the search button, then runs a full search that opens the result
        // screen.
        search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                searchKey = poiResults.results.get(position).name;
                if (historyItems.contains(searchKey)) {
                    LogUtils.d("same key");
                    historyItems.remove(searchKey);
                }else {
                    if (historyItems.size()>6) {
                        historyItems.remove(historyItems.size()-1);
                    }
                }
                historyItems.add(0, searchKey);
                
                searchPoi(searchKey, true);
            }
        });
    }
    
    /**
     * Cancels any category timeout, resets status and records the display mode before querying
     * within the rectangle set by two fixed corner points. synchronized keeps these field writes
     * and the progress assignment together when calls overlap.
     */
    private synchronized void searchPoi(String key, boolean goResultActivity) {
        timeoutHandler.removeCallbacks(searchTimeout);
        status = -1;
        this.goResultActivity=goResultActivity;
        
        GeoPoint ptLB = new GeoPoint(22.841769284484695,113.81556701010523);
        GeoPoint ptRT = new GeoPoint(23.002590026791836,113.95551844972479);
        
        poiSearch.poiSearchInbounds(key, ptLB, ptRT);
        progress = ProgressDialog.show(SearchActivity.this, null, "", false, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                poiSearch.cancelAllTask();
            }
        });
    }
    
}

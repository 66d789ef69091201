/*
 * Shows the POI detail layout opened from the map panel; it only sets its view and returns no
 * result.
 */
package cn.com.rensanex.ssl.ui.map;

import android.os.Bundle;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

public class PoiDetailActivity  extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(PoiDetailActivity.this, R.layout.activity_poi_detail);
		
	}
}

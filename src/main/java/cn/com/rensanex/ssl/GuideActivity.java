/*
 * Shows four guide pages in a ViewPager and leaves the guide from the last page's what_new view.
 * All four pages are inflated once in onCreate and kept in pageViews, and the inner adapter adds
 * and removes those same views rather than building new ones. Clicking what_new calls enter, which
 * stores isFirstIn = false in the "isFirst" preferences, starts MainActivity and finishes this
 * activity.
 */
package cn.com.rensanex.ssl;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首次启动的引导页，最后一页的按钮记下已引导过并进入主界面。
 */
public class GuideActivity extends Activity {
	private ViewPager guidePages;
	/**
	 * Must be filled before the adapter is set, because getCount and instantiateItem read this
	 * list directly.
	 */
	private List<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		LayoutInflater inflater = getLayoutInflater();
		pageViews.add(inflater.inflate(R.layout.activity_guide1, null));
		pageViews.add(inflater.inflate(R.layout.activity_guide2, null));
		pageViews.add(inflater.inflate(R.layout.activity_guide3, null));
		pageViews.add(inflater.inflate(R.layout.activity_guide4, null));
		// size() - 1 is index 3 here, the fourth page, so only the last page can leave the guide.
		pageViews.get(pageViews.size() - 1).findViewById(R.id.what_new)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						enter();
					}
				});
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		guidePages.setAdapter(new GuidePagerAdapter());
	}

	private void enter() {
		SharedPreferences sp = getSharedPreferences("isFirst", MODE_PRIVATE);
		// commit writes the flag synchronously, so it is stored before MainActivity starts.
		sp.edit().putBoolean("isFirstIn", false).commit();
		startActivity(new Intent(GuideActivity.this, MainActivity.class));
		// Finishing takes the guide off the back stack, so Back from MainActivity does not return
		// to it.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so comparing identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}
	}
}

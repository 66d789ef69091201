/*
 * Pages a fixed list of prebuilt guide views in a ViewPager. Each view is added to the pager when
 * its page is instantiated, removed when it is destroyed, and serves as its own page key. The page
 * at index 4 gets the enter-button listener, which marks the guide as seen in basic preferences,
 * opens setCodeActivity and finishes the host Activity.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.database.BasicSharedPrefs;
import com.syveto.R;
import com.selrora.setCodeActivity;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {

	private BasicSharedPrefs sp_basic = null;
	private Context mContext = null;
	
	private ArrayList<View> mData;
	
	public GuidePageAdapter(Context context, ArrayList<View> pageViews) {
		this.sp_basic = new BasicSharedPrefs(context);
		this.mContext = context;
		this.mData = pageViews;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mData.get(position));
	}
	
	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		
		return mData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		((ViewPager)container).addView(mData.get(position));
		// Only index 4 wires the button, so the list needs at least five pages and the fifth must
		// contain guide_enter. The lookup runs on the whole pager, not just the added page.
		if (position == 4) {
			ImageView guideEnter = (ImageView) container.findViewById(R.id.guide_enter);
			guideEnter.setOnClickListener(GuideEnter_OnClickListener);
		}
		return mData.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// Pages are keyed by the View itself, which is what instantiateItem returns.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
	
	/** GuideEnter_OnClickListener
	 * 点击Enter button时使用的监听器
	 * */
	private View.OnClickListener GuideEnter_OnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Stores hasRunned before starting the next screen. The cast below requires the
			// adapter to have been built with an Activity context.
			sp_basic.openEditor();
			sp_basic.setHasRunned(true);
			sp_basic.closeEditor();
			
			Intent intent = new Intent(mContext, setCodeActivity.class);
			mContext.startActivity(intent);
			((Activity)mContext).finish();
			
		}
	};

}

/*
 * Shows a five-page swipeable intro, with each inflated page placed in a ViewPager through
 * GuidePageAdapter and a row of dot images, one per page, marking the selected page. initView must
 * run after setContentView, because findViews looks up the pager and the dot container in that
 * layout. The page-change listener then repaints the dots from the shared pageViews and pointViews
 * lists, and it hides the dot row on the last page.
 */
package com.selrora;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adapter.GuidePageAdapter;
import com.syveto.R;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity{
	private ViewPager mViewPager;
	private ViewGroup mViewPoints;
	private ArrayList<View> pageViews;
	/**
	 * Parallel to pageViews: index i is the dot for page i, so both must keep the same length or
	 * onPageSelected will index past the end.
	 */
	private ImageView[] pointViews;// 底部点的显示
	
	private Context mContext;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		mContext = this;
		initView();
		
	}
	
    private void initView() {
    	findViews();
		//将子页面放入ArrayList
		LayoutInflater layoutInflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(layoutInflater.inflate(R.layout.guide_one, null));
		pageViews.add(layoutInflater.inflate(R.layout.guide_two, null));
		pageViews.add(layoutInflater.inflate(R.layout.guide_three, null));
		pageViews.add(layoutInflater.inflate(R.layout.guide_four, null));
		pageViews.add(layoutInflater.inflate(R.layout.guide_five, null));
		
		//为每个页面生成一个引导点
		pointViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			// Page 0 is the one shown at start, so only dot 0 begins blue.
			if(i==0){
				imageView.setImageResource(R.drawable.ic_guide_point_blue);
			}else {
				imageView.setImageResource(R.drawable.ic_guide_point_white);
			}
			// Padding is in raw pixels, spacing the dots 18 px apart.
			imageView.setPadding(9, 0, 9, 0);
			pointViews[i] = imageView; 
			mViewPoints.addView(imageView);//添加点
		}
		//将页面显示到ViewPager上(对应每个子页面)
		mViewPager.setAdapter(new GuidePageAdapter(mContext,pageViews));
		
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		
	}
    
	private void findViews() {
		mViewPoints = (ViewGroup) findViewById(R.id.viewGroup);
		mViewPager = (ViewPager) findViewById(R.id.guidePages);
	}
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {//监听
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		//选中时的小点
		public void onPageSelected(int position) {
			// Every page except the last shows the dots; with five pages, position 4 hides the row
			// instead.
			if(position!=pageViews.size()-1) {
				mViewPoints.setVisibility(View.VISIBLE);
				for (int i = 0; i < pageViews.size(); i++) {//将每个子页面的引到点都初始化
					if(position==2){//当滑动到第三页的时候,点应该是灰色
						pointViews[i].setImageResource(R.drawable.ic_guide_point_grey);
					}else {//否则为白色
						pointViews[i].setImageResource(R.drawable.ic_guide_point_white);
					}
				} // 并且将当前page的引导点设置为深蓝色 
				// Runs after the reset loop so the loop's colour does not overwrite the current
				// page's dot.
				pointViews[position].setImageResource(R.drawable.ic_guide_point_blue);
			}else {//滑动到最后一页时隐藏
				mViewPoints.setVisibility(View.GONE);
			}
		}
	}
}

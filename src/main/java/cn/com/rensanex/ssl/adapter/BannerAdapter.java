/*
 * Gives each banner page a new centre-cropped ImageView, and the application's shared loader fills
 * it from HOST_URL followed by the item's ImgUrl. The view itself serves as the page key: it is
 * added to the pager when instantiated and removed when destroyed.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.AdInfo;

import java.util.List;

/**
 * Banner pages (S_Ad): one picture per AdInfo, loaded from HOST_URL + ImgUrl.
 */
public class BannerAdapter extends PagerAdapter {

	private Context mContext;
	private List<AdInfo> mList;

	public BannerAdapter(Context context, List<AdInfo> list) {
		mContext = context;
		// The list is kept as passed in, and getCount reads its size each time, so after changing
		// it the pager adapter needs notifyDataSetChanged.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The URL is plain concatenation: an ImgUrl of "/a.jpg" is requested as HOST_URL followed
		// by "/a.jpg".
		ZFApplication.getInstance().mImageLoader.displayImage(Constant.HOST_URL + mList.get(position).getImgUrl(),
				imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.AdInfo;

import java.util.List;

/**
 * Banner pages: one image per ad, loaded from HOST_URL + the ad's image path.
 */
public class BannerAdapter extends PagerAdapter {

	private Context mContext;
	private List<AdInfo> list;

	public BannerAdapter(Context context, List<AdInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.viewpager_item,
				container, false);
		ZFApplication.getInstance().mImageLoader.displayImage(Constant.HOST_URL + list.get(position).getImgUrl(),
				imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

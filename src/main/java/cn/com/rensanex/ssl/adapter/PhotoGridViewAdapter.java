/*
 * Fills a grid with remote images, one cell for each relative path in the array given at
 * construction, loaded through the image loader held by the application object. Cells are recycled
 * through a holder kept in each view's tag, so the image view is looked up once per inflated cell.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.view.MaskImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference, so the cell count and contents follow the caller's array.
	 */
	private String[] photoArray;
	private ZFApplication application;
	private ImageLoader imageLoader;

	/**
	 * The context's application context must be a ZFApplication, or the cast throws
	 * ClassCastException.
	 */
	public PhotoGridViewAdapter(Context context, String[] imageUrls) {
		this.photoArray = imageUrls;
		mInflater = LayoutInflater.from(context);
		application = (ZFApplication) context.getApplicationContext();
		imageLoader = application.mImageLoader;
	}

	@Override
	public int getCount() {
		return photoArray.length;
	}

	@Override
	public Object getItem(int position) {
		return photoArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.griditem_photo, null);
			viewHolder = new ViewHolder();
			viewHolder.userPortrait = (MaskImageView) convertView
					.findViewById(R.id.gv_img);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String image = photoArray[position];
		// Tags the image view with its row and the whole array, so code holding only the view can
		// tell which photo it shows.
		viewHolder.userPortrait.setTag(R.id.tag_second, position);
		viewHolder.userPortrait.setTag(R.id.tag_first, photoArray);

		// The full URL is the host prefix followed by the stored path, so the array holds paths
		// relative to that host.
		imageLoader.displayImage(new StringBuilder()
				.append(Constant.HOST_URL).append(image).toString(),
				viewHolder.userPortrait);

		return convertView;
	}

	static class ViewHolder {
		MaskImageView userPortrait;

	}
}

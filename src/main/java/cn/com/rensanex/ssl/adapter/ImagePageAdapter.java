/*
 * Supplies the cells of a picture grid, one per map in mData, where each cell is a FrameLayout
 * holding the picture and a delete mark in its top-right corner. With showAdd, one extra cell
 * after the pictures shows an add-picture image. setData and setDeleteMode each redraw the grid.
 */
package cn.com.rensanex.ssl.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.rensanex.ssl.R;

/**
 * Cells of an EasyGridView: one picture per map ({"icon": Bitmap, "path": String}), in delete
 * mode with a delete mark, and with showAdd a last "add picture" cell.
 */
public class ImagePageAdapter extends BaseAdapter {

	private Context mContext;
	private boolean mShowAdd;
	/**
	 * Each map must hold a Bitmap under "icon"; getView reads nothing else from it.
	 */
	private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();
	private boolean mDeleteMode;
	/**
	 * The width and height are applied only when a cell is created, and setImageSize does not
	 * redraw, so cells that already exist keep their old size.
	 */
	private int mImageWidth = AbsListView.LayoutParams.MATCH_PARENT;
	private int mImageHeight = AbsListView.LayoutParams.WRAP_CONTENT;

	public ImagePageAdapter(Context context, boolean showAdd) {
		this.mContext = context;
		this.mShowAdd = showAdd;
	}

	public void setData(List<HashMap<String, Object>> data) {
		// Keeps the caller's list itself; later changes to that list show only after another
		// redraw.
		mData = data;
		notifyDataSetChanged();
	}

	public void setDeleteMode(boolean deleteMode) {
		mDeleteMode = deleteMode;
		notifyDataSetChanged();
	}

	public boolean isDeleteMode() {
		return mDeleteMode;
	}

	public void setImageSize(int width, int height) {
		mImageWidth = width;
		mImageHeight = height;
	}

	public boolean isAddItem(int position) {
		// The add cell sits at position mData.size(): with 3 pictures, positions 0 to 2 are
		// pictures and 3 is the add cell.
		return mShowAdd && position == mData.size();
	}

	@Override
	public int getCount() {
		// One extra cell is counted for the add cell; with 3 pictures and showAdd the count is 4.
		return mData.size() + (mShowAdd ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add cell, so callers should check isAddItem first.
		return position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			FrameLayout cell = new FrameLayout(mContext);
			cell.setLayoutParams(new AbsListView.LayoutParams(mImageWidth, mImageHeight));
			holder = new ViewHolder();
			holder.image = new ImageView(mContext);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The picture fills the cell, and the delete mark added after it is drawn above it.
			cell.addView(holder.image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			holder.delete = new ImageView(mContext);
			holder.delete.setImageResource(R.drawable.icon_shanchu_focused);
			cell.addView(holder.delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isAddItem(position)) {
			// The add cell hides the delete mark even in delete mode.
			holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
			holder.delete.setVisibility(View.GONE);
		} else {
			holder.image.setImageBitmap((Bitmap) mData.get(position).get("icon"));
			// The mark is set on every bind, so recycled cells follow the current delete mode.
			holder.delete.setVisibility(mDeleteMode ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		ImageView delete;
	}
}

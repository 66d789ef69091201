package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.com.rensanex.ssl.ZFApplication;
import cn.com.rensanex.ssl.db.DBUtils;

/**
 * Base of the list adapters: a list of T, the app's image loader and chat database. setList
 * keeps the caller's list itself, so add, addAll and removeAll change that list; each call
 * redraws. setList(null) shows nothing, and a later add or addAll starts a new list. Item ids
 * are the positions.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mList = new ArrayList<T>();
	protected ImageLoader imageLoader;
	protected ZFApplication application;
	protected DBUtils dbUtils;
	protected DisplayImageOptions options;

	public BaseListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		application = ZFApplication.getInstance();
		imageLoader = application.mImageLoader;
		dbUtils = new DBUtils(application.db);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	public void add(T item) {
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		mList.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Appends list; a null list (an empty reply) adds nothing.
	 */
	public void addAll(List<T> list) {
		if (list != null) {
			if (mList == null) {
				mList = new ArrayList<T>();
			}
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void removeAll() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

package cn.com.rensanex.ssl.view;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.ImagePageAdapter;

/**
 * Grid of picked pictures (ImagePageAdapter) at full height. Tapping the add cell asks the
 * IHandleGridView to add a picture, tapping a picture asks it to show it; a long press switches
 * delete mode, in which tapping a picture asks it to remove that entry from getData(). Attributes
 * (styleable EasyGridView): imagewidth, imageheight, columncount.
 */
public class EasyGridView extends GridView {

	public interface IHandleGridView {
		void addImage();

		void delImage(int position);

		void queryImage(int position);
	}

	private int mImageWidth;
	private int mImageHeight;
	private List<HashMap<String, Object>> mData;
	private ImagePageAdapter mAdapter;
	private IHandleGridView mHandleGridView;

	public EasyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyGridView);
		mImageWidth = a.getDimensionPixelSize(R.styleable.EasyGridView_imagewidth, (int) (80 * density));
		mImageHeight = a.getDimensionPixelSize(R.styleable.EasyGridView_imageheight, (int) (80 * density));
		setNumColumns(a.getInt(R.styleable.EasyGridView_columncount, 3));
		a.recycle();
		setColumnWidth(mImageWidth);

		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdapter.isAddItem(position)) {
					mAdapter.setDeleteMode(false);
					mHandleGridView.addImage();
				} else if (mAdapter.isDeleteMode()) {
					mHandleGridView.delImage(position);
					mAdapter.setDeleteMode(!mData.isEmpty());
				} else {
					mHandleGridView.queryImage(position);
				}
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdapter.isAddItem(position)) {
					return false;
				}
				mAdapter.setDeleteMode(!mAdapter.isDeleteMode());
				return true;
			}
		});
	}

	/**
	 * Shows data (kept by reference: getData() returns this same list) through adapter.
	 */
	public void initData(boolean deleteMode, List<HashMap<String, Object>> data, ImagePageAdapter adapter) {
		mData = data;
		mAdapter = adapter;
		adapter.setImageSize(mImageWidth, mImageHeight);
		adapter.setData(data);
		adapter.setDeleteMode(deleteMode);
		if (getAdapter() != adapter) {
			setAdapter(adapter);
		}
	}

	public List<HashMap<String, Object>> getData() {
		return mData;
	}

	public void setHandleGridView(IHandleGridView handleGridView) {
		mHandleGridView = handleGridView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

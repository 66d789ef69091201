package cn.com.rensanex.ssl.view.pullview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

/**
 * Pull list whose items are laid out in columns, each item going to the shortest column
 * (staggered). The item views of the adapter sit in one block that is the single row of the
 * underlying AbPullListView, between its pull header and load-more footer. Item taps go to the
 * OnItemClickListener with positions counted as a ListView counts them, header rows first
 * (item 0 is position 1 behind the pull header).
 */
public abstract class AbMultiColumnAdapterView<T extends Adapter> extends AbPullListView {

	public interface OnItemClickListener {
		void onItemClick(AbMultiColumnAdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;
	private T mColumnAdapter;
	private ColumnsLayout mColumns;
	private final RowAdapter mRowAdapter = new RowAdapter();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			syncColumns();
		}

		@Override
		public void onInvalidated() {
			syncColumns();
		}
	};

	public AbMultiColumnAdapterView(Context context) {
		super(context);
		mColumns = new ColumnsLayout(context);
	}

	public AbMultiColumnAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColumns = new ColumnsLayout(context);
	}

	public AbMultiColumnAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mColumns = new ColumnsLayout(context);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	protected void setColumnCount(int count) {
		mColumns.columnCount = Math.max(1, count);
		mColumns.requestLayout();
	}

	protected void setItemMargin(int margin) {
		mColumns.itemMargin = margin;
		mColumns.requestLayout();
	}

	/**
	 * Shows adapter's items in the columns and follows its changes.
	 */
	protected void setColumnAdapter(T adapter) {
		if (mColumnAdapter != null) {
			mColumnAdapter.unregisterDataSetObserver(mObserver);
		}
		mColumnAdapter = adapter;
		mColumns.removeAllViews();
		if (mColumnAdapter != null) {
			mColumnAdapter.registerDataSetObserver(mObserver);
		}
		syncColumns();
		super.setAdapter(mRowAdapter);
	}

	/**
	 * Binds item i to the i-th view of the block, passing the view already there as convertView.
	 */
	private void syncColumns() {
		int count = mColumnAdapter == null ? 0 : mColumnAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mColumns.getChildCount() ? mColumns.getChildAt(i) : null;
			View child = mColumnAdapter.getView(i, old, mColumns);
			if (child != old) {
				if (old != null) {
					mColumns.removeViewAt(i);
				}
				mColumns.addView(child, i);
			}
			final int index = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(AbMultiColumnAdapterView.this, v,
								index + getHeaderViewsCount(), mColumnAdapter.getItemId(index));
					}
				}
			});
		}
		while (mColumns.getChildCount() > count) {
			mColumns.removeViewAt(count);
		}
		mColumns.requestLayout();
		mRowAdapter.notifyDataSetChanged();
	}

	/** The one row of the list: the column block, present while there are items. */
	private class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mColumns.getChildCount() > 0 ? 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return mColumnAdapter;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mColumns;
		}
	}

	/**
	 * Lays its children out in columnCount columns of equal width, each child below the shortest
	 * column so far, itemMargin around and between them.
	 */
	private static class ColumnsLayout extends ViewGroup {

		int columnCount = 2;
		int itemMargin = 0;
		private int[] lefts = new int[0];
		private int[] tops = new int[0];

		ColumnsLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int columnWidth = Math.max(0, (width - itemMargin * (columnCount + 1)) / columnCount);
			int[] heights = new int[columnCount];
			for (int c = 0; c < columnCount; c++) {
				heights[c] = itemMargin;
			}
			int count = getChildCount();
			if (lefts.length < count) {
				lefts = new int[count];
				tops = new int[count];
			}
			int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				LayoutParams lp = child.getLayoutParams();
				int childHeightSpec = lp != null && lp.height > 0
						? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(childWidthSpec, childHeightSpec);
				int column = 0;
				for (int c = 1; c < columnCount; c++) {
					if (heights[c] < heights[column]) {
						column = c;
					}
				}
				lefts[i] = itemMargin + column * (columnWidth + itemMargin);
				tops[i] = heights[column];
				heights[column] += child.getMeasuredHeight() + itemMargin;
			}
			int height = 0;
			if (count > 0) {
				for (int c = 0; c < columnCount; c++) {
					height = Math.max(height, heights[c]);
				}
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(),
						tops[i] + child.getMeasuredHeight());
			}
		}
	}
}

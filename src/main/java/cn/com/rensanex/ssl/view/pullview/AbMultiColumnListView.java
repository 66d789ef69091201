/*
 * Configures the staggered column list from XML attributes and routes setAdapter into the column
 * block, so the adapter's items are placed in columns instead of becoming list rows.
 */
package cn.com.rensanex.ssl.view.pullview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import cn.com.rensanex.ssl.R;

/**
 * Staggered multi-column pull list over a ListAdapter. Attributes (styleable StaggeredGridView):
 * numColumns (default 2), itemMargin, drawSelectorOnTop.
 */
public class AbMultiColumnListView extends AbMultiColumnAdapterView<ListAdapter> {

	/**
	 * Without attributes, the column block keeps its own defaults of 2 columns and no margin.
	 */
	public AbMultiColumnListView(Context context) {
		super(context);
	}

	public AbMultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public AbMultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
		setColumnCount(a.getInt(R.styleable.StaggeredGridView_numColumns, 2));
		setItemMargin(a.getDimensionPixelSize(R.styleable.StaggeredGridView_itemMargin, 0));
		setDrawSelectorOnTop(a.getBoolean(R.styleable.StaggeredGridView_drawSelectorOnTop, false));
		// The TypedArray is recycled after the three reads and must not be read after this.
		a.recycle();
	}

	/**
	 * Because of this override, the base pull list receives the internal one-row adapter from
	 * setColumnAdapter, never the caller's adapter.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		setColumnAdapter(adapter);
	}
}

package cn.com.rensanex.ssl.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

/**
 * The pull list of the friend screens: AbPullListView with its own listener name, a settable
 * "last updated" text and an "all loaded" end state.
 */
public class XListView extends AbPullListView {

	public interface IXListViewListener extends AbOnListViewListener {
	}

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setXListViewListener(IXListViewListener listener) {
		setAbOnListViewListener(listener);
	}

	public void setRefreshTime(String time) {
		getHeaderView().setRefreshTime(time);
	}

	/** Stops refresh and load and shows that everything is loaded. */
	public void setTextParamer() {
		stopWithAllLoaded();
	}
}

package cn.com.rensanex.ssl.view.pullview;

/**
 * Callbacks of the pull lists: pulled down far enough (refresh) and pulled up or footer tapped
 * (load more).
 */
public interface AbOnListViewListener {

	void onRefresh();

	void onLoadMore();
}

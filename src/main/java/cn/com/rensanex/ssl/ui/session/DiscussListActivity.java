/*
 * Shows a pull-to-refresh list titled "讨论社区", with a header view and an upload-style right button.
 * Its refresh, load-more and initData methods are empty, and onCreate calls only initView, so the
 * list holds no loaded data.
 */
package cn.com.rensanex.ssl.ui.session;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.view.pullview.AbOnListViewListener;
import cn.com.rensanex.ssl.view.pullview.AbPullListView;

import com.lidroid.xutils.view.annotation.ViewInject;

public class DiscussListActivity extends BaseActivity implements AbOnListViewListener{
	@ViewInject(R.id.community_list)
	private AbPullListView mListView;
	@ViewInject(R.id.right_button)
	private Button header_right;
	private View head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_disuss_list);
		setBarTitle("讨论社区");
		initView();
	}
	@Override
	public void initView() {
		header_right.setBackgroundResource(R.drawable.selector_upload2_btn);
		head = getLayoutInflater().inflate(R.layout.listitem_disuss_list_top, null);
		mListView.addHeaderView(head);
		// Pull-to-refresh is enabled, but onRefresh below does nothing.
		mListView.setPullRefreshEnable(true);
		mListView.setAbOnListViewListener(this);
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
	
}

/*
 * Lists friend records stored in the local database for the current user's ID and hides the right
 * header button.
 */
package cn.com.rensanex.ssl.ui.session;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.AddFriendAdapter;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class NewFriendActivity extends BaseActivity{
	@ViewInject(R.id.list_friend)
	private ListView mListView;
	@ViewInject(R.id.right_button)
	private Button right_button;
	private AddFriendAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_new_friend);
		setBarTitle("新的好友");
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		right_button.setVisibility(View.GONE);
		mAdapter = new AddFriendAdapter(mContext);
		// The adapter gets the query result directly; nothing here reloads it later.
		mAdapter.setList(dbUtils.queryFriend(application.getUser_2().getID()+""));
		// Runs queryFriend again on each loop test and iteration, only to log each record's real
		// name.
		for (int i = 0; i < dbUtils.queryFriend(application.getUser_2().getID()+"").size(); i++) {
			Log.i("info", dbUtils.queryFriend(application.getUser_2().getID()+"").get(i).getRealName()+"-=--------------------");
		}
		mListView.setAdapter(mAdapter);
	}
	
}

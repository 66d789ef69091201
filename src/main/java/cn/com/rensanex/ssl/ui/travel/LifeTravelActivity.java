/*
 * Hosts three tabs, convenience services, nearby and life sharing, in a RadioGroup and shows the
 * matching fragment in R.id.content. tabIndex holds the checked button's view id; it survives
 * recreation through onSaveInstanceState, and initData redisplays that tab after initView has
 * hooked up the listener. Fragments are looked up by their title tag so an existing instance is
 * reused instead of rebuilt.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

public class LifeTravelActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds a view id such as R.id.rb_nearby, not a 0-based index; it starts as rb_convenience
	 * when there is no saved state.
	 */
	private int tabIndex;
	private RadioGroup tabGroup;

	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_life_travel);

		if (savedInstanceState == null) {
			tabIndex = R.id.rb_convenience;
		} else {
			tabIndex = savedInstanceState.getInt("tabIndex", R.id.rb_convenience);
		}

		initView();
		initData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tabIndex", tabIndex);
	}

	@Override
	public void initView() {
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		// Switches on the saved or default id; an id matching no tab shows no fragment.
		switch (tabIndex) {
		case R.id.rb_convenience:
			changeContent("便民服务", ConvenienceFragment.class, null);
			break;
		case R.id.rb_nearby:
			changeContent("附近", NearbyFragment.class, null);
			break;
		case R.id.rb_share:
			changeContent("生活分享", ShareFragment.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_convenience:
			tabIndex = R.id.rb_convenience;
			changeContent("便民服务", ConvenienceFragment.class, null);
			break;
		case R.id.rb_nearby:
			tabIndex = R.id.rb_nearby;
			changeContent("附近", NearbyFragment.class, null);
			break;
		case R.id.rb_share:
			tabIndex = R.id.rb_share;
			changeContent("生活分享", ShareFragment.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the fragment registered under tag or creates clazz with bundle as its arguments;
	 * either way it replaces the container with a fade, and the transaction is pushed on the back
	 * stack.
	 */
	private void changeContent(String tag, Class<?> clazz, Bundle bundle) {
		Fragment mContent = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (mContent == null) {
			mContent = Fragment.instantiate(this, clazz.getName(), bundle);
			ft.replace(R.id.content, mContent, tag);
		} else {
			ft.replace(R.id.content, mContent, tag);
		}
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity at once, so the back-stack entries added by changeContent are
		// never popped one by one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

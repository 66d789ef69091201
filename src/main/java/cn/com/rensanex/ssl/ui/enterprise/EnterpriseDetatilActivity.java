/*
 * Hosts three detail tabs for one enterprise, whose "id" comes from the launching intent. The
 * RadioGroup picks the tab, and the matching DetailFragment class is shown in R.id.content.
 * initDate shows the first fragment from tabIndex, and onCheckedChanged switches fragments later.
 * Both go through changeContent, which reuses a fragment already added under the same tag. The
 * back key closes the whole activity.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

public class EnterpriseDetatilActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup tabGroup;
	/**
	 * Holds the checked radio button's view id, not a 0-based position; it defaults to the first
	 * button.
	 */
	private int tabIndex;
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_details);
		if (savedInstanceState == null) {
			tabIndex = R.id.enter_radioButton1;
		} else {
			// Restores the tab from the state bundle if "tabIndex" is there, and falls back to the
			// first button if it is not.
			tabIndex = savedInstanceState.getInt("tabIndex", R.id.enter_radioButton1);
		}
		id = getIntent().getStringExtra("id");
		initView();
		initDate();
	}
	
	@Override
	public void initView() {
		tabGroup = (RadioGroup) findViewById(R.id.enter_group);
		tabGroup.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Shows the fragment for tabIndex without checking any radio button, so the group's checked
	 * state is left as the layout sets it.
	 */
	public void initDate(){
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		switch (tabIndex) {
		case R.id.enter_radioButton1:
			changeContent("EnterFragment1",DetailFragment1.class,bundle);
			break;
		case R.id.enter_radioButton2:
			changeContent("EnterFragment2",DetailFragment2.class,bundle);
			break;
		case R.id.enter_radioButton3:
			changeContent("EnterFragment3",DetailFragment3.class,bundle);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Bundle bundle = new Bundle();
		// A new bundle is built on every change, but changeContent uses it only when it creates a
		// fragment; a reused fragment keeps its first arguments.
		bundle.putString("id", id);
		switch (checkedId) {
		case R.id.enter_radioButton1:
			tabIndex = R.id.enter_radioButton1;
			changeContent("EnterFragment1",DetailFragment1.class,bundle);
			break;
		case R.id.enter_radioButton2:
			tabIndex = R.id.enter_radioButton2;
			changeContent("EnterFragment2",DetailFragment2.class,bundle);
			break;
		case R.id.enter_radioButton3:
			tabIndex = R.id.enter_radioButton3;
			changeContent("EnterFragment3",DetailFragment3.class,bundle);
			break;
		default:
			break;
		}
	}
	

	private void changeContent(String tag, Class<?> cls, Bundle bundle) {
		// The tag lookup lets a fragment made earlier be put back instead of building a new one
		// each time the tab changes.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (fragment == null) {
			ft.replace(R.id.content,Fragment.instantiate(this, cls.getName(), bundle), tag);
		} else {
			ft.replace(R.id.content, fragment, tag);
		}
		// Each switch goes on the back stack, but onKeyDown finishes the activity on back, so
		// these entries are not popped by the back key.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTaken = true;
		// Handling the back key here returns true and skips the default handling, which would have
		// popped the fragment back stack first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} else {
			isTaken = super.onKeyDown(keyCode, event);
		}
		return isTaken;
	}
}

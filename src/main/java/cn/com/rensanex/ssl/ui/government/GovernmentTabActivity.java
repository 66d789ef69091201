/*
 * Hosts four tab fragments in one container and swaps between them as the radio group selection
 * changes. The checked button id is kept in tabIndex, saved in onSaveInstanceState and read back
 * in onCreate, so a recreated activity shows the same tab again through initDate. Both initDate
 * and onCheckedChanged go through changeContent, which reuses a fragment already registered under
 * its tag or instantiates a new one with the given arguments. The back key finishes the activity
 * outright instead of walking the fragment back stack.
 */
package cn.com.rensanex.ssl.ui.government;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

/**
 * 问政
 */
public class GovernmentTabActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup tabGroup;
	/**
	 * Holds the checked radio button's resource id, not a 0-based index, and is the only state
	 * carried across recreation.
	 */
	private int tabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_government);
		if (savedInstanceState == null) {// 没有被销毁过
			tabIndex = R.id.gove_radioButton1;
		} else {// 被销毁，记住销毁前的tabID
			tabIndex = savedInstanceState.getInt("tabIndex",
					R.id.gove_radioButton1);
		}
		// initView attaches the checked-change listener before initDate places the fragment for
		// the current tabIndex.
		initView();
		initDate();
	}

	@Override
	public void initView() {
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		tabGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 按当前tabIndex显示对应的fragment
	 */
	public void initDate() {
		Bundle bundle = new Bundle();
		switch (tabIndex) {
		case R.id.gove_radioButton1:
		
			changeContent("Fragment1", Fragment1.class, null);
			break;
			
		case R.id.gove_radioButton2:
			// Tabs 2 and 4 pass an "id" argument of 1 and 2; tabs 1 and 3 are created with null
			// arguments on this path.
			bundle.putInt("id", 1);
			changeContent("Fragment2", Fragment2.class, bundle);
			break;
			
		case R.id.gove_radioButton3:
			changeContent("Fragment3", Fragment3.class, null);
			break;
			
		case R.id.gove_radioButton4:
			bundle.putInt("id", 2);
			changeContent("Fragment4", Fragment4.class, bundle);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Bundle bundle = new Bundle();
		switch (checkedId) {
		case R.id.gove_radioButton1:
			tabIndex = R.id.gove_radioButton1;
			// Unlike initDate, tab 1 here gets a "type" of 0; arguments only reach a fragment when
			// it is first instantiated, because changeContent ignores them for a fragment found by
			// tag.
			bundle.putInt("type", 0);
			changeContent("Fragment1", Fragment1.class, bundle);
			break;
			
		case R.id.gove_radioButton2:
			tabIndex = R.id.gove_radioButton2;
			bundle.putInt("id", 1);
			changeContent("Fragment2", Fragment2.class, bundle);
			break;
			
		case R.id.gove_radioButton3:
			tabIndex = R.id.gove_radioButton3;
			changeContent("Fragment3", Fragment3.class, null);
			break;
			
		case R.id.gove_radioButton4:
			tabIndex = R.id.gove_radioButton4;
			bundle.putInt("id", 2);
			changeContent("Fragment4", Fragment4.class, bundle);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tabIndex", tabIndex);
	}

	private void changeContent(String tag, Class<?> clazz, Bundle bundle) {
		// A fragment already held by the manager under this tag is reused with its original
		// arguments; the bundle is used only for a new instance.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (null == fragment) {
			fragment = Fragment.instantiate(this,
					clazz.getName(), bundle);
			ft.replace(R.id.content, fragment, tag);
		} else {
			ft.replace(R.id.content, fragment, tag);
		}
		// Each switch pushes a back stack entry, but onKeyDown finishes the activity on back, so
		// the back key does not pop these entries.
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			retValue = true;
		} else
			retValue = super.onKeyDown(keyCode, event);
		return retValue;
	}
}

/*
 * Shows the enterprise section as four tabs, each a fragment swapped into R.id.content under a
 * Chinese title that serves as both the fragment tag and the bar title. onCreate picks the
 * starting tab from saved state, initView wires the radio group, and initData shows that tab.
 * Later radio changes go through onCheckedChanged, which records the choice in tabIndex. Both
 * paths call changeContent, which reuses a fragment already held under the tag instead of creating
 * a new one.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类说明：企业
 */
public class EnterpriseTabActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup;
	@ViewInject(R.id.base_title)
	private TextView baseTitle;
	@ViewInject(R.id.left_button)
	private Button headLeft;
	/**
	 * Radio button id of the tab on screen, used as the switch key in initData; it starts as
	 * R.id.gove_radioButton1.
	 */
	private int tabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_enterprise);

		// On a fresh start, or when the saved bundle lacks "tabIndex", the first tab is shown.
		if (savedInstanceState == null) {
			tabIndex = R.id.gove_radioButton1;
		} else {
			tabIndex = savedInstanceState.getInt("tabIndex",
					R.id.gove_radioButton1);
		}

		initView();

		initData();

	}

	@Override
	public void initView() {
		headLeft.setBackgroundResource(R.drawable.selector_gover1_top_left);
		setRightButtonNotEnable();
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		// An id matching none of the four cases leaves the content area empty.
		switch (tabIndex) {
		case R.id.gove_radioButton1:
			changeContent("园区企业", EFragment1.class, null);
			break;
		case R.id.gove_radioButton2:
			changeContent("推荐企业", EFragment2.class, null);
			break;
		case R.id.gove_radioButton3:
			changeContent("产品展示", EFragment3.class, null);
			break;
		case R.id.gove_radioButton4:
			changeContent("招聘信息", EFragment4.class, null);
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.gove_radioButton1:
			tabIndex = R.id.gove_radioButton1;
			changeContent("园区企业", EFragment1.class, null);
			break;
		case R.id.gove_radioButton2:
			tabIndex = R.id.gove_radioButton2;
			changeContent("推荐企业", EFragment2.class, null);

			break;
		case R.id.gove_radioButton3:
			tabIndex = R.id.gove_radioButton3;
			changeContent("产品展示", EFragment3.class, null);
			break;
		case R.id.gove_radioButton4:
			tabIndex = R.id.gove_radioButton4;
			changeContent("招聘信息", EFragment4.class, null);
			break;
		}

	}

	/**
	 * Example: the first time tag "推荐企业" is used, no fragment is found, so EFragment2 is built by
	 * class name with args; a later switch back reuses the instance found under that tag.
	 */
	private void changeContent(String tag, Class<?> clss, Bundle args) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (fragment == null) {
			ft.replace(R.id.content,
					Fragment.instantiate(this, clss.getName(), args), tag);
		} else {
			ft.replace(R.id.content, fragment, tag);
		}
		baseTitle.setText(tag);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key here closes the whole screen at once, so the entries that
		// changeContent adds to the back stack are never popped one by one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

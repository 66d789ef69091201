/*
 * Shows a department's details inside one content container, with a row of four radio tabs above
 * it. When the activity is created it shows DepDetailFragment, and each newly checked tab replaces
 * what the container holds. Tab 1 builds a new DepDetailFragment. The other tabs go through
 * changeContent with a "detail" flag and their own arguments, and reuse a tagged fragment if the
 * fragment manager still holds one.
 */
package cn.com.rensanex.ssl.ui.government;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCheckedChange;

/**
 * 各个部门详细信息
 */
public class DepDetailActivity extends BaseActivity{

	@ViewInject(R.id.gove_radioButton1)
	RadioButton mRbTab1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_dep_detail);
		
		// The arguments are null, so DepDetailFragment takes its department from this activity's
		// intent, not from its arguments.
		Fragment details=Fragment.instantiate(mAct, DepDetailFragment.class.getName(), null);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, details);
		ft.commit();
	}
		@OnCheckedChange({ R.id.gove_radioButton1, R.id.gove_radioButton2, R.id.gove_radioButton3, R.id.gove_radioButton4 })
	public void onViewChange(View tvView, boolean isChecked) {
		// The radio group calls this for the button being unchecked as well as the one being
		// checked, so only the checked call acts and each switch commits one transaction.
		if (isChecked) {
			Fragment details = null;
			Bundle bundle = new Bundle();
			switch (tvView.getId()) {
			case R.id.gove_radioButton1:
				details = Fragment.instantiate(mAct, DepDetailFragment.class.getName(), null);
				break;
			case R.id.gove_radioButton2:
				bundle.putInt("id", 1);
				bundle.putBoolean("detail", true);
				// For example, tab 2 passes id=1 and detail=true, and the fragment is tagged
				// "Fragment2" so a later visit to this tab can find it again.
				changeContent("Fragment2", Fragment2.class, bundle);
				break;
			case R.id.gove_radioButton3:
				bundle.putBoolean("detail", true);
				changeContent("Fragment3", Fragment3.class, bundle);
				break;
			case R.id.gove_radioButton4:
				bundle.putInt("type", 2);
				bundle.putBoolean("detail", true);
				changeContent("Fragment1", Fragment1.class, bundle);
				break;
			default:
				break;
			}
			// Only tab 1 sets details; tabs 2 to 4 have already committed their own transaction
			// inside changeContent.
			if (details != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fl_content, details);
				ft.commit();
			}
		}
	}
		/** 改变填充Fragment的内容 */
	private void changeContent(String tag, Class<?> cls, Bundle args) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		/** 判断（fragment已存在即切换）*/
		if (fragment == null) {
			// The args are used only when the fragment is first created. A fragment found by its
			// tag keeps the arguments it was built with.
			ft.replace(R.id.fl_content, Fragment.instantiate(this, cls.getName(), args), tag);
		} else {
			ft.replace(R.id.fl_content, fragment, tag);
		}
		ft.commit();
	}
}

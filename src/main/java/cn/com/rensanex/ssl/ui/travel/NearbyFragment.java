package cn.com.rensanex.ssl.ui.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.ui.BaseFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 附近：餐饮、住宿、景区、公交、休闲、购物、自行车租赁。 A category opens the map with extra "TYPE",
 * the category's number from 1 to 7 in that order; 政府部门 opens the departments.
 */
public class NearbyFragment extends BaseFragment {
	@ViewInject(R.id.base_title)
	private TextView baseTitle;
	@ViewInject(R.id.left_button)
	private Button headLeft;
	@ViewInject(R.id.right_button)
	private Button headRight;

	private int[] categories = { R.id.canyin, R.id.zhusu, R.id.jingqu, R.id.gongjiao, R.id.xiuxian,
			R.id.shopping, R.id.zixingchezulin };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby, container, false);
		ViewUtils.inject(this, view);
		headLeft.setBackgroundResource(R.drawable.selector_gover1_top_left);
		baseTitle.setText("附近");
		headRight.setVisibility(View.GONE);
		return view;
	}

	@OnClick({ R.id.canyin, R.id.zhusu, R.id.jingqu, R.id.gongjiao, R.id.xiuxian, R.id.shopping,
			R.id.zixingchezulin })
	public void onClickCategory(View v) {
		int type = 0;
		for (int i = 0; i < categories.length; i++) {
			if (categories[i] == v.getId()) {
				type = i + 1;
			}
		}
		// The map screen belongs to the map part of the app and is started by its class name.
		Intent intent = new Intent();
		intent.setClassName(mContext, "cn.com.rensanex.ssl.ui.map.MapActivity");
		intent.putExtra("TYPE", type);
		startActivity(intent);
	}

	@OnClick(R.id.tvGetDepId)
	public void onClickDepartments(View v) {
		startActivity(new Intent(mContext, Fragment4Activity.class));
	}
}

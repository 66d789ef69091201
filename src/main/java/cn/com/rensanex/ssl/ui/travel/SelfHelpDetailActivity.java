/*
 * Shows one department's name, contact, phone and work location from the GetSelfServiceInfo that
 * SelfHelpActivity passes as "info", and lets the user dial its phone number. initView reads the
 * extra, so onClickPhone relies on it having run first.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.GetSelfServiceInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SelfHelpDetailActivity extends BaseActivity {

	@ViewInject(R.id.right_button)
	private Button rightButton;
	@ViewInject(R.id.DepartmentName)
	private TextView DepartmentName;
	@ViewInject(R.id.DepLinkman)
	private TextView DepLinkman;
	@ViewInject(R.id.DepPhone)
	private TextView DepPhone;
	@ViewInject(R.id.WorkLocation)
	private TextView WorkLocation;

	GetSelfServiceInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_self_help_details);
		setBarTitle("部门详细");
		initView();
	}

	@Override
	public void initView() {
		rightButton.setVisibility(View.GONE);
		// The extra must be present, since every setText below dereferences it.
		info = (GetSelfServiceInfo) getIntent().getSerializableExtra("info");
		DepartmentName.setText(info.getDepartmentName());
		DepLinkman.setText(info.getDepLinkman());
		DepPhone.setText(info.getDepPhone());
		WorkLocation.setText(info.getWorkLocation());
	}

	@OnClick(R.id.ibtn_callphone)
	public void onClickPhone(View v) {
		// A null or empty phone makes the tap do nothing; otherwise ACTION_DIAL opens the dialer
		// with the number filled in and does not place the call itself.
		if (!TextUtils.isEmpty(info.getDepPhone())) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + info.getDepPhone()));
			startActivity(intent);
		}
	}
}

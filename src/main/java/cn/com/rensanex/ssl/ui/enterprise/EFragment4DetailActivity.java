/*
 * Shows the details of one job posting that EFragment4 passes under the "EFragment4Info" key. The
 * logo comes from Constant.HOST_URL plus the logo path, and the text views are filled from the
 * posting's fields, some with a fixed label or a currency sign in front.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.EFragment4Info;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class EFragment4DetailActivity extends BaseActivity {
	@ViewInject(R.id.imgUrl)
	private ImageView imgUrl;
	@ViewInject(R.id.title)
	private TextView tvName;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.tel)
	private TextView tel;
	@ViewInject(R.id.recordName)
	private TextView  recordName;
	@ViewInject(R.id.money)
	private TextView  money;
	@ViewInject(R.id.tv_postRequirements)
	private TextView postRequirements;
	@ViewInject(R.id.tv_describe)
	private TextView describe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_efragment4_detail);
		setBarTitle("招聘详情");
		setRightButtonNotEnable();
		// The launching intent must carry this extra, because every line below reads its fields.
		EFragment4Info info = (EFragment4Info) getIntent().getSerializableExtra("EFragment4Info");
		// The logo path is appended to Constant.HOST_URL, so it is taken as relative to that host.
		mImageLoader.displayImage(Constant.HOST_URL+info.getLogoUrl(), imgUrl);
		tvName.setText(info.getPositionName());
		time.setText(info.getAdd_Time());
		address.setText(info.getMonadName());
		tel.setText("电话："+info.getContactTel());
		recordName.setText(info.getRecordName());
		// Adds the "￥" sign in front of the working conditions text, so a value of 5000 shows as
		// ￥5000.
		money.setText("￥"+info.getWorkingConditions());
		postRequirements.setText(info.getPostRequirements());
		// The description is set as plain text here, while the product detail screen renders its
		// description as HTML.
		describe.setText(info.getDescribe());
	}
}

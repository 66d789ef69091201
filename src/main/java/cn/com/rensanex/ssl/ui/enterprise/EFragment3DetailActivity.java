/*
 * Shows the details of one product that EFragment3 passes under the "info" key. The image comes
 * from Constant.HOST_URL plus the file path, and each text field gets a fixed label in front.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.EFragment3Info;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class EFragment3DetailActivity extends BaseActivity {
	
	@ViewInject(R.id.ivImageUrl)
	private ImageView ivImageUrl;
	@ViewInject(R.id.tvName)
	private TextView tvname;
	@ViewInject(R.id.tvType)
	private TextView tvType;
	@ViewInject(R.id.tvColor)
	private TextView tvColor;
	@ViewInject(R.id.tvNames)
	private TextView tvNames;
	@ViewInject(R.id.tvXiangxi)
	private TextView tvXiangxi;
	EFragment3Info info;
	@ViewInject(R.id.right_button)
	private Button right_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_efragment3_detail);
		setBarTitle("产品详情");
		initView();
	}

	@Override
	public void initView() {
		// The title bar's right button is hidden, since this screen has no action for it.
		right_button.setVisibility(View.GONE);
		// The launching intent must carry this extra, because every line below reads from info.
		info = (EFragment3Info) getIntent().getSerializableExtra("info");
		mImageLoader.displayImage(Constant.HOST_URL+info.getFilePath(), ivImageUrl);
		tvname.setText(info.getMonadName());
		tvType.setText("产品类型："+info.getProductTypeName());
		tvNames.setText("品牌名称："+info.getName());
		// The description is rendered as HTML, so markup from the server shows as formatted text.
		tvXiangxi.setText(Html.fromHtml(info.getDescribe()));
		tvColor.setText("颜色分类："+info.getProductColour());
	}
}

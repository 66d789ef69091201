/*
 * Shows one listing received whole in the intent, so it makes no network call. onCreate reads the
 * extra before initView, which formats price, place, sex and age and fills the photo grid. The
 * phone text opens the dialer with the number filled in, and the comment button and the top-right
 * button pass the same listing on to the comment screen and the comment list.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.adapter.PhotoGridViewAdapter;
import cn.com.rensanex.ssl.model.HousekeepInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 信息详情: one listing passed in the "HousekeepInfo" extra, with its photos, a call button and
 * the ways to its reviews (write one, or read them all).
 */
public class HousekeepDetailActivity extends BaseActivity {
	@ViewInject(R.id.right_button)
	private Button rightButton;
	@ViewInject(R.id.title_tv)
	private TextView titleTv;
	@ViewInject(R.id.zujin_tv)
	private TextView priceTv;
	@ViewInject(R.id.address)
	private TextView addressTv;
	@ViewInject(R.id.content)
	private TextView contentTv;
	@ViewInject(R.id.name)
	private TextView nameTv;
	@ViewInject(R.id.sex)
	private TextView sexTv;
	@ViewInject(R.id.time_tv)
	private TextView timeTv;
	@ViewInject(R.id.tel)
	private TextView telTv;
	@ViewInject(R.id.photo_gv)
	private GridView photoGv;

	private HousekeepInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_housekeep_detail);
		setBarTitle("信息详情");
		// Must run before initView, which reads info in nearly every line.
		info = (HousekeepInfo) getIntent().getSerializableExtra("HousekeepInfo");
		initView();
	}

	@Override
	public void initView() {
		rightButton.setText("评论");
		titleTv.setText(info.getTitle());
		// The price reads as in the list: "50元", "面议", or "1500元/月".
		if (TextUtils.isEmpty(info.getUnitName())) {
			priceTv.setText(info.getPrice() + "元");
		} else if (info.getUnitName().equals("面议")) {
			priceTv.setText(info.getUnitName());
		} else {
			priceTv.setText(info.getPrice() + "元/" + info.getUnitName());
		}
		// County and community are joined with no separator.
		addressTv.setText(info.getCountyName() + info.getCommunityName());
		contentTv.setText(info.getDescription());
		nameTv.setText(info.getUserName());
		// getSex() indexes this array: 0 女, 1 男, 2 不限.
		String[] sexes = { "女", "男", "不限" };
		// Age shows only when present and not "0": sex 1 with age "30" gives "男 30岁", with "0"
		// just "男".
		String age = TextUtils.isEmpty(info.getAge()) || info.getAge().equals("0") ? "" : " " + info.getAge() + "岁";
		sexTv.setText(sexes[info.getSex()] + age);
		timeTv.setText(info.getAddTime());
		telTv.setText(info.getPhone());
		// The URLs are comma-separated: "a.jpg,b.jpg" gives two cells; an empty value leaves the
		// grid without an adapter.
		if (!TextUtils.isEmpty(info.getImageUrls())) {
			photoGv.setAdapter(new PhotoGridViewAdapter(mContext, info.getImageUrls().split(",")));
		}
	}

	@OnClick(R.id.tel)
	public void onClickPhone(View v) {
		if (!TextUtils.isEmpty(info.getPhone())) {
			// ACTION_DIAL opens the dialer with the number filled in and waits for the user, so no
			// call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + info.getPhone()));
			startActivity(intent);
		}
	}

	@OnClick(R.id.comment_button)
	public void onClickComment(View v) {
		Intent intent = new Intent(mContext, TravelCommentActivity.class);
		intent.putExtra("HousekeepInfo", info);
		startActivity(intent);
	}

	@OnClick(R.id.right_button)
	public void onClickCommentList(View v) {
		Intent intent = new Intent(mContext, TravelCommentListActivity.class);
		intent.putExtra("HousekeepInfo", info);
		startActivity(intent);
	}
}

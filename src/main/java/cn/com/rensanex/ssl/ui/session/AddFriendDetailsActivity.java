/*
 * Shows a user's card from the FriendsInfo passed as the "info" extra and can send that user a
 * friend request. initView fills the avatar, name, number, sex icon, region and remark, then
 * decides whether the add button is visible. A click first checks that the current user has a name
 * and picture and is not adding themselves. addfriend then posts S_FriendRequest and shows the
 * server's message.
 */
package cn.com.rensanex.ssl.ui.session;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;
import cn.com.rensanex.ssl.view.RoundedImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 查看用户信息
 * 
 */
public class AddFriendDetailsActivity extends BaseActivity {

	private FriendsInfo info;

	@ViewInject(R.id.right_button)
	private Button right_button;
	@ViewInject(R.id.img_avatar)
	private RoundedImageView ivImgAvatar;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	@ViewInject(R.id.user_remark)
	private TextView user_remark;
	@ViewInject(R.id.circle_name)
	private TextView circle_name;
	@ViewInject(R.id.img_sex)
	private ImageView img_sex;
	@ViewInject(R.id.cityCode)
	private TextView cityCode;
	@ViewInject(R.id.addFriendBtn)
	private Button addFriendBtn;
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_add_friend_details);
		setBarTitle("添加朋友");
		initView();
	}

	@Override
	public void initView() {
		// If there is no tag, the layout's own visibility stands; "1" hides the button and any
		// other number shows it, while non-numeric text throws.
		if (getIntent().getStringExtra("tag") != null) {
			tag = Integer.parseInt(getIntent().getStringExtra("tag"));
			if (tag == 1) {
				addFriendBtn.setVisibility(View.GONE);
			} else {
				addFriendBtn.setVisibility(View.VISIBLE);
			}
		}
		right_button.setVisibility(View.GONE);
		// The info extra is required, since every following line dereferences it.
		info = (FriendsInfo) getIntent().getSerializableExtra("info");
		mImageLoader.displayImage(Constant.HOST_URL + info.getUser_picture(),
				ivImgAvatar);
		circle_name.setText(info.getUser_name());
		user_name.setText(info.getNumber());
		// The sex is trimmed before comparing: "男" gives the male icon, and any other text gives
		// the female icon.
		img_sex.setImageResource("男".equals(info.getUser_sex().trim())?R.drawable.icon_male:R.drawable.icon_female);

		// The application turns the province and city codes into the text shown.
		String cityCode_str = application.getProvinceAndCity(
				info.getUser_province(), info.getUser_city());
		Log.i("info", info.getUser_province() + "-------"
				+ info.getUser_city() + cityCode_str);
		cityCode.setText(cityCode_str);
		user_remark.setText(info.getUser_remark());
		// Checked after the tag, so the user's own card, or an info whose T is "1", hides the
		// button even when the tag asked to show it.
		if (application.getUser_2().getID() == info.getID() || info.getT().equals("1")) {
			addFriendBtn.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.addFriendBtn)
	public void onClickAddFriend(View view) {
		// A request goes out only when neither the name nor the picture equals the empty string.
		if (!"".equals(application.getUser_2().getUser_name())&&!"".equals(application.getUser_2().getUser_picture())) {
			// 按用户ID判断是不是自己（user_id 是推送用的ID，未开通推送时都为空）
			if (application.getUser_2().getID() == info.getID())  {
				application.showToast(mContext, "不能添加自己");
				return;
			}
			addfriend();
		}else{
			application.showToast(mContext, "请补全个人信息（头像或名字）");
		}
	}

	public void addfriend() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("userid", application.getUser_2().getID());
		map.put("friendid", info.getID());
		// A fixed greeting is sent as the request message.
		map.put("ppplyfordescribe", "可以加你好友吗？");
		map.put("user_name", application.getUser_2().getUser_name());
		map.put("user_picture", application.getUser_2().getUser_picture());
		showDialog("正在努力加载中");
		WebServiceUtils.callWebService("S_FriendRequest", map,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(Object result) {
						if (result != null) {
							Bean bean = JSON.parseObject(result.toString(),
									Bean.class);
							int state = bean.getState();
							// States 0 and 1 both toast the server's msg prefixed with "添加"; other
							// states stay silent.
							switch (state) {
							case 0:
								showToast("添加" + bean.getMsg());
								break;
							case 1:
								showToast("添加" + bean.getMsg());
								break;
							default:
								break;
							}

						}
						// Runs after handling, so the dialog also closes on a null result.
						dismissDialog();
					}

					@Override
					public Context connectException() {
						return mContext;
					}
				});
	}
}

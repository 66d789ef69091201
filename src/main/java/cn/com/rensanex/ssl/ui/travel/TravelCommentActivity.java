/*
 * Lets a logged-in user rate and review the HousekeepInfo item passed in the intent under
 * "HousekeepInfo". Moving the rating bar updates a quality label, and the comment button sends the
 * user ID, trimmed text, rating and item ID to "S_ConvenienceCommentAdd", closing the screen when
 * the reply's state is 1.
 */
package cn.com.rensanex.ssl.ui.travel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.HousekeepInfo;
import cn.com.rensanex.ssl.ui.BaseActivity;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class TravelCommentActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
	@ViewInject(R.id.etContent)
	private EditText etContent;
	@ViewInject(R.id.rbLevel)
	private RatingBar rbLevel;
	@ViewInject(R.id.tvLevel)
	private TextView tvLevel;
	@ViewInject(R.id.btn_comment)
	private Button btnComment;
	private HousekeepInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(this, R.layout.activity_travel_comment);
		setBarTitle("用户评论");
		setRightButtonNotEnable();
		rbLevel.setOnRatingBarChangeListener(this);
		info = (HousekeepInfo) getIntent().getSerializableExtra("HousekeepInfo");
	}

	@OnClick(R.id.btn_comment)
	public void btnCommentClick(View v) {
		// The user object is null-checked before its ID, and an ID of zero also counts as logged
		// out.
		if (application.getUser_2() == null || application.getUser_2().getID() == 0) {
			showToast("登录之后才能评论");
			return;
		}
		// Trimming makes text made only of spaces count as empty.
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("写下您对服务的评价");
			etContent.setFocusable(true);
			etContent.requestFocus();
			return;
		} else {
			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("UserID", application.getUser_2().getID());
			properties.put("Content", content);
			// The rating goes as a string of the float, so 3.5 stars is sent as "3.5".
			properties.put("Level", rbLevel.getRating() + "");
			properties.put("ConvenienceID", info.getID());
			Log.d("ff",application.getUser_2().getID()+","+content+","+rbLevel.getRating()+","+info.getID());
			WebServiceUtils.callWebService("S_ConvenienceCommentAdd", properties, new WebServiceUtils.WebServiceCallBack() {
				@Override
				public void callBack(Object result) {
					Bean bean = JSON.parseObject(result.toString(), Bean.class);
					Log.d("aa", bean.toString());
					// Only state 1 shows a toast and closes the screen; state 0 and any other
					// value leave it open without a message.
					switch (bean.getState()) {
					case 1:
						showToast("评论成功");
						finish();
						break;
					case 0:
						break;
					default:
						break;
					}
				}

				@Override
				public Context connectException() {
					return mContext;
				}
			});
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		Log.d("cc", rating + "");
		// Half-star values are exact in float, so equality tests are reliable. Ratings 0 to 1 read
		// poor, 1.5 to 2 fair, 2.5 to 3 good and 3.5 to 4 excellent; anything else, such as 4.5 or
		// 5, falls to the last branch, so 4.5 shows "服务质量：十分满意（4.5）".
		if (rating == 0 || rating == (float) 0.5 || rating == 1)
			tvLevel.setText("服务质量：差（" + rating + "）");
		else if (rating == (float) 1.5 || rating == 2)
			tvLevel.setText("服务质量：一般（" + rating + "）");
		else if (rating == (float) 2.5 || rating == 3)
			tvLevel.setText("服务质量：良好（" + rating + "）");
		else if (rating == (float) 3.5 || rating == 4)
			tvLevel.setText("服务质量：优秀（" + rating + "）");
		else
			tvLevel.setText("服务质量：十分满意（" + rating + "）");
	}
}

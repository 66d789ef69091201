/*
 * Shows each HousekeepInfo with its first picture, title, county and community, description and a
 * price line. When the adapter is built with flag 1, each row also gets a label for the entry's
 * close state. Tapping the label flips that state locally and reports the new value to the
 * BM_Close web service.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.HousekeepInfo;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class HousekeepingAdapter extends BaseListAdapter<HousekeepInfo> {
	private int flag;// 是否显示关闭、开启按钮

	public HousekeepingAdapter(Context context, int flag) {
		super(context);
		this.flag = flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (null == convertView) {
			convertView = mInflater
					.inflate(R.layout.listitem_housekeep, null);
			viewHolder = new ViewHolder();
			viewHolder.tvHouseName = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
			viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
			viewHolder.tvHousePrice = (TextView) convertView.findViewById(R.id.tvHousePrice);
			viewHolder.closeTv = (TextView) convertView.findViewById(R.id.button);
			viewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.imageUrl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HousekeepInfo info = mList.get(position);
		// The holder is also stored on the label, so the click handler can reach the label through
		// the clicked view.
		viewHolder.closeTv.setTag(viewHolder);
		// getImageUrls() holds a comma-separated list, and only the first entry is shown:
		// "a.jpg,b.jpg" loads HOST_URL plus "a.jpg". With no URLs the drawable is cleared, so a
		// recycled row drops the previous picture.
		if (!TextUtils.isEmpty(info.getImageUrls())) {
			String[] url = info.getImageUrls().split(",");
			imageLoader.displayImage(Constant.HOST_URL + url[0], viewHolder.imageUrl);
		} else {
			viewHolder.imageUrl.setImageDrawable(null);
			viewHolder.imageUrl.setBackgroundResource(R.drawable.avatar_bg);
		}
		viewHolder.tvHouseName.setText(info.getTitle());
		viewHolder.typeTv.setText(info.getCountyName() + info.getCommunityName());
		viewHolder.phoneTv.setText(info.getDescription());
		
		// The price text depends on the unit. With no unit it is the price followed by 元, and the
		// unit 面议 replaces the price entirely. Any other unit gives price, 元/ and the unit, so a
		// price of 50 with unit 次 reads 50元/次.
		if (TextUtils.isEmpty(info.getUnitName())) {
			String unitname = "元";
			viewHolder.tvHousePrice.setText(info.getPrice()+ unitname);
		}else {
			Log.i("info", "unitname===>>>"+info.getUnitName());
			String unitname ;
			if(info.getUnitName().equals("面议")){
				unitname = info.getUnitName();
				viewHolder.tvHousePrice.setText(unitname);
			}else{
				unitname = "元/"+info.getUnitName();
				viewHolder.tvHousePrice.setText(info.getPrice()+ unitname);
			}
		}

		// getIsClose() must not be null here, because equals is called on it. A value of "1"
		// labels the button 关闭, and anything else labels it 开启.
		if (flag == 1) {// 显示关闭、开启按钮
			viewHolder.closeTv.setVisibility(View.VISIBLE);
			viewHolder.closeTv.setText((info.getIsClose().equals("1") == true) ? "关闭"
					: "开启");
			viewHolder.closeTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This local flag shadows the adapter's flag field and holds the value sent to
					// the server.
					int flag;
					final ViewHolder viewHolder = (ViewHolder) v.getTag();
					// Sends flag 2 when getIsClose() is "1", otherwise 1. The label and info's close
					// value flip at once, before the reply.
					if (info.getIsClose().equals("1")) {
						flag = 2;
						viewHolder.closeTv.setText("开启");
					} else {
						flag = 1;
						viewHolder.closeTv.setText("关闭");
					}
					info.setIsClose(String.valueOf(flag));
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", info.getID());
					map.put("flag", flag);
					WebServiceUtils.callWebService("BM_Close", map,
							new WebServiceUtils.WebServiceCallBack() {

								@Override
								public void callBack(Object result) {
									// The server's message is shown in a toast using the
									// application context. A null result shows nothing, and in
									// either case the local flip stays as it is.
									if (result != null) {
										Bean bean = JSON.parseObject(result
												.toString(), Bean.class);
										Toast.makeText(
												application
														.getApplicationContext(),
												bean.getMsg(),
												Toast.LENGTH_LONG).show();
									}
								}

								@Override
								public Context connectException() {
									return mContext;
								}
							});
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvHouseName, typeTv, tvHousePrice,phoneTv;
		TextView tvHouseYear, tvHouseDistance, tvHouseProvince, tvHouseAge;
		RatingBar ratingbar;
		TextView closeTv;
		ImageView imageUrl;
	}

}

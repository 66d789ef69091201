/*
 * Lists incoming friend requests, each with an avatar, a name and one button whose look depends on
 * whether the sender is already a friend. Pressing the button on a pending request sends an accept
 * reply to the S_FriendeRply web service. On success, the local friend record, the row's model and
 * the button are all updated, so the row keeps its accepted state on later binds. The list data,
 * image loader, options, application and dbUtils are inherited from BaseListAdapter.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.AddFriendInfo;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class AddFriendAdapter extends BaseListAdapter<AddFriendInfo> {

	Context mContext ;

	public AddFriendAdapter(Context context) {
		super(context);
		this.mContext = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_new_friends, null);
			viewHolder = new ViewHolder();
			viewHolder.add_img = (ImageView) convertView
					.findViewById(R.id.add_img);
			viewHolder.add_name = (TextView) convertView
					.findViewById(R.id.add_name);
			viewHolder.add_yes_btn = (Button) convertView
					.findViewById(R.id.add_yes_btn);
			viewHolder.content=(TextView) convertView
					.findViewById(R.id.add_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AddFriendInfo info=mList.get(position);
		// The avatar URL is Constant.HOST_URL followed by the request's file path.
		imageLoader.displayImage(Constant.HOST_URL+info.getFilePath(), viewHolder.add_img,options);
		viewHolder.add_name.setText(info.getRealName());
		// Both text views receive the real name.
		viewHolder.content.setText(info.getRealName());
		// An isFriend value of "0" marks a pending request. Any other value, including null, shows
		// the already-friend label with no background.
		if (!"0".equals(info.getIsFriend())) {
			viewHolder.add_yes_btn.setText("已是好友");
			viewHolder.add_yes_btn.setBackgroundResource(0);
		} else {
			viewHolder.add_yes_btn.setText("接受");
			viewHolder.add_yes_btn.setBackgroundResource(R.color.common_blue_color);
		}
		
		// A new listener is set on every bind, so a recycled button always acts on the current
		// row's info.
		viewHolder.add_yes_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Accepting requires the current user's name and picture to be non-empty, because
				// both are sent with the reply.
				if("".equals(application.getUser_2().getUser_name())||"".equals(application.getUser_2().getUser_picture())){
						application.showToast(mContext, "请补全个人信息（头像或名字）");
						return;
				}
				final Button btn = (Button) v;
				// After the profile check, pressing the button on a row that is already a friend
				// does nothing.
				if ("0".equals(info.getIsFriend()))
				{
					HashMap<String, Object> maps = new HashMap<String, Object>();
					maps.put("userid", info.getUID());
					// userid comes from getUID and friendid from getUserID of the request.
					// friendstate 135 is sent as given.
					maps.put("friendid", info.getUserID());
					maps.put("replydescribe", "同意");
					maps.put("user_name", application.getUser_2().getUser_name());
					maps.put("friendstate", 135);
					maps.put("user_picture", application.getUser_2().getUser_picture());
					WebServiceUtils.callWebService("S_FriendeRply", maps, new WebServiceUtils.WebServiceCallBack() {

						@Override
						public void callBack(Object result) {
							Log.i("xmpp", String.valueOf(result));
							// A null result is ignored, so the button stays unchanged and can be
							// pressed again.
							if(result!=null){
								Bean bean=JSON.parseObject(result.toString(), Bean.class);
		    					int status=bean.getState();
		    					switch (status) {
								case 1:
									application.showToast(mContext, "添加" + bean.getMsg());
									// Setting isFriend to "1" makes later binds show the friend
									// label and makes further presses do nothing.
									dbUtils.updateFriend(info.getUserID(), 1);
									info.setIsFriend("1");
									btn.setBackgroundResource(0);
									btn.setText("已验证");
									btn.setFocusable(false);
									break;
								default:
									// Any other state only shows the server's message, and nothing
									// local changes.
									application.showToast(mContext, "添加" + bean.getMsg());
									break;
								}
							}
						}

						@Override
						public Context connectException() {
							// Supplies mContext to WebServiceUtils through this callback.
							return mContext;
						}
					});
					
				}
				
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView add_img;
		TextView add_name;
		Button add_yes_btn;
		TextView content;
	}

}

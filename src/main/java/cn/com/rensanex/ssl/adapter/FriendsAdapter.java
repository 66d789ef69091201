/*
 * Lists FriendsInfo rows, where a horizontal swipe reveals that row's delete button and a tap is
 * reported through the Handler given to the constructor. The fields x, y and curDel_btn belong to
 * the adapter, not to a row, so only the last revealed button is tracked and each new press hides
 * it. Deleting calls the S_FriendeDelete web service. On success, the friend and their session are
 * removed from local storage, and then message 2 is sent to the handler.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.FriendsInfo;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class FriendsAdapter extends BaseListAdapter<FriendsInfo>{

	/**
	 * Receives message 1, carrying the row position, for a tap, and message 2 after a successful
	 * delete.
	 */
	private Handler handler;
	Context mContext;
	public FriendsAdapter(Context context,Handler handler) {
		super(context);
		mContext=context;
		this.handler=handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.listitem_friends, null);
			viewHolder = new ViewHolder();
			viewHolder.ivUserPic = (ImageView) convertView.findViewById(R.id.ivUserPic);
			viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tvNickName);
			viewHolder.tvSignature = (TextView) convertView.findViewById(R.id.tvSignature);
			viewHolder.btnDel = (Button) convertView.findViewById(R.id.del);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final FriendsInfo info = mList.get(position);
		viewHolder.tvNickName.setText(info.getUser_name());
		viewHolder.tvSignature.setText(info.getUser_remark());
		imageLoader.displayImage(Constant.HOST_URL + info.getUser_picture(), viewHolder.ivUserPic);
		// Returning true consumes every touch event on the row, so the row's own click handling
		// does not run.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// v is the row view itself, whose tag is the ViewHolder set when the row was
				// inflated.
				ViewHolder holder = (ViewHolder) v.getTag();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    if (curDel_btn != null) {
                        curDel_btn.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // y holds the X position where the finger lifted, not a vertical coordinate. A
                    // press at x=100 lifted at 130 differs by 30, which is above 20, so this row's
                    // button appears. Lifted at 110, the difference is 10 and the tap is sent
                    // instead.
                    y = event.getX();
                    if (holder.btnDel != null) {
                        if (Math.abs(x - y) > 20) {
                            // x距离大于20出现删除按钮
                            holder.btnDel.setVisibility(View.VISIBLE);
                            curDel_btn = holder.btnDel;
                        } else {
                            // 竖直方向按钮有效
                            Message msg = new Message();
                            msg.what=1;
                            // position is captured when this listener is attached; since a new
                            // listener is attached on each bind, it matches the item the row now
                            // shows.
                            msg.obj=position;
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                }
                return true;
			}
		});
        viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            	if (curDel_btn != null) {
                    curDel_btn.setVisibility(View.GONE);
                }
            	HashMap<String, Object> map=new HashMap<String, Object>();
            	map.put("userid", application.getUser_2().getID());
            	map.put("friendid",info.getID());
            	WebServiceUtils.callWebService("S_FriendeDelete", map, new WebServiceUtils.WebServiceCallBack() {
            		
            		@Override
            		public void callBack(Object result) {
            			Log.i("info", String.valueOf(result));
            			// A null result does nothing. State 1 shows the returned data and removes
            			// the friend locally. State 2 only shows the returned data, and any other
            			// state is ignored.
            			if (result != null) {
            				Bean bean=JSON.parseObject(result.toString(),Bean.class);
            				switch (bean.getState()) {
            				case 1://请求成功
            					application.showToast(mContext, bean.getData());
            					
            					 //删除一个好友
            					dbUtils.deteleFriend(info.getID()+"");
            					dbUtils.deteleSessionById(info.getLogin_name(),application.getUser_2().getUser_mobile());
            					Message msg = new Message();
            					msg.what=2;
            					handler.sendMessage(msg);
            					
            					break;
            				case 2:
            					application.showToast(mContext, bean.getData());
            					break;
            				default:
            					break;
            				}
            			}
            		}
            		
            		@Override
            		public Context connectException() {
            			return mContext;
            		}
            	});
            	
            }
        });
		
		return convertView;
	}
	
	private float x;
    private float y;
    private Button curDel_btn;
    
	static class ViewHolder{
		ImageView ivUserPic;
		TextView tvNickName;
		TextView tvSignature;
		Button btnDel;
	}
	

}

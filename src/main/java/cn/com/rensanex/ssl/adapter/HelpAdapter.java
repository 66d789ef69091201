/*
 * Fills each listitem_selfservice row with five text fields of a SelfService entry: department
 * name, contact person, phone, work location and service description. Rows are reused through a
 * ViewHolder stored as the view's tag, and no click handling is attached.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.model.SelfService;

public class HelpAdapter extends BaseListAdapter<SelfService> {
	public HelpAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (null == convertView) {
			convertView = mInflater
					.inflate(R.layout.listitem_selfservice, null);
			viewHolder = new ViewHolder();
			viewHolder.DepartmentName = (TextView) convertView
					.findViewById(R.id.service_agencies_tv);
			viewHolder.contactTv = (TextView) convertView
					.findViewById(R.id.contact_tv);
			viewHolder.phoneTv = (TextView) convertView
					.findViewById(R.id.phone_tv);
			viewHolder.addressTv = (TextView) convertView
					.findViewById(R.id.address_tv);
			viewHolder.descTv = (TextView) convertView
					.findViewById(R.id.desc_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps text left over from the
		// item it showed before.
		final SelfService info = mList.get(position);
		viewHolder.DepartmentName.setText(info.getDepName());
		viewHolder.contactTv.setText(info.getDepLinkman());
		viewHolder.phoneTv.setText(info.getDepPhone());
		viewHolder.addressTv.setText(info.getWorkLocation()); 
		viewHolder.descTv.setText(info.getS_Content());
		return convertView;
	}

	static class ViewHolder {
		TextView DepartmentName;// 服务机构
		TextView contactTv;// 联系人
		TextView phoneTv;// 电话
		TextView addressTv;// 办公地址
		TextView descTv;// 照料服务描述
	}

}

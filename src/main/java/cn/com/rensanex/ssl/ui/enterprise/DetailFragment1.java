/*
 * Shows one enterprise's profile, fetched from the "MonadDetailed" service for the "id" fragment
 * argument. onCreateView inflates the layout, injects the annotated views, reads the id and calls
 * initView. initView sets the title, hides the right button and starts the request. The callback
 * parses a Bean; on state 1 it parses the data into ProductDetailsInfo and hands it to initDate,
 * which fills the logo and text views. On state 0 it shows the server message.
 */
package cn.com.rensanex.ssl.ui.enterprise;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.constants.Constant;
import cn.com.rensanex.ssl.model.Bean;
import cn.com.rensanex.ssl.model.ProductDetailsInfo;
import cn.com.rensanex.ssl.ui.BaseFragment;
import cn.com.rensanex.ssl.utils.WebServiceUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 *企业详情1
 *
 */
public class DetailFragment1 extends BaseFragment {
	@ViewInject(R.id.base_title)
	private TextView base_title;
	
	@ViewInject(R.id.comm_logoUrl)
	private ImageView comm_logoUrl;
	@ViewInject(R.id.comm_monadName)
	private TextView comm_monadName;
	
	@ViewInject(R.id.comm_businessScope)
	private TextView comm_businessScope;
	
	@ViewInject(R.id.tvIndustryName)
	private TextView tvIndustryName;
	@ViewInject(R.id.tvAddress)
	private TextView tvAddress;
	@ViewInject(R.id.tvNatureName)
	private TextView tvNatureName;
	@ViewInject(R.id.tvNumberOfPeopleName)
	private TextView tvNumberOfPeopleName;
	@ViewInject(R.id.tvRegisteredCapital)
	private TextView tvRegisteredCapital;
	@ViewInject(R.id.tvMailBox)
	private TextView tvMailBox;
	@ViewInject(R.id.tvUrl)
	private TextView tvUrl;
	
	@ViewInject(R.id.comm_tel)
	private TextView comm_tel;
	@ViewInject(R.id.comm_address)
	private TextView comm_address;
	@ViewInject(R.id.comm_describe)
	private TextView comm_describe;
	
	@ViewInject(R.id.right_button)
	private Button right_button;

	String id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_detail1,container, false);
		// Injection must come before initView, because base_title and right_button are null until
		// then.
		ViewUtils.inject(this, inflate);
		// The arguments bundle must be present; the id is sent to the service as read, even if the
		// key is absent.
		id = getArguments().getString("id");
		Log.i("info", "id:" + id);
		initView();
		return inflate;
	}
	
	public void initView(){
		base_title.setText("企业详情");
		right_button.setVisibility(View.GONE);
		EnterpriseProduct();
	}
	
	/**
	 * 企业详情
	 */
	public void EnterpriseProduct(){
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("MonadID", id);
		showDialog("正在努力加载中");
		WebServiceUtils.callWebService("MonadDetailed",map,new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(Object result) {
				Log.i("info", String.valueOf(result));
				if(result!=null){
					Bean bean=JSON.parseObject(result.toString(), Bean.class);
					// State 0 toasts the server's msg, state 1 fills the views, and other states
					// leave the views empty.
					switch (bean.getState()) {
					case 0:
						showToast(bean.getMsg());
						break;
					case 1:
						// The Bean's data field is itself a JSON string, so it is parsed a second
						// time into the detail model.
						ProductDetailsInfo info = JSON.parseObject(bean.getData(), ProductDetailsInfo.class);
						initDate(info);
						break;

					default:
						break;
					}
				}
				// Placed after the switch, so the dialog also closes when result is null or the
				// state is unexpected.
				dismissDialog();
			}
 
			@Override
			public Context connectException() {
				return mContext;
			}
		});
	}

	public void initDate(ProductDetailsInfo info){
		// The server's logo path is appended to Constant.HOST_URL to form the full image address.
		mImageLoader.displayImage(Constant.HOST_URL + info.getLogoUrl(), comm_logoUrl);
		comm_monadName.setText(info.getMonadName());
		comm_businessScope.setText(info.getBusinessScope());
		// Labels are joined with plain string concatenation, so a null field shows as the text
		// "null" after the label.
		tvIndustryName.setText("企业类型："+info.getIndustryName());
		tvAddress.setText(info.getAddress());
		tvNatureName.setText("企业性质："+info.getNatureName());
		tvNumberOfPeopleName.setText("企业规模："+info.getNumberOfPeopleName());
		tvRegisteredCapital.setText("注册资金："+info.getRegisteredCapital());
		tvMailBox.setText("企业邮箱："+info.getMailBox());
		tvUrl.setText("公司网址："+info.getUrl());
		comm_tel.setText(info.getPhone());
		// The same address is shown both in tvAddress and in the contact block.
		comm_address.setText(info.getAddress());
		// The description arrives as HTML; Html.fromHtml turns its tags into styled text instead
		// of showing them raw.
		comm_describe.setText(Html.fromHtml(info.getDescribe()));
	}
	
}

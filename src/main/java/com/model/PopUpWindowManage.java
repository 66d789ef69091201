/*
 * Builds a full-screen popup listing three record types and reacts to row taps by calling the
 * registered listener, retitling the host window's bar and closing the popup. getmPopupWindow
 * inflates and wires everything on its first call; each later call only dismisses the existing
 * popup and returns the same instance. Building needs mWindow, because FindViews reads bar_title
 * and bill_type_ic from it, so only the Window constructor prepares a usable object. A listener
 * must be registered before any row is tapped, since the tap handler calls it directly. Every
 * dismissal resets the bill_type_ic image.
 */
package com.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syveto.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopUpWindowManage
{	
	private Context mContext;
	private PopupWindow mPopupWindow;
	private Window mWindow;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;
	private TextView bar_title;
	private ImageView bill_type_ic;
	/**
	 * One callback per list row, matched by position: 0 calls onClick_allData, 1 calls
	 * onClick_inData, 2 calls onClick_outData.
	 */
	public interface OnMyClickListener
	{

		void onClick_allData();

		void onClick_inData();

		void onClick_outData();
		
	}
	private ListView bill_category_listV;
	private OnMyClickListener listener;
	private WindowManager mWindowManager;
	/**
	 * Sets only the context, so mWindow stays null and FindViews cannot resolve its views.
	 */
	public PopUpWindowManage( Context context)
	{
		
		this.mContext = context;
		
	}
	/**
	 * Stores the WindowManager, but no method here reads mWindowManager.
	 */
	public PopUpWindowManage( Context context,WindowManager mWindowManager)
	{
		
		this.mContext = context;
		this.mWindowManager = mWindowManager;
		
	}
	public PopUpWindowManage( Context context,Window mWindow)
	{
		
		this.mContext = context;
		this.mWindow = mWindow;
		
	}
	/**
	 * The id is used only on the first call, as the layout to inflate. For example,
	 * getmPopupWindow(A) builds the popup from A, and a later getmPopupWindow(B) dismisses it and
	 * returns that same popup, still built from A.
	 */
	public PopupWindow getmPopupWindow(int id) 
	{
		getPopupWindowInstance( id);
		return mPopupWindow;
		
	}
	public void registerListener(OnMyClickListener l)
	{
		this.listener = l;
	}
	
	/**
	 * The inflated layout must contain bill_category_listV; each row comes from bill_popup_item,
	 * with the map keys from getData bound to the views in the same array positions.
	 */
	@SuppressWarnings("deprecation")
	private void initPopuptWindow(int id)
	{
		// 获取LayoutInflater实例
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View popupWindow = layoutInflater.inflate(
				id,
				null);
		FindViews();
		bill_category_listV = (ListView) popupWindow.findViewById(R.id.bill_category_listV);
		SimpleAdapter listAdapter = new SimpleAdapter(
				mContext,
				getData(),
				R.layout.bill_popup_item,
				new String[]
				{ "in_imageV",
						"type_textV" },
				new int[]
				{ R.id.in_imageV,
						R.id.type_textV });
		bill_category_listV.setAdapter(listAdapter);
		
		// 创建PopupWindow实例,-1分别代表宽和高
		mPopupWindow = new PopupWindow(popupWindow, -1, -1, true);
		
		// 点击空白处时，隐藏掉mPopupWindow
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		
		// Runs after mPopupWindow exists, because BindLister attaches the dismiss listener to it.
		BindLister();
		
	}
	private void FindViews()
	{
		 bar_title = (TextView) mWindow.findViewById(R.id.bar_title);
		 bill_type_ic = (ImageView) mWindow.findViewById(R.id.bill_type_ic);
	}
	private void BindLister()
	{
		bill_category_listV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// Positions follow the row order in getData, and each title set here repeats that
				// row's text.
				switch (position)
				{
					case 0:
						listener.onClick_allData();
						bar_title.setText("交易记录");
						break;
					case 1:
						listener.onClick_inData();
						bar_title.setText("充值记录");
						break;
					case 2:
						listener.onClick_outData();
						bar_title.setText("消费记录");
						break;

					default:
						break;
				}
				// Runs for every position, so the onDismiss handler below also fires after each
				// tap.
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				bill_type_ic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_title_bar_img_down));
			}
		});
	}
	/**
	 * A non-null popup means it was already built, so this only dismisses it and returns without
	 * rebuilding.
	 */
	private void getPopupWindowInstance( int id) 
	{
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow(id);
		}
		
	}
	// 列表填充数据
	private List<Map<String, Object>> getData()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("in_imageV", R.drawable.bill_all);
		item.put("type_textV", "交易记录");
		list.add(item);
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("in_imageV", R.drawable.in);
		item2.put("type_textV", "充值记录");
		list.add(item2);
		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("in_imageV", R.drawable.out);
		item3.put("type_textV", "消费记录");
		list.add(item3);
		
		return list;
	}
}

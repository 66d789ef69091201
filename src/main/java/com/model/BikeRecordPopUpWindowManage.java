/*
 * Builds and manages a full-screen popup listing three record categories, tied to views in a host
 * Window. getmPopupWindow inflates the layout and builds the popup only on its first call, and
 * later calls dismiss the existing popup. Tapping the first row notifies the registered listener
 * and retitles the host bar. Every tap closes the popup, and every close resets the host's arrow
 * icon. FindViews reads mWindow, so only the constructor taking a Window gives this class what it
 * needs.
 */
package com.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class BikeRecordPopUpWindowManage {

	/**
	 * Callback fired only for the first list row.
	 */
	public interface OnMyBikeRecordClickListener {
		public void onClick_allData();
	}

	/**
	 * Built once, on the first getmPopupWindow call, then reused.
	 */
	private PopupWindow mPopupWindow;
	private Context mContext;
	private Window mWindow;
	private WindowManager mWindowManager;
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;
	private int mScreenHeight, mScreenWidth;

	private ListView bill_category_listV = null;

	/**
	 * These come from the host window, not the popup layout.
	 */
	private TextView bar_title;
	private ImageView bill_type_ic;

	private OnMyBikeRecordClickListener listener;

	public BikeRecordPopUpWindowManage(Context ctx) {

		mContext = ctx;

	}

	public BikeRecordPopUpWindowManage(Context ctx, WindowManager wm) {

		mContext = ctx;
		mWindowManager = wm;
	}

	public BikeRecordPopUpWindowManage(Context ctx, Window win) {

		mContext = ctx;
		mWindow = win;

	}

	/**
	 * With no popup yet, res is inflated and the popup is built. Afterwards res is ignored: the
	 * existing popup is dismissed and returned, and the caller must show it again.
	 */
	public PopupWindow getmPopupWindow(int res) {

		getPopupWindowInstance(res);

		return mPopupWindow;
	}

	// 注册监听器
	public void registerListener(OnMyBikeRecordClickListener listener) {
		this.listener = listener;
	}

	// --------------------------------
	private void initPopuptWindow(int layoutId) {

		View popupWindow = LayoutInflater.from(mContext).inflate(layoutId,
				null);

		// Needs mWindow set, or the host views cannot be looked up.
		FindViews();

		bill_category_listV = (ListView) popupWindow
				.findViewById(R.id.bill_category_listV);

		// Binds each row map's "in_imageV" and "type_textV" values to the matching views of
		// bill_popup_item.
		SimpleAdapter adapter1 = new SimpleAdapter(mContext, getData(),
				R.layout.bill_popup_item, new String[] { "in_imageV",
						"type_textV" }, new int[] { R.id.in_imageV,
						R.id.type_textV });

		bill_category_listV.setAdapter(adapter1);

		// The last argument makes the popup focusable, so it takes key input such as back.
		mPopupWindow = new PopupWindow(popupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		// A background drawable must be set for outside touches to close a PopupWindow.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);

		// Must run after mPopupWindow is assigned, because it attaches the dismiss listener to it.
		BindLister();
	}

	private void FindViews() {

		bar_title = (TextView) mWindow.findViewById(R.id.bar_title);
		bill_type_ic = (ImageView) mWindow.findViewById(R.id.bill_type_ic);
	}

	private void BindLister() {

		bill_category_listV
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {

						// Only position 0 has an action; rows 1 and 2 just close the popup.
						switch (pos) {

						case 0:

							// A listener must have been registered before this row is tapped.
							listener.onClick_allData();
							bar_title.setText("交易记录");
							break;

						}

						mPopupWindow.dismiss();
					}

				});

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				// Runs on every close (row tap, outside touch or back) and restores the down-arrow
				// icon.
				bill_type_ic.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.common_title_bar_img_down));
			}
		});
	}

	private void getPopupWindowInstance(int layoutId) {

		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow(layoutId);
		}
	}

	/**
	 * Row order fixes the positions handled in onItemClick: all transactions at 0, top-ups at 1,
	 * spending at 2.
	 */
	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();

		map = new HashMap<String, Object>();
		map.put("in_imageV", R.drawable.bill_all);
		map.put("type_textV", "交易记录");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("in_imageV", R.drawable.in);
		map.put("type_textV", "充值记录");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("in_imageV", R.drawable.out);
		map.put("type_textV", "消费记录");
		list.add(map);
		
		return list;
	}
}

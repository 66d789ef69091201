/*
 * Builds the map-layer switch: a half-transparent image whose click opens or closes a popup
 * listing three layer choices. The popup and its three text items are created on the first show
 * and reused after that. As a result, the listener and the second and third names take effect only
 * if they are set before that first click, while setBaseModeName also updates an item that already
 * exists. A tap on an item goes to the MapLayersChangeListener, which turns all three icons off,
 * lights the chosen one and calls the matching abstract callback.
 */
package com.alrelia.mapapi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrelia.mapapi.utils.LogUtils;
import com.alrelia.mapapi.utils.ResourseUtil;

/**
 * 地图图层切换控件
 *
 */
public class MapLayerControls extends BaseWidget {

	/**
	 * Copied into the inherited classID so callers can tell this control's kind.
	 */
	public static final int CLASS_ID = 4;// 类别id

	public MapLayerControls(Context context) {
		super(context);

		classID = CLASS_ID;

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		setLayoutParams(layout);

		ImageView image = new ImageView(context);
		image.setBackgroundColor(0xc0ffffff); // 半透明背景色的高8位是透明度
		image.setImageDrawable(ResourseUtil.getDrawableFromAssets(getContext(), "map_layers.png"));
		image.setLayoutParams(layout);
		addView(image);

		// Toggles the popup: if it is showing it is dismissed, otherwise it is built or reused and
		// shown.
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogUtils.d("MapLayerControls click");

				if ((popupWindow != null) && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showWindow(v);
				}
			}

		});

	}

	private PopupWindow popupWindow;

	protected void showWindow(View parent) {
		LogUtils.d("showWindow");
		// Built only once, so later calls skip straight to the clickability update and the reshow.
		if (popupWindow == null) {
			LinearLayout ll = new LinearLayout(getContext());
			ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ll.setPadding(10, 10, 10, 0);
			ll.setBackgroundColor(Color.WHITE);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A weight of 1 on every item shares the row width evenly among the three.
			param.weight = 1.0f;
			param.rightMargin = 10;
			tv_road = new TextView(getContext());
			tv_road.setClickable(true);
			// The road item starts with its on icon and the others with off, which marks road as
			// the initial choice.
			tv_road.setCompoundDrawables(null,
					ResourseUtil.getDrawableFromAssets(getContext(), "layer_road_on.png"), null, null);// 显示提示图片
			tv_road.setCompoundDrawablePadding(10);
			tv_road.setText(this.baseModeName);
			tv_road.setGravity(Gravity.CENTER_HORIZONTAL);

			tv_a3 = new TextView(getContext());
			tv_a3.setClickable(true);
			tv_a3.setCompoundDrawables(null,
					ResourseUtil.getDrawableFromAssets(getContext(), "layer_a3_off.png"), null, null);// 显示提示图片
			tv_a3.setCompoundDrawablePadding(10);
			tv_a3.setText(this.mainModeName);

			tv_mixed = new TextView(getContext());
			tv_mixed.setClickable(true);
			tv_mixed.setCompoundDrawables(null,
					ResourseUtil.getDrawableFromAssets(getContext(), "layer_satelite_off.png"), null, null);// 显示提示图片
			tv_mixed.setCompoundDrawablePadding(10);
			tv_mixed.setText(this.secondModeName);

			// These tags are the keys that MapLayersChangeListener.onClick compares, so a tag
			// changed here must also change there.
			tv_road.setTag("RoadMapEnabled");
			tv_a3.setTag("A3MapEnabled");
			tv_mixed.setTag("SateliteMapEnabled");

			// 绑定事件
			if (mapLayersChangeListener != null) {
				tv_road.setOnClickListener(mapLayersChangeListener);
				tv_a3.setOnClickListener(mapLayersChangeListener);
				tv_mixed.setOnClickListener(mapLayersChangeListener);
			}

			ll.addView(tv_road, param);

			ll.addView(tv_a3, param);

			ll.addView(tv_mixed, param);

			popupWindow = new PopupWindow(ll, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// Checked on every show, so a later setMainMapSurport call affects the next opening.
		if (this.surportMainMap) {
			tv_a3.setClickable(true);
			tv_mixed.setClickable(true);
		} else {
			tv_a3.setClickable(false);
			tv_mixed.setClickable(false);
		}

		popupWindow.setFocusable(true);

		// A background drawable together with outside touch lets a tap outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getContext().getResources()));

		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(parent);

	}

	/**
	 * 是否允许切换到影像地图和混合地图
	 * 
	 * @param surport
	 */
	public void setMainMapSurport(boolean surport) {
		this.surportMainMap = surport;
	}

	/**
	 * Defaults to false, so the second and third items ignore taps until this is enabled.
	 */
	private boolean surportMainMap = false;

	/**
	 * Inner, non-static class that uses the enclosing control's items and context, so it is
	 * subclassed from an instance, e.g. control.new MapLayersChangeListener() {...}.
	 */
	public abstract class MapLayersChangeListener implements OnClickListener {

		public void onClick(View v) {
			// The tag must be a String or null, and a null tag is ignored.
			String tag = (String) v.getTag();

			LogUtils.d(tag);

			if (tag != null) {
				if (tag.equals("RoadMapEnabled")) {
					setAllOfff();
					roadMapEnabled(true);
					((TextView) v)
							.setCompoundDrawables(
									null,
									ResourseUtil.getDrawableFromAssets(getContext(),
											"layer_road_on.png"), null, null);// 显示提示图片

				} else if (tag.equals("A3MapEnabled")) {
					// Example: tapping the image item sets all three icons to off, calls
					// a3MapEnabled(true), then gives the tapped view its on icon; the callbacks
					// are only ever passed true.
					setAllOfff();
					a3MapEnabled(true);
					((TextView) v).setCompoundDrawables(
							null,
							ResourseUtil.getDrawableFromAssets(getContext(),
									"layer_a3_on.png"), null, null);// 显示提示图片
				} else if (tag.equals("SateliteMapEnabled")) {
					setAllOfff();
					mixedMapEnabled(true);
					((TextView) v).setCompoundDrawables(
							null,
							ResourseUtil.getDrawableFromAssets(getContext(),
									"layer_satelite_on.png"), null, null);// 显示提示图片
				}
			}
		}

		/**
		 * Every icon is reset before the chosen one is lit, so exactly one item shows on after a
		 * tap.
		 */
		private void setAllOfff() {
			tv_road.setCompoundDrawables(null, ResourseUtil.getDrawableFromAssets(getContext(), "layer_road_off.png"),
					null, null);// 显示提示图片
			tv_a3.setCompoundDrawables(null, ResourseUtil.getDrawableFromAssets(getContext(), "layer_a3_off.png"), null,
					null);// 显示提示图片
			tv_mixed.setCompoundDrawables(null,
					ResourseUtil.getDrawableFromAssets(getContext(), "layer_satelite_off.png"), null, null);// 显示提示图片
		}

		/**
		 * 
		 * 2D 地图图层
		 * 
		 * @param enable
		 *            是否要显示此图层
		 */
		public abstract void roadMapEnabled(boolean enable);

		/**
		 * 影像图层
		 * 
		 * @param enable
		 *            是否要显示此图层
		 */
		public abstract void a3MapEnabled(boolean enable);

		/**
		 * 混合图层（地图+影像）
		 * 
		 * @param enabled
		 *            是否显示此图层
		 */
		public abstract void mixedMapEnabled(boolean enabled);
	}

	/**
	 * Null until it is set, and read only when the popup is first built.
	 */
	private MapLayersChangeListener mapLayersChangeListener;

	/**
	 * 添加图层变更监听器
	 * 
	 * @param listener
	 */
	public void setMapLayersChangeListener(MapLayersChangeListener listener) {
		this.mapLayersChangeListener = listener;
	}

	/**
	 * Created with the popup and null before the first show, which setBaseModeName checks.
	 */
	TextView tv_road;
	TextView tv_a3;
	TextView tv_mixed;

	/**
	 * Default names, copied into the items when the popup is built.
	 */
	String baseModeName = "2D地图";
	String mainModeName = "影像地图";
	String secondModeName = "地图+影像";

	/**
	 * 设置地图-预设模式的名称
	 * 
	 * @param baseModeName
	 */
	public void setBaseModeName(String baseModeName) {
		this.baseModeName = baseModeName;
		// 弹窗尚未创建时, 名称在创建时使用
		if (this.tv_road != null) {
			this.tv_road.setText(this.baseModeName);
		}
	}

	/**
	 * 设置地图-主地图的名称
	 * 
	 * @param mainModeName
	 */
	public void setMainModeName(String mainModeName) {
		// Only stores the name, so it shows only if called before the popup's first show.
		this.mainModeName = mainModeName;
	}

	/**
	 * 设置地图-二级模式的名称(混合图)
	 * 
	 * @param secondModeName
	 */
	public void setSecondModeName(String secondModeName) {
		// Like setMainModeName, this is applied only when the popup is built.
		this.secondModeName = secondModeName;
	}

}

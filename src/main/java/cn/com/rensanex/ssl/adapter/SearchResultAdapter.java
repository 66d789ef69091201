/*
 * Turns map search results into list rows showing name, address, distance, price, grade and
 * promotion, ten data rows per page. The constructor and addData convert each PoiInfo into a
 * PoiItem; setPageIndex picks the page, and optional header and footer texts add rows around it.
 * getItemId alone maps a row to a data index or to ID_HEAD or ID_FOOT, and getCount, getItem and
 * getView build on it, so header, footer and page must be set before the list next asks for its
 * rows.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.com.rensanex.ssl.R;

import com.alrelia.mapapi.GeoPoint;
import com.alrelia.mapapi.search.PoiClass;
import com.alrelia.mapapi.search.PoiInfo;
import com.alrelia.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Negative ids mark the header and footer rows, so any id of 0 or more is a data index.
	 */
	public static long ID_HEAD = -1;
	public static long ID_FOOT = -2;

	/**
	 * One display-ready row whose strings are built up front, so getView only formats and binds
	 * them.
	 */
	public class PoiItem {

		public String poi_name;
		public String poi_detail;
		public String poi_distance;
		public int poi_type = 0;
		public String price;
		public int grades;
		public String promote;

	}

	/**
	 * Caches the child views of an inflated POI row; only those rows carry it as their tag.
	 */
	static class ViewHolder {
		public TextView actNavigate;
		public TextView actPhone;
		public TextView actBook;
		public RatingBar rating;
		public TextView price;
		public TextView promote;
		public TextView name;
		public TextView addrDetail;
		public TextView grades;
		public TextView distance;
		public ViewSwitcher switcher_detail;
		public ViewSwitcher switcher_grade;
	}

	/** 每页显示的列表项 */
	private final int PAGE_SIZE = 10;

	private Context mContext;
	private List<PoiItem> mListData;

	/** 列表的头部和尾部 */
	private String headText = null;
	private String footText = null;

	/** 当前页索引 */
	private int pageIndex = 0;

	/**
	 * One prefix per visible row; a page holds at most 10 data rows, so only the first ten entries
	 * are reached.
	 */
	private static final String[] alphabeticTable = { "a. ", "b. ", "c. ",
			"d. ", "e. ", "f. ", "g. ", "h. ", "i. ", "j. ", "k. ", "l. ",
			"m. ", "n. ", "o. ", "p. ", "q. ", "r. ", "s. ", "t. " };

	/**
	 * center is the reference point for every distance; each PoiInfo is converted into a new
	 * PoiItem, so later changes to list do not reach the adapter.
	 */
	public SearchResultAdapter(Context context, List<PoiInfo> list, GeoPoint center) {
		mContext = context;
		mListData = new ArrayList<PoiItem>();

		for (int i = 0, len = list.size(); i < len; i++) {
			PoiInfo info = list.get(i);
			PoiItem item = new PoiItem();

			item.poi_name = info.name;
			// The mapped class chooses both the promotion here and the row layout in getView; only
			// classes 2 and 5 get a promotion.
			item.poi_type = PoiClass.getPoiClass(info.poiType);
			// Grade and price come from the position in this list: i = 0 gives grade 3 and price
			// "88", i = 7 gives grade 0 and price "228", so grades stay within 0..9.
			item.grades = (i + 3) % 10;
			item.price = String.valueOf(88 + 20 * i);

			switch (item.poi_type) {
			case 1:
				item.promote = null;
				break;
			case 2:
				item.promote = "双十二大促";
				break;
			case 5:
				item.promote = "团购，最低1折";
				break;
			default:
				item.promote = null;
				break;
			}

			item.poi_detail = info.city + info.district + info.addr;

			// Over 1000 metres the distance shows in kilometres with two decimals, e.g. 1500 gives
			// "1.50千米"; 1000 or less stays in metres, e.g. "1000米".
			int distance = DistanceUtil.getDistance(new GeoPoint(Double
					.valueOf(info.lat), Double.valueOf(info.lon)), center);
			if (distance > 1000) {
				item.poi_distance = new DecimalFormat("#.00")
						.format(distance / 1000.0) + "千米";
			} else {
				item.poi_distance = distance + "米";
			}

			mListData.add(item);
		}

		// The next-page footer appears only once there is more than one page of items.
		if (mListData.size() > PAGE_SIZE) {
			footText = "下一页";
		}
	}

	/**
	 * Leaves an empty list with only the "无数据" (no data) header, so getCount gives 1 while
	 * pageIndex is 0.
	 */
	public void clearData() {
		mListData.clear();
		headText = "无数据";
		footText = null;
	}

	/**
	 * Same conversion as the constructor, but i restarts at 0, so each batch repeats the same
	 * grade and price sequence; the footer is only ever turned on here.
	 */
	public void addData(List<PoiInfo> list, GeoPoint center) {
		for (int i = 0, len = list.size(); i < len; i++) {
			PoiInfo info = list.get(i);
			PoiItem item = new PoiItem();

			item.poi_name = info.name;
			item.poi_type = PoiClass.getPoiClass(info.poiType);
			item.grades = (i + 3) % 10;
			item.price = String.valueOf(88 + 20 * i);

			switch (item.poi_type) {
			case 1:
				item.promote = null;
				break;
			case 2:
				item.promote = "双十二大促";
				break;
			case 5:
				item.promote = "团购，最低1折";
				break;
			default:
				item.promote = null;
				break;
			}

			item.poi_detail = info.city + info.district + info.addr;

			int distance = DistanceUtil.getDistance(new GeoPoint(Double
					.valueOf(info.lat), Double.valueOf(info.lon)), center);
			if (distance > 1000) {
				item.poi_distance = new DecimalFormat("#.00")
						.format(distance / 1000.0) + "千米";
			} else {
				item.poi_distance = distance + "米";
			}

			mListData.add(item);
		}

		if (mListData.size() > PAGE_SIZE) {
			footText = "下一页";
		}
	}

	public void setHeadText(String text) {
		headText = text;
	}

	public void setFootText(String text) {
		footText = text;
	}

	/**
	 * getCount and getItemId use this directly to offset into the data, so it is expected to lie
	 * within 0..getPageNum().
	 */
	public void setPageIndex(int page) {
		pageIndex = page;
	}

	/**
	 * The index of the last page (pages count from 0), so 25 items give 2 and 20 give 1.
	 */
	public int getPageNum() {
		return (mListData.size() - 1) / PAGE_SIZE;
	}

	@Override
	public int getCount() {
		// Data rows on the current page are the remainder capped at 10, e.g. 25 items on page 2
		// give min(5, 10) = 5, then one more each for header and footer.
		int count = Math.min(mListData.size() - pageIndex * PAGE_SIZE,
				PAGE_SIZE);
		if (headText != null) {
			count++;
		}
		if (footText != null) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		long id = getItemId(position);
		// A non-negative id indexes the data list; ID_HEAD returns the header text and ID_FOOT the
		// footer text.
		return id >= 0 ? mListData.get((int) id) : id == ID_HEAD ? headText
				: id == ID_FOOT ? footText : null;
	}

	@Override
	public long getItemId(int position) {
		// With a header, row 0 is the header and, with a footer, the last row reports ID_FOOT. Row
		// p maps to data index pageIndex * PAGE_SIZE + p - 1, so page 1, row 3 gives 12. Without a
		// header, row p maps to data index pageIndex * PAGE_SIZE + p.
		return headText != null ? (position == 0 ? ID_HEAD
				: footText != null && position == getCount() - 1 ? ID_FOOT : pageIndex * PAGE_SIZE
						+ position - 1) : footText != null && position == getCount() - 1 ? ID_FOOT
				: pageIndex * PAGE_SIZE + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Header and footer rows are inflated afresh and left untagged; the layout's root must be
		// a TextView for the cast, and row 0 shows the header text while any later negative row
		// shows the footer.
		if (getItemId(position) < 0) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_simple_text, null);
			((TextView) convertView).setText(position == 0 ? headText
					: footText);

		} else {
			// The tag check rejects a recycled header or footer view, which carries no holder, so
			// a fresh POI layout is inflated instead.
			if (convertView == null || convertView.getTag() == null) {

				holder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_poi_info, null);

				holder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.addrDetail = (TextView) convertView
						.findViewById(R.id.item_addr_detail);
				holder.distance = (TextView) convertView
						.findViewById(R.id.item_distance);
				holder.price = (TextView) convertView
						.findViewById(R.id.item_price);
				holder.grades = (TextView) convertView
						.findViewById(R.id.item_grades);
				holder.promote = (TextView) convertView
						.findViewById(R.id.item_promote);
				holder.rating = (RatingBar) convertView
						.findViewById(R.id.item_rating_bar);
				holder.actPhone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.actBook = (TextView) convertView
						.findViewById(R.id.tv_book);
				holder.actNavigate = (TextView) convertView
						.findViewById(R.id.tv_navigate);
				holder.switcher_detail = (ViewSwitcher) convertView
						.findViewById(R.id.switcher_detail);
				holder.switcher_grade = (ViewSwitcher) convertView
						.findViewById(R.id.switcher_grade);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PoiItem item = mListData.get((int) getItemId(position));

				// Class 2 shows "人均 <price>元" with a rating bar, class 5 shows "¥<price> 起" with a
				// text grade, and any other class hides price and grade and shows the address.
				switch (item.poi_type) {
				case 2:
					holder.price.setVisibility(View.VISIBLE);
					SpannableString text = new SpannableString("人均 " + item.price
							+ "元");
					// "人均 " is three characters, so the span 3..4+length covers the price and 元;
					// for price "88" that is 3..6 of "人均 88元".
					text.setSpan(new ForegroundColorSpan(Color.RED), 3, 4
							+ item.price.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					text.setSpan(new StyleSpan(Typeface.BOLD), 3,
							4 + item.price.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.price.setText(text);

					holder.switcher_detail.setDisplayedChild(1);
					holder.switcher_grade.setVisibility(View.VISIBLE);
					holder.switcher_grade.setDisplayedChild(0);

					holder.rating.setProgress(item.grades);

					if (TextUtils.isEmpty(item.promote)) {
						holder.promote.setVisibility(View.GONE);
					} else {
						holder.promote.setVisibility(View.VISIBLE);
						holder.promote.setText(item.promote);
					}

					break;

				case 5:
					holder.price.setVisibility(View.VISIBLE);
					SpannableString text4 = new SpannableString("¥" + item.price
							+ " 起");
					// The span 0..1+length covers the ¥ sign and the price, e.g. 0..3 in "¥88 起".
					text4.setSpan(new ForegroundColorSpan(Color.RED), 0, 1
							+ item.price.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					text4.setSpan(new StyleSpan(Typeface.BOLD), 0,
							1 + item.price.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.price.setText(text4);

					holder.switcher_detail.setDisplayedChild(1);
					holder.switcher_grade.setVisibility(View.VISIBLE);
					holder.switcher_grade.setDisplayedChild(1);

					// Only the first character is highlighted, which is the whole grade since
					// grades stay within 0..9.
					SpannableString text5 = new SpannableString(item.grades
							+ "/10 分");
					text5.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					text5.setSpan(new StyleSpan(Typeface.BOLD), 0, 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.grades.setText(text5);

					if (TextUtils.isEmpty(item.promote)) {
						holder.promote.setVisibility(View.GONE);
					} else {
						holder.promote.setVisibility(View.VISIBLE);
						holder.promote.setText(item.promote);
					}

					break;

				default:
					holder.price.setVisibility(View.GONE);
					holder.switcher_detail.setDisplayedChild(0);
					holder.switcher_grade.setVisibility(View.GONE);

					// Only this branch writes the address text, as it is the only one showing
					// child 0 of switcher_detail.
					holder.addrDetail.setText(item.poi_detail);

					break;
				}

				// The prefix follows the row on screen, not the data index, so each page restarts
				// at "a. "; the header row is subtracted first.
				holder.name.setText(alphabeticTable[headText != null ? position - 1 : position]
						+ item.poi_name);
				holder.distance.setText(item.poi_distance);
		}
		return convertView;
	}
}

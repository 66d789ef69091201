/*
 * Splits EmoteTextView.SMILEYS into pages of PAGE_SIZE for a paging view: each outer item is a
 * MyGridView, which gets a new inner PageAdapter covering the index range [start, end) of that
 * page. Each inner cell shows SMILEYS at its absolute index and carries the matching smiley code
 * as both its item and its tag.
 */
package cn.com.rensanex.ssl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.rensanex.ssl.R;
import cn.com.rensanex.ssl.view.EmoteTextView;
import cn.com.rensanex.ssl.view.MyGridView;

/**
 * Pages of smileys for a ViewFlow: every page is a MyGridView (common_smile_gridview) of
 * PAGE_SIZE cells (griditem_smile); each cell's tag is its smiley code.
 */
public class SmileGridAdapter extends BaseAdapter {

	private static final int PAGE_SIZE = 21;

	private LayoutInflater mInflater;

	public SmileGridAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Rounds up so a partly filled last page still counts: with 50 smileys, (50 + 20) / 21
		// gives 3 pages.
		return (EmoteTextView.SMILEYS.length + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled page is already a MyGridView from common_smile_gridview, so the cast holds;
		// it only needs rebinding to its new range.
		MyGridView gridView = (MyGridView) convertView;
		if (gridView == null) {
			gridView = (MyGridView) mInflater.inflate(R.layout.common_smile_gridview, parent, false);
		}
		int start = position * PAGE_SIZE;
		// Clamps the last page: with 50 smileys, page 2 runs from 42 to min(63, 50) = 50, which is
		// 8 cells.
		int end = Math.min(start + PAGE_SIZE, EmoteTextView.SMILEYS.length);
		// A new PageAdapter on every bind points a recycled grid at this page's range.
		gridView.setAdapter(new PageAdapter(start, end));
		return gridView;
	}

	private class PageAdapter extends BaseAdapter {

		private int start;
		private int end;

		PageAdapter(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public int getCount() {
			return end - start;
		}

		@Override
		public Object getItem(int position) {
			return EmoteTextView.getSmileCode(start + position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are absolute smiley indexes, not positions within the page, so they stay unique
			// across pages.
			return start + position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView cell = (ImageView) convertView;
			if (cell == null) {
				cell = (ImageView) mInflater.inflate(R.layout.griditem_smile, parent, false);
			}
			cell.setImageResource(EmoteTextView.SMILEYS[start + position]);
			// Readers of a cell's tag get the code at start + position, the same index as its
			// image.
			cell.setTag(EmoteTextView.getSmileCode(start + position));
			return cell;
		}
	}
}

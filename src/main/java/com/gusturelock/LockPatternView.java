/*
 * Draws a 3×3 grid and turns one touch stroke into an ordered list of cells. A touch-down clears
 * the previous gesture and starts a new one. Each move adds every cell whose hit circle a touch
 * sample falls in, at most once per cell. Lifting the finger hands a copy of the list to the
 * listener. mPattern and mSelected hold the same cells, as an ordered list and as a grid lookup,
 * and mMode chooses the green or red look used by onDraw.
 */
package com.gusturelock;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syveto.R;

/**
 * 手势密码的九宫格。The user joins cells with one stroke; on release the listener gets the cells
 * in order. Attribute aspect: "square" (the default) keeps the grid square.
 */
public class LockPatternView extends View {

	/** 一个格子，row 与 column 为 0..2 */
	public static class Cell {
		final int row;
		final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mListener;
	private List<Cell> mPattern = new ArrayList<Cell>();
	/**
	 * A cell marked here has already been added, so crossing it again does not add it twice.
	 */
	private boolean[][] mSelected = new boolean[3][3];
	private DisplayMode mMode = DisplayMode.Correct;
	private boolean mSquare;
	/**
	 * mX and mY hold the last touch position, the loose end of the line drawn toward the finger.
	 */
	private float mX, mY;
	private boolean mInProgress;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mCellDefault, mCellCorrect, mCellWrong;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		String aspect = a.getString(R.styleable.LockPatternView_aspect);
		a.recycle();
		// A missing attribute counts as square. Any value other than "square" lets width and
		// height differ.
		mSquare = aspect == null || "square".equals(aspect);
		mCellDefault = BitmapFactory.decodeResource(getResources(), R.drawable.btn_code_lock_default_holo);
		mCellCorrect = BitmapFactory.decodeResource(getResources(),
				R.drawable.indicator_code_lock_point_area_green_holo);
		mCellWrong = BitmapFactory.decodeResource(getResources(),
				R.drawable.indicator_code_lock_point_area_red_holo);
		mPaint.setStrokeWidth(8);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/** 清除已画的手势 */
	public void clearPattern() {
		mPattern.clear();
		// A new array, instead of clearing the old one, resets all nine flags in one step.
		mSelected = new boolean[3][3];
		mMode = DisplayMode.Correct;
		announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_cleared));
		invalidate();
	}

	/** 以正确（绿）或错误（红）显示当前手势 */
	public void setDisplayMode(DisplayMode mode) {
		mMode = mode;
		invalidate();
	}

	/** 手势的文字形式：各格序号 row*3+column 依次相连，例如 "0124" */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder s = new StringBuilder();
		for (Cell cell : pattern) {
			s.append(cell.row * 3 + cell.column);
		}
		return s.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mSquare) {
			// Takes the smaller side. For example 900×1200 becomes 900×900. If one side measured
			// 0, the larger side is used, so the grid does not vanish.
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			if (size == 0) {
				size = Math.max(getMeasuredWidth(), getMeasuredHeight());
			}
			setMeasuredDimension(size, size);
		}
	}

	private float cellWidth() {
		// Padding is taken out before splitting into thirds. With width 900 and 30px padding on
		// each side, each cell is 280px wide.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		// Gives the centre of the column. With the numbers above, centerX(1) = 30 + 280 × 1.5 =
		// 450.
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	/** The cell whose hit circle holds the point, or null. */
	private Cell hit(float x, float y) {
		// The hit circle's radius is 0.35 of the smaller cell side, for example 98px for 280px
		// cells. This leaves gaps between cells where a touch selects nothing.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - centerX(column);
				float dy = y - centerY(row);
				if (dx * dx + dy * dy <= radius * radius) {
					return new Cell(row, column);
				}
			}
		}
		return null;
	}

	private void addCell(float x, float y) {
		Cell cell = hit(x, y);
		if (cell != null && !mSelected[cell.row][cell.column]) {
			// The listener's start callback fires on the first accepted cell, not on touch-down,
			// so a stroke that never hits a cell never starts a gesture.
			if (mPattern.isEmpty() && mListener != null) {
				announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_start));
				mListener.onPatternStart();
			}
			mSelected[cell.row][cell.column] = true;
			mPattern.add(cell);
			announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_cell_added));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			mInProgress = true;
			addCell(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Batched historical samples are fed in order before the current one, so a fast swipe
			// still collects the cells it passed in the order it passed them.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCell(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCell(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			mInProgress = false;
			// An empty stroke is dropped. The listener gets a copy, so the clearPattern call on
			// the next touch-down does not empty the list it holds.
			if (!mPattern.isEmpty() && mListener != null) {
				announceForAccessibility(getContext().getString(R.string.lockscreen_access_pattern_detected));
				mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mInProgress = false;
			clearPattern();
			break;
		}
		// Recorded for every action, so onDraw's trailing line follows the finger.
		mX = event.getX();
		mY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(mMode == DisplayMode.Wrong ? Color.RED : Color.GREEN);
		// Lines are drawn before the bitmaps, so each cell image sits on top of the line ends.
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPaint);
		}
		if (mInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), mX, mY, mPaint);
		}
		// Each bitmap is scaled into a square of side 2 × half, the same size as the hit circle.
		int half = (int) (Math.min(cellWidth(), cellHeight()) * 0.35f);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				Bitmap bitmap = !mSelected[row][column] ? mCellDefault
						: mMode == DisplayMode.Wrong ? mCellWrong : mCellCorrect;
				int x = (int) centerX(column);
				int y = (int) centerY(row);
				canvas.drawBitmap(bitmap, null, new Rect(x - half, y - half, x + half, y + half), null);
			}
		}
	}
}

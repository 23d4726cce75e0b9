/*
 * Draws a month grid on a Canvas and tracks two dates: the selected one (mSel*), which the grid
 * shows and taps change, and today (mCurr*), whose number is drawn in red. Every selection change
 * goes through setSelectYearMonth or a tap. Both call refresh, which updates the optional
 * TextViews and redraws; only taps fire DateClick. Drawing and hit testing share the same
 * geometry, seven equal columns and seven equal rows with row 0 for titles, so the two must change
 * together.
 */
package com.dalleto.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月历控件：第一行为星期标题，下面最多6行日期（周日开始）。
 * 点击某天即选中该天，并回调DateClick。月份从0开始，与Calendar一致。
 */
public class MonthDateView extends View {
	private static final int NUM_COLUMNS = 7;
	// 1 header row + up to 6 weeks
	private static final int NUM_ROWS = 7;
	private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};
	private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * Months are 0-based, and mSelDay is always kept within the selected month's length.
	 */
	private int mSelYear, mSelMonth, mSelDay;
	private int mCurrYear, mCurrMonth, mCurrDay;

	private Paint mPaint;
	private DisplayMetrics mMetrics;
	private int mTitleColor = Color.parseColor("#999999");
	private int mDayColor = Color.parseColor("#333333");
	private int mTodayColor = Color.parseColor("#FF4040");
	private int mSelectBgColor = Color.parseColor("#1E90FF");
	private int mSelectDayColor = Color.WHITE;

	private TextView tv_date, tv_week;
	private DateClick dateClick;

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMetrics = getResources().getDisplayMetrics();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 默认选中今天
		Calendar calendar = Calendar.getInstance();
		mCurrYear = calendar.get(Calendar.YEAR);
		mCurrMonth = calendar.get(Calendar.MONTH);
		mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
		mSelYear = mCurrYear;
		mSelMonth = mCurrMonth;
		mSelDay = mCurrDay;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// about 44dp x 40dp per cell unless the layout fixes the size
		int width = resolveSize((int) (NUM_COLUMNS * 44 * mMetrics.density), widthMeasureSpec);
		int height = resolveSize((int) (NUM_ROWS * 40 * mMetrics.density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float columnWidth = getWidth() / (float) NUM_COLUMNS;
		float rowHeight = getHeight() / (float) NUM_ROWS;
		if (columnWidth <= 0 || rowHeight <= 0) {
			return;
		}

		// 星期标题
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, mMetrics));
		mPaint.setColor(mTitleColor);
		for (int i = 0; i < NUM_COLUMNS; i++) {
			drawCenterText(canvas, WEEK_TITLES[i], columnWidth * (i + 0.5f), rowHeight * 0.5f);
		}

		// 日期
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, mMetrics));
		int firstColumn = getFirstColumn(mSelYear, mSelMonth);
		int monthDays = getMonthDays(mSelYear, mSelMonth);
		// 0.42 of the smaller cell side keeps the circle inside its cell with a small margin.
		float radius = Math.min(columnWidth, rowHeight) * 0.42f;
		for (int day = 1; day <= monthDays; day++) {
			// If a month's 1st falls on a Wednesday, firstColumn is 3. Day 10 then gets index 12,
			// column 12 % 7 = 5 and week 12 / 7 = 1, drawn 2.5 row heights down.
			int index = firstColumn + day - 1;
			float cx = columnWidth * (index % NUM_COLUMNS + 0.5f);
			float cy = rowHeight * (index / NUM_COLUMNS + 1.5f);
			// The selection colour wins over the today colour when both fall on the same cell.
			if (day == mSelDay) {
				mPaint.setColor(mSelectBgColor);
				canvas.drawCircle(cx, cy, radius, mPaint);
				mPaint.setColor(mSelectDayColor);
			} else if (mSelYear == mCurrYear && mSelMonth == mCurrMonth && day == mCurrDay) {
				mPaint.setColor(mTodayColor);
			} else {
				mPaint.setColor(mDayColor);
			}
			drawCenterText(canvas, String.valueOf(day), cx, cy);
		}
	}

	private void drawCenterText(Canvas canvas, String text, float cx, float cy) {
		// ascent is negative and descent positive, so subtracting half their sum lowers the
		// baseline enough to centre the glyphs on cy.
		float baseline = cy - (mPaint.ascent() + mPaint.descent()) / 2;
		canvas.drawText(text, cx, baseline, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down event is what makes the view receive the matching up event.
			return true;
		case MotionEvent.ACTION_UP:
			int day = getDayAt(event.getX(), event.getY());
			if (day > 0) {
				mSelDay = day;
				refresh();
				performClick();
				if (dateClick != null) {
					dateClick.onClickOnDate();
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 坐标对应的日期，不在日期格内返回0
	 */
	private int getDayAt(float x, float y) {
		float columnWidth = getWidth() / (float) NUM_COLUMNS;
		float rowHeight = getHeight() / (float) NUM_ROWS;
		// The x and y below-zero test is needed because the int cast rounds toward zero, so -0.5
		// would otherwise map to column or row 0.
		if (columnWidth <= 0 || rowHeight <= 0 || x < 0 || y < 0) {
			return 0;
		}
		int column = (int) (x / columnWidth);
		int row = (int) (y / rowHeight);
		if (column >= NUM_COLUMNS || row < 1 || row >= NUM_ROWS) {
			return 0;
		}
		// This inverts the drawing formula. In the Wednesday example, row 2 and column 5 give 1 ×
		// 7 + 5 − 3 + 1 = 10. Blank cells before the 1st or after the last day fall outside
		// 1..monthDays and return 0.
		int day = (row - 1) * NUM_COLUMNS + column - getFirstColumn(mSelYear, mSelMonth) + 1;
		if (day < 1 || day > getMonthDays(mSelYear, mSelMonth)) {
			return 0;
		}
		return day;
	}

	/**
	 * 设置显示年月和星期的TextView
	 */
	public void setTextView(TextView tv_date, TextView tv_week) {
		this.tv_date = tv_date;
		this.tv_week = tv_week;
		refresh();
	}

	/**
	 * 上一年
	 */
	public void onLeftYearClick() {
		// Keeps the month and clamps the day, so the 29th of a leap February becomes the 28th a
		// year earlier.
		setSelectYearMonth(mSelYear - 1, mSelMonth, mSelDay);
	}

	/**
	 * 下一年
	 */
	public void onRightYearClick() {
		setSelectYearMonth(mSelYear + 1, mSelMonth, mSelDay);
	}

	/**
	 * 上一月
	 */
	public void onLeftClick() {
		if (mSelMonth == Calendar.JANUARY) {
			setSelectYearMonth(mSelYear - 1, Calendar.DECEMBER, mSelDay);
		} else {
			setSelectYearMonth(mSelYear, mSelMonth - 1, mSelDay);
		}
	}

	/**
	 * 下一月
	 */
	public void onRightClick() {
		if (mSelMonth == Calendar.DECEMBER) {
			setSelectYearMonth(mSelYear + 1, Calendar.JANUARY, mSelDay);
		} else {
			setSelectYearMonth(mSelYear, mSelMonth + 1, mSelDay);
		}
	}

	/**
	 * 回到今天（只选中，不回调）
	 */
	public void setTodayToView() {
		Calendar calendar = Calendar.getInstance();
		mCurrYear = calendar.get(Calendar.YEAR);
		mCurrMonth = calendar.get(Calendar.MONTH);
		mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Today's fields are re-read too, so the red highlight moves if the day changed while the
		// view stayed open.
		setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
	}

	/**
	 * 设置选中的日期
	 * @param year 年
	 * @param month 月，从0开始
	 * @param day 日，超出当月天数时取当月最后一天
	 */
	public void setSelectYearMonth(int year, int month, int day) {
		// normalise a month outside 0..11 into the right year
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Setting day 1 before reading the length lets an out-of-range month such as -1 normalise
		// to December of the year before, without the day spilling into another month.
		calendar.set(year, month, 1);
		mSelYear = calendar.get(Calendar.YEAR);
		mSelMonth = calendar.get(Calendar.MONTH);
		int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Clamps into 1..monthDays: day 31 in a 30-day month becomes 30, and day 0 becomes 1.
		mSelDay = Math.max(1, Math.min(day, monthDays));
		refresh();
	}

	private void refresh() {
		if (tv_date != null) {
			tv_date.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
		}
		if (tv_week != null) {
			// Subtracting 1 turns the Calendar weekday into a 0-based index into WEEK_NAMES, which
			// starts on Sunday like the grid.
			tv_week.setText(WEEK_NAMES[getDayOfWeek(mSelYear, mSelMonth, mSelDay) - 1]);
		}
		invalidate();
	}

	// 当月天数
	private static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// Calendar.SUNDAY(1) .. Calendar.SATURDAY(7)
	private static int getDayOfWeek(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	// 1号所在列，周日为第0列
	private static int getFirstColumn(int year, int month) {
		return getDayOfWeek(year, month, 1) - 1;
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	/**
	 * 点击日期的回调
	 */
	public interface DateClick {
		void onClickOnDate();
	}
}

/*
 * Date picker screen that returns the chosen date. onCreate reads onlyMon and currTime, seeds the
 * picker through parseDate, and hides the day column in month mode. Confirm builds the string,
 * sets result 2 with "backdate" and finishes. Cancel finishes without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.dalleto.pricemonitor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dalleto.smartgrain.R;
import com.dalleto.util.DataUtil;

import java.util.Calendar;

/**
 * 日期选择页面。
 * 传入Bundle：type（0=日期）、currTime（当前日期，可为null）、onlyMon（true只选年月）。
 * 确定后以resultCode 2返回"backdate"：yyyy-MM-dd，onlyMon时为yyyy-MM。
 */
public class DateWidget extends Activity {
	// resultCode the callers check
	private static final int RESULT_DATE = 2;

	private DatePicker dp_date;
	private boolean onlyMon = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_widget);
		dp_date = (DatePicker) findViewById(R.id.dp_date);
		TextView tv_title = (TextView) findViewById(R.id.tv_date_title);
		Button btn_confirm = (Button) findViewById(R.id.btn_date_confirm);
		Button btn_cancel = (Button) findViewById(R.id.btn_date_cancel);

		String currTime = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			onlyMon = bundle.getBoolean("onlyMon", false);
			currTime = bundle.getString("currTime");
		}

		// 从currTime开始，解析不了就从今天开始
		int[] date = parseDate(currTime);
		// DatePicker months start at 0, which is why parseDate returns month - 1; no change
		// listener is needed because values are read on confirm.
		dp_date.init(date[0], date[1], date[2], null);

		if (onlyMon) {
			tv_title.setText("请选择月份");
			hideDayField();
		}

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getMonth is 0-based, so 1 is added back; month and day each pass through
				// DataUtil.fomartTime.
				String backdate = dp_date.getYear() + "-" + DataUtil.fomartTime(dp_date.getMonth() + 1);
				if (!onlyMon) {
					backdate += "-" + DataUtil.fomartTime(dp_date.getDayOfMonth());
				}
				Intent intent = new Intent();
				intent.putExtra("backdate", backdate);
				setResult(RESULT_DATE, intent);
				finish();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 解析yyyy-MM-dd或yyyy-MM，返回{年, 月(0开始), 日}；null、占位文字等返回今天
	 */
	private int[] parseDate(String time) {
		// The array starts as today's date and is returned unchanged on any parse failure.
		Calendar calendar = Calendar.getInstance();
		int[] date = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)};
		if (time == null) {
			return date;
		}
		// "yyyy-MM" splits into two parts and its day defaults to 1; fewer than two parts means
		// today.
		String[] parts = time.trim().split("-");
		if (parts.length < 2) {
			return date;
		}
		try {
			int year = Integer.parseInt(parts[0].trim());
			int month = Integer.parseInt(parts[1].trim());
			int day = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 1;
			// Only month and the lower bound of day are checked; the year is taken as given.
			if (month < 1 || month > 12 || day < 1) {
				return date;
			}
			// keep the day inside that month
			calendar.clear();
			calendar.set(year, month - 1, 1);
			date[0] = year;
			date[1] = month - 1;
			date[2] = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		} catch (NumberFormatException e) {
			// keep today
		}
		return date;
	}

	/**
	 * 只选月份时隐藏DatePicker的“日”一列
	 */
	private void hideDayField() {
		// Looks up the platform's internal "day" id; it is 0 when absent, and pickers without that
		// view keep the day column.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		if (dayId != 0) {
			View day = dp_date.findViewById(dayId);
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
	}
}

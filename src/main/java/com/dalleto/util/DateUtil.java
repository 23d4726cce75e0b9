/*
 * Returns today, the same day a year ago, and this week's Monday as strings in a caller-given
 * SimpleDateFormat pattern, using the default time zone and locale.
 */
package com.dalleto.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	/**
	 * 本周一的日期（一周从周一开始，周日属于前一个周一）
	 * @param pattern 格式，如yyyy-MM-dd
	 * @return
	 */
	public static String getCurrentMonday(String pattern) {
		Calendar calendar = Calendar.getInstance();
		// MONDAY=2 ... SUNDAY=1: days to go back to this week's Monday
		int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		calendar.add(Calendar.DAY_OF_MONTH, -offset);
		return format(calendar, pattern);
	}

	/**
	 * 一年前的今天
	 * @param pattern 格式，如yyyy-MM-dd
	 * @return
	 */
	public static String getLastYear(String pattern) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add clamps the day when it does not exist a year earlier, so February 29
		// becomes February 28.
		calendar.add(Calendar.YEAR, -1);
		return format(calendar, pattern);
	}

	/**
	 * 今天的日期
	 * @param pattern 格式，如yyyy-MM-dd
	 * @return
	 */
	public static String getCurrentTime(String pattern) {
		return format(Calendar.getInstance(), pattern);
	}

	private static String format(Calendar calendar, String pattern) {
		// A new formatter on each call avoids sharing SimpleDateFormat, which keeps parsing state,
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(calendar.getTime());
	}
}

/*
 * Tells whether a given date falls on a Monday.
 */
package com.dalleto.calendar;

import java.util.Calendar;

public class DateUtils {

	/**
	 * 判断某天是否是星期一
	 * @param year 年
	 * @param month 月，从0开始（与Calendar一致）
	 * @param day 日
	 * @return 是星期一返回true
	 */
	public static boolean isMonday(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so only the given date decides the weekday.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
	}
}

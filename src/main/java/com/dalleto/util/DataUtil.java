/*
 * Static helpers that turn loosely formatted server strings into numbers, dates and display text.
 * Most scan a string from its end, delete characters other than digits, '.' and '-', then parse,
 * and fall back to 0 or "" instead of throwing. getPerCent builds on stringToDouble. The format
 * methods take a DecimalFormat pattern from the caller, and the temperature and humidity ones
 * blank out readings outside a fixed range.
 */
package com.dalleto.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {

	/**
	 * 所占百分比显示(防止）的粮食种类保留两位小数点
	 * @param scale 比例
	 * @param total 总的仓容
	 * @return
	 */
	public static String getPerCent(String scale, String total){
		double dscaling = stringToDouble(scale);// 去除数字以外的字符
		double dtotal = stringToDouble(total);// 去除数字以外的字符

		// A total at or near zero gives "0%" instead of dividing by zero. This includes an
		// unparseable total, which stringToDouble turns into 0.
		if(dtotal<0.00000001){
			return "0%";
		}

		// For example, scale "25.5" with total "100" gives 25.5, shown as "25.5%", and 1 of 3
		// gives 33.333…, shown as "33.33%".
		double dPerCent = dscaling/dtotal*100;
		DecimalFormat df = new DecimalFormat("0.##");//格式化小数，最多保留两位
		String perCent = df.format(dPerCent);//返回的是String类型的  

		return perCent+"%";
	}

	/**
	 * 按指定格式比较两个日期：前者大返回1，后者大返回-1，相等返回0，解析失败返回-2
	 * @param time1
	 * @param time2
	 * @param mode
	 * @return
	 */
	public static int compareDate(String time1, String time2, String mode){
		// -2 survives only when parsing fails. The formatter is built per call, so none is shared
		// between calls. An invalid mode pattern throws IllegalArgumentException, which is not
		// caught here.
		int mark = -2;
		try{
			SimpleDateFormat sdf1 = new SimpleDateFormat(mode);
			Date date1 = sdf1.parse(time1);
			Date date2 = sdf1.parse(time2);
			if(date1.getTime() > date2.getTime()){
				mark = 1;
			}else if(date1.getTime() < date2.getTime()){
				mark = -1;
			}else{
				mark = 0;
			}
		}catch (ParseException px){
			px.printStackTrace();
		}
		return mark;

	}	
	/**
	 * 将null处理成""
	 * 
	 * @param str
	 * @return
	 */
	public static String DealWithNull(String str) {
		// Both null and the literal text "null" become ""; any other string comes back unchanged.
		if (str != null) {
			if (str.equals("null"))
				str = "";
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * Splits on '-' and parses the first three parts in order; any parts after the third are
	 * ignored. Fewer than three parts throw ArrayIndexOutOfBoundsException, and a non-numeric part
	 * throws NumberFormatException.
	 */
	public static int[] calendarToInt(String timeStr) {
		String[] timeArray = timeStr.split("-");
		int[] timeMark = new int[3];
		int year = Integer.parseInt(timeArray[0]);
		int month = Integer.parseInt(timeArray[1]);
		int day = Integer.parseInt(timeArray[2]);
		timeMark[0] = year;
		timeMark[1] = month;
		timeMark[2] = day;
		return timeMark;
	}

	/**
	 * int数据转换为string,补0
	 * 
	 * @param time
	 * @return
	 */
	public static String fomartTime(int time) {
		String times = "";
		// Only values below 10 get a leading zero, so 7 gives "07" and 12 gives "12".
		if (time < 10) {
			times = "0" + String.valueOf(time);
		} else {
			times = String.valueOf(time);
		}
		return times;
	}

	/**
	 * 时间格式化为yyyy-MM-dd,传入的格式可以为yyyy-MM-dd HH:mm:ss,也可以为yyyyMMdd
	 * 
	 * @param time
	 * @return
	 */
	public static String fomartTime(String time) {
		StringBuilder timess;
		String times = "";
		if (time != null) {
			// Any '-' marks the dashed form, and the first 10 characters are kept. Otherwise the
			// first 8 characters are split 4-2-2 by inserting at 6 before 4, so index 4 still
			// points into the original text: "abcdefgh" becomes "abcd-ef-gh". Input shorter than
			// the kept length throws StringIndexOutOfBoundsException.
			if (time.contains("-")) {
				times = time.substring(0, 10);
			} else {
				times = time.substring(0, 8);
				timess = new StringBuilder(times);
				timess.insert(6, "-");
				timess.insert(4, "-");
				times = timess.toString();
			}
		}

		return times;

	}

	/**
	 * 数字按指定格式格式化
	 * 
	 * @param str
	 * @param formatMode
	 * @return
	 */
	public static String formatString(String str, String formatMode) {
		if (str != null) {
			try {
				// A parseable number is formatted with formatMode. An unparseable string is
				// returned as is, except the text "null", which becomes "".
				Double mydouble = Double.parseDouble(str);
				DecimalFormat decimalFormat = new DecimalFormat(formatMode);
				str = decimalFormat.format(mydouble);
			} catch (NumberFormatException e) {
				if (str.equals("null"))
					str = "";
			}
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * 温度格式化
	 * 
	 * @param str
	 * @param decimals
	 * @return
	 */
	public static String formatTemperature(String str, String decimals) {
		String s = "";
		try {
			if (str != null) {
				Double myDouble = Double.parseDouble(str);
				// Readings outside -10..50 inclusive give "", as do null and unparseable input.
				if ((myDouble < -10) || (myDouble > 50)) {
					s = "";
				} else {
					DecimalFormat decformat = new DecimalFormat(decimals);
					s = decformat.format(myDouble);
				}
			} else {
				s = "";
			}
		} catch (NumberFormatException e) {
			return s;
		}
		return s;
	}

	/**
	 * 湿度格式化
	 * 
	 * @param str
	 * @param decimals
	 * @return
	 */
	public static String formatHumidity(String str, String decimals) {
		String s = "";
		try {
			if (str != null) {
				Double myDouble = Double.parseDouble(str);
				// Values outside 0..100 inclusive give "", as do null and unparseable input.
				if (((myDouble < 0) || (myDouble > 100))) {
					s = "";
				} else {
					DecimalFormat decformat = new DecimalFormat(decimals);
					s = decformat.format(myDouble);
				}
			} else {
				s = "";
			}
		} catch (NumberFormatException e) {
			return s;
		}
		return s;
	}

	/**
	 * 字符串转换为double
	 * 
	 * @param buf
	 * @return
	 */
	public static double stringToDouble(String buf) {

		if(buf != null) {
			// With a colon (ASCII or full-width) present, only the part from the first colon on is
			// kept, so digits in a label before it are dropped: "A1:23.5kg" gives 23.5.
			if (buf.contains(":")) {
				int start = buf.indexOf(":");
				buf = buf.substring(start);
			} else if (buf.contains("：")) {
				int start = buf.indexOf("：");
				buf = buf.substring(start);

			}

			StringBuilder retu = new StringBuilder(buf);
			// Walking from the end lets deleteCharAt remove characters without shifting the
			// positions still to be visited.
			for (int i = retu.length() - 1; i >= 0; i--) {
				char a = retu.charAt(i);
				if (!Character.isDigit(a) && a != '.' && a != '-')
					retu.deleteCharAt(i);
			}
			// Text still unparseable after stripping, such as "" or "1.2.3", yields 0.0.
			double dbuf = 0.0;
			try {
				dbuf = Double.parseDouble(retu.toString()); // Convert String to double.
			} catch (NumberFormatException e) {

				}
				return dbuf;
		}else
			return  0;
	}

	/**
	 * 字符串转整型
	 * 
	 * @param buf
	 * @return
	 */
	public static int stringToInt(String buf) {
		int ibuf = 0;
		if (buf != null) {
			StringBuilder retu = new StringBuilder(buf);
			for (int i = retu.length() - 1; i >= 0; i--) {
				char a = retu.charAt(i);
				// Scanning from the end, each '.' truncates the builder at that point, so
				// everything from the first '.' on is dropped without rounding. For example,
				// "12.7abc" gives 12.
				if (a == '.') {// 小数点及其后的小数部分舍去
					retu.setLength(i);
				} else if (!Character.isDigit(a) && a != '-') {
					retu.deleteCharAt(i);
				}
			}
			try {
				ibuf = Integer.parseInt(retu.toString()); // Convert String to int.
			} catch (NumberFormatException e) {

			}
			return ibuf;

		}

		else
			return 0;
	}
	/**
	 * 格式化,将其他字符去掉
	 * 
	 * @param buf
	 * @return
	 */
	public static String formatString(String buf) {
		// Unlike stringToDouble, this also removes '-' and does no parsing, so "-1.5kg" gives
		// "1.5"; null gives "".
		String retu = "";
		if (buf != null) {
			StringBuilder builder = new StringBuilder(buf);
			for (int i = builder.length() - 1; i >= 0; i--) {
				char a = builder.charAt(i);
				if (!Character.isDigit(a) && a != '.') {
					builder.deleteCharAt(i);
				}
			}
			retu = builder.toString();
		}
		return retu;
	}

}

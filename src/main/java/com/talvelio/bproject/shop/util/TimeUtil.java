/*
 * Formats, shifts and parses times in the default time zone, mostly as "yyyy-MM-dd HH:mm:ss"
 * strings. Every call makes a new SimpleDateFormat, since that class is not safe to share between
 * threads.
 */
package com.talvelio.bproject.shop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类。服务器的时间(HostDate、订单和消息时间)都是 "yyyy-MM-dd HH:mm:ss" 格式
 * 
 */
public class TimeUtil {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static String format(Date date) {
		return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return format(new Date());
	}

	/**
	 * days天前的此刻，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getdaysAgoString(int days) {
		Calendar calendar = Calendar.getInstance();
		// Subtracting days of month rolls over month and year ends; a negative days gives a time
		// in the future.
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return format(calendar.getTime());
	}

	public static String get30daysAgoString() {
		return getdaysAgoString(30);
	}

	/**
	 * 把一种格式的时间字符串转为另一种格式；为空时返回""，无法解析时原样返回
	 */
	public static String stringToString(String date, String fromPattern, String toPattern) {
		if (date == null || date.trim().length() == 0) {
			return "";
		}
		try {
			// Parsing stops once the pattern is matched, so trailing text is ignored. The default
			// lenient mode rolls out-of-range fields over instead of failing.
			Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date.trim());
			return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			// Returns the input untrimmed, unlike the "" of the blank case.
			return date;
		}
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转毫秒；为空或无法解析时返回当前时间
	 */
	public static long dateStringToTimeMillis(String date) {
		if (date != null && date.trim().length() > 0) {
			try {
				return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(date.trim())
						.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The caller cannot tell a blank or unparsable string from the current time.
		return System.currentTimeMillis();
	}
}

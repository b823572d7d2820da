/*
 * Converts a year-month-day string to epoch milliseconds at local midnight in the default time
 * zone; SimpleDateFormat is lenient by default, so an out-of-range month rolls over instead of
 * failing.
 */
package com.lorlatix.smoke.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期转换
 */
public class DateUtils {

	/** "2024-3-5"或"2024-03-05"转成毫秒数，不是日期时为null */
	public static Long changeDateTwotoString(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			return null;
		}
	}
}

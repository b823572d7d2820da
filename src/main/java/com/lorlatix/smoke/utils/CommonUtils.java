/*
 * Regex checks for mobile and ID numbers, and two-decimal formatting of numbers.
 */
package com.lorlatix.smoke.utils;

import java.text.DecimalFormat;

public class CommonUtils {

	public static class StringUtils {

		/** 中国大陆手机号码：1开头的11位数字 */
		public static boolean isMobileNO(String mobile) {
			// matches must cover the whole string, e.g. "13812345678" passes and "12812345678"
			// fails.
			return mobile != null && mobile.matches("1[3-9]\\d{9}");
		}

		/** 身份证号码：15位数字，或17位数字加一位数字或X */
		public static boolean isIDCard(String idCard) {
			return idCard != null && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
		}

		/** 保留两位小数 */
		public static String KeepDecimal(double value) {
			// 3.1 gives "3.10"; the decimal separator follows the default locale.
			return new DecimalFormat("0.00").format(value);
		}
	}
}

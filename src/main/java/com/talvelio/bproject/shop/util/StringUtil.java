/*
 * String helpers for blank checks, fixed and trimmed decimal formatting, and timestamped photo
 * file names.
 */
package com.talvelio.bproject.shop.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 * 
 */
public class StringUtil {

	/**
	 * null、空串或只有空白时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 按固定小数位数格式化(四舍五入)，例如 formatDouble(3.5, 2) 得到 "3.50"
	 */
	public static String formatDouble(double value, int digits) {
		// Going through String.valueOf keeps the short decimal form. So 2.675 rounds to "2.68",
		// while new BigDecimal(2.675) would hold 2.67499... and give "2.67". NaN or infinity
		// throws NumberFormatException.
		return new BigDecimal(String.valueOf(value)).setScale(digits,
				RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 最多保留两位小数并去掉末尾的0，例如 12.50 得到 "12.5"，12.00 得到 "12"
	 */
	public static String formatDoubleMinDigit(double value) {
		// The pattern has no grouping, so 12345.678 gives "12345.68".
		DecimalFormat format = new DecimalFormat("0.##");
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(new BigDecimal(String.valueOf(value)));
	}

	/**
	 * 拍照图片的默认文件名(按时间生成，每次调用不同)，例如 "IMG_20240101_120000_123.jpg"
	 */
	public static String getScanImageDefaultName() {
		// Names differ only between calls made in different milliseconds.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS",
				Locale.CHINA);
		return format.format(new Date()) + ".jpg";
	}
}

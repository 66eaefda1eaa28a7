/*
 * Checks input strings against fixed patterns for mobile numbers, phone numbers, decimal numbers
 * and passwords; every method answers false for null rather than throwing.
 */
package com.talvelio.bproject.shop.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 * 
 */
public class ValidateUtil {

	/** 11位手机号，1开头，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 固话：可带区号(0开头3-4位，可用"-"连接)和分机号；或400/800号码 */
	private static final Pattern TELEPHONE = Pattern
			.compile("^((0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?|[48]00-?\\d{3}-?\\d{4})$");
	/** 整数或小数，可带负号 */
	private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
	/** 密码：6-20位字母或数字 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

	public static boolean isMobileNunber(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/**
	 * 手机号或固定电话
	 */
	public static boolean isTelePhone(String phone) {
		if (phone == null) {
			return false;
		}
		// The input is trimmed here but not in isMobileNunber, so " 13812345678 " passes this
		// check while the mobile check alone rejects it.
		String temp = phone.trim();
		return isMobileNunber(temp) || TELEPHONE.matcher(temp).matches();
	}

	public static boolean isNumber(String str) {
		// After trimming, "-3.5" matches but "5." and ".5" do not, since digits are required on
		// both sides of the point.
		return str != null && NUMBER.matcher(str.trim()).matches();
	}

	public static boolean validatePassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}

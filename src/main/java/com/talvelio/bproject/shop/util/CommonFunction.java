/*
 * Static helpers used across screens: masking a phone number for display, showing a short toast,
 * and testing whether a server string is blank or the text "null".
 */
package com.talvelio.bproject.shop.util;

import android.content.Context;

/**
 * 公共方法
 * 
 */
public class CommonFunction {

	/**
	 * 隐藏手机号中间四位，例如 13812345678 显示为 138****5678；不足7位的原样返回
	 */
	public static String CoverPhone(String phone) {
		// A null phone becomes "". A value shorter than 7 characters has no middle to hide. A
		// 7-character "1234567" becomes "123****" because substring(7) is empty.
		if (phone == null || phone.length() < 7) {
			return phone == null ? "" : phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	/**
	 * null、空串、只有空白或字符串"null"时返回true
	 */
	public static boolean isEmptyOrNullStr(String str) {
		return str == null || str.trim().length() == 0
				|| "null".equalsIgnoreCase(str.trim());
	}
}

package com.talvelio.bproject.shop.util;

import android.app.Activity;

import com.talvelio.bproject.shop.app.AppApplication;

/**
 * 资源ID工具类
 * 
 * 
 */
public class ResIdUtil {
	/**
	 * 将資源id轉換成字符串
	 * @param activity
	 * @param resId 
	 * @return
	 */
	public static String parseResId2Str(Activity activity, int resId) {
		// Resources come from the application instance, not from the activity passed in.
		return AppApplication.getInstance(activity).getResources().getString(resId);
	}

	/**
	 * 格式化字符串 
	 * 例如:原來的內容如下
	 * 今天是%s
	 * 那麽調用該函數後返回的內容如下
	 * 今天是 values
	 * @param activity
	 * @param resId
	 *            格式化文件的id
	 * @param values
	 *            %s 將會被values替換
	 * @return
	 */
	public static String parseFormat(Activity activity, int resId, String values) {
		return parseFormat(parseResId2Str(activity, resId), values);
	}

	/**
	 * 格式化字符串 例如:format如下 今天是%s 返回如下內容 今天是 values
	 * 
	 * @param format
	 *            format文件
	 * 
	 * @param values
	 *            %s 將會被values替換
	 * @return
	 */
	public static String parseFormat(String format, String values) {
		// The format must take exactly one argument; extra specifiers throw
		// MissingFormatArgumentException. For example, ("Today is %s", "Monday") gives "Today is
		// Monday".
		return String.format(format, values);
	}
}

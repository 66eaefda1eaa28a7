/*
 * Sends param to url through HttpClientUtil and parses the reply with a plain Gson, without the
 * enum adapter that GsonUtil registers.
 */
package com.talvelio.bproject.shop.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 工具类
 * 
 */
public class JsonUtil {

	public static Object filterResult(Type typeOfT,String param, String url) throws Exception {

		String result = HttpClientUtil.httpUpParm(url, param);
		Gson gson = new Gson();
		return gson.fromJson(result, typeOfT);
	}
}

/*
 * Common API built on the shared BaseApiManager: getEnums posts its param to the enum-list
 * endpoint and reports a single parsed object of cls through baseCallBack.
 */
package com.talvelio.bproject.shop.app.api.common;

import android.content.Context;

import com.talvelio.bproject.shop.app.api.BaseApiImpl;
import com.talvelio.bproject.shop.app.api.BaseCallBack;

public class CommonApiImpl extends BaseApiImpl implements ICommonApi {

	public CommonApiImpl(Context context) {
		super(context);
	}

	@Override
	public <T> void getEnums(T param, Class<?> cls, BaseCallBack baseCallBack) {
		String url = "https://api.shop.example/Basics/SystemVirtualImp/GetEnumList";
		// Parsed as a single object, so cls must describe the whole data value, not a list
		// element.
		mBaseApiManager.exeNonArray(url, param, cls, baseCallBack);
	}
}

/*
 * Creates the user and common API objects for a Context, building a new instance on every call
 * instead of caching one.
 */
package com.talvelio.bproject.shop.app.api;

import android.content.Context;

import com.talvelio.bproject.shop.app.api.common.CommonApiImpl;
import com.talvelio.bproject.shop.app.api.common.ICommonApi;
import com.talvelio.bproject.shop.app.api.user.IUserApi;
import com.talvelio.bproject.shop.app.api.user.UserApiImpl;

public class ApiFactory {

	public static IUserApi getUserInstance(Context context) {
		return new UserApiImpl(context);
	}
	
	/**
	 * CommonApiImpl extends BaseApiImpl, so each new instance still reaches the one shared
	 * BaseApiManager instead of creating its own manager.
	 */
	public static ICommonApi getCommonInstance(Context context) {
		return new CommonApiImpl(context);
	}
}

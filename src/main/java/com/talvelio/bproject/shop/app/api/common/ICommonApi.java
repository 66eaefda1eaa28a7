/*
 * Contract for shared lookups; getEnums reports through BaseCallBack with the data given as type
 * cls.
 */
package com.talvelio.bproject.shop.app.api.common;

import com.talvelio.bproject.shop.app.api.BaseCallBack;

public interface ICommonApi {

	public <T> void getEnums(final T param, Class<?> cls, BaseCallBack baseCallBack);
}

/*
 * Stand-in for xUtils 2 ResponseInfo: the successful reply handed to RequestCallBack.onSuccess,
 * written from the app's calls (result = the response body as a UTF-8 String).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}

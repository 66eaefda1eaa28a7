/*
 * Stand-in for xUtils 2 RequestCallBack: the answer of HttpUtils.send, delivered on the main thread,
 * written from the app's calls (onSuccess and onFailure only).
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/**
	 * xUtils also has onStart, onLoading and onCancelled hooks.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** msg is never null: the cause's toString() for an I/O error, else the status line's reason. */
	public abstract void onFailure(HttpException error, String msg);
}

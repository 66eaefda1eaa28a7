/*
 * Receiver for myExecute results, called as onStart, then onComplete or onError, then onFinal;
 * subclasses must implement only onComplete(Object) and onError.
 */
package com.talvelio.bproject.shop.app.api;

import com.lidroid.xutils.exception.HttpException;

public abstract class BaseCallBack {

	public abstract void onComplete(Object object);

	public void onStart() {
	}

	public void onFinal() {
	}

	public abstract void onError(HttpException error, String msg);
	
	/**
	 * Called after onComplete(Object), and only when the reply has a non-empty host date.
	 */
	public void onComplete(Object object, String hostdate) {
	}
}

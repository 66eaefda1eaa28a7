/*
 * Stand-in for xUtils 2 HttpException: the failure handed to RequestCallBack.onFailure, written from
 * the app's calls (it only receives it as a parameter).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** A failure caused by an I/O error; getMessage() is cause.toString(). */
	public HttpException(Throwable cause) {
		super(cause);
	}

	/** A reply with an HTTP status of 300 or more; the message is its reason phrase. */
	public HttpException(String detailMessage) {
		// No status code is kept; xUtils's HttpException also has getExceptionCode().
		super(detailMessage);
	}
}

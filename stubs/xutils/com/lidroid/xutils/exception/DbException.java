/*
 * Stand-in for xUtils 2 DbException: the checked exception of every DbUtils call, written from the
 * app's calls (the DAOs catch it and print it).
 */
package com.lidroid.xutils.exception;

/**
 * xUtils also has no-argument and message-plus-cause constructors.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}

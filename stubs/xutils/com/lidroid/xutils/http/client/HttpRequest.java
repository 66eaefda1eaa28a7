/*
 * Stand-in for xUtils 2 HttpRequest: only its HttpMethod enum is used, written from the app's calls
 * (BaseApiManager sends POST).
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * xUtils also has GET, PUT, DELETE and others.
		 */
		POST
	}
}

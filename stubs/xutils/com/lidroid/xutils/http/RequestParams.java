/*
 * Stand-in for xUtils 2 RequestParams: headers and body of a request, written from the app's calls
 * (addHeader, setBodyEntity with an Apache HttpEntity).
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> mHeaders = new ArrayList<String[]>();
	private HttpEntity mBodyEntity;

	public void addHeader(String name, String value) {
		mHeaders.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		mBodyEntity = bodyEntity;
	}

	/** Each header as {name, value}, in the order added. */
	public List<String[]> getHeaders() {
		// Returns name/value arrays here; xUtils returns HeaderItem objects.
		return mHeaders;
	}

	public HttpEntity getEntity() {
		return mBodyEntity;
	}
}

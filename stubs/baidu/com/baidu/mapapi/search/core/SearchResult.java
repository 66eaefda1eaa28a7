/*
 * Stand-in for the Baidu map SDK's SearchResult: the base of search answers, with the error code,
 * written from the app's calls.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	/**
	 * Only two codes here; the SDK's enum has more, such as NETWORK_ERROR.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}

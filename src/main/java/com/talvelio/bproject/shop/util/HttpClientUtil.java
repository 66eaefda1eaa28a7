/*
 * Sends a JSON body by POST over HttpURLConnection and returns the UTF-8 reply, blocking the
 * calling thread for up to the connect and read timeouts. readAll is shared with UpLoadFile to
 * read whole response bodies.
 */
package com.talvelio.bproject.shop.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 HTTP 请求，调用者自己决定在哪个线程执行
 * 
 */
public class HttpClientUtil {

	/**
	 * Milliseconds: up to 15 s to connect, then up to 30 s between reads of the reply.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * 以 JSON 为请求体 POST 到 url，返回响应体(UTF-8)。HTTP 状态不是 2xx 时抛出 IOException
	 */
	public static String httpUpParm(String url, String param) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				// A null param is sent as an empty body.
				out.write((param == null ? "" : param).getBytes("UTF-8"));
			} finally {
				out.close();
			}
			int code = connection.getResponseCode();
			// The error body is not read; the exception message carries only the status code and
			// the URL.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			return readAll(connection.getInputStream());
		} finally {
			// Runs on success and on every exception, releasing the connection.
			connection.disconnect();
		}
	}

	/**
	 * Buffers the whole stream in memory and always closes it, even when a read fails.
	 */
	static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int count;
			while ((count = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, count);
			}
			return buffer.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

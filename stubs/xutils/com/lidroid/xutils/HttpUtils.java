/*
 * Stand-in for xUtils 2 HttpUtils: sends a request with java.net.HttpURLConnection (so the JVM's
 * http(s).proxyHost/http(s).proxyPort settings apply) on a background thread and delivers the answer to
 * the RequestCallBack on the main thread, written from the app's calls (BaseApiManager).
 * Under Robolectric the answer is a message posted to the main Looper: a test idles the main looper
 * (shadowOf(getMainLooper()).idle()) until the background request has finished and posted it.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing here, while xUtils returns an HttpHandler through which the request can be
	 * cancelled.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Runnable answer;
				try {
					final HttpURLConnection conn = open(method, url, params);
					// Each request is tried once here; xUtils retries a failed request, three
					// times by default.
					final int status = conn.getResponseCode();
					if (status < 300) {
						@SuppressWarnings("unchecked")
						final T body = (T) read(conn.getInputStream());
						answer = new Runnable() {
							@Override
							public void run() {
								if (callBack != null)
									callBack.onSuccess(new ResponseInfo<T>(body));
							}
						};
					} else {
						// The failure keeps no status code here; xUtils passes it in the
						// HttpException.
						String reason = conn.getResponseMessage();
						final String msg = reason == null ? "" : reason;
						answer = new Runnable() {
							@Override
							public void run() {
								if (callBack != null)
									callBack.onFailure(new HttpException(msg), msg);
							}
						};
					}
					conn.disconnect();
				} catch (final Exception e) {
					answer = new Runnable() {
						@Override
						public void run() {
							if (callBack != null)
								callBack.onFailure(new HttpException(e), e.toString());
						}
					};
				}
				mMainHandler.post(answer);
			}
		});
	}

	private static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method.name());
		HttpEntity entity = null;
		if (params != null) {
			for (String[] header : params.getHeaders())
				conn.addRequestProperty(header[0], header[1]);
			entity = params.getEntity();
		}
		if (entity != null) {
			// A Content-Type header given in the params wins over the entity's own.
			if (conn.getRequestProperty("Content-Type") == null && entity.getContentType() != null)
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			try {
				entity.writeTo(out);
			} finally {
				out.close();
			}
		}
		return conn;
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				bytes.write(buf, 0, n);
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

/*
 * Uploads one file as a multipart/form-data POST on a new thread and reports the picture address
 * from the JSON reply to a Handler. toUploadFile starts the thread and builds the message. upload
 * writes the body, checks the HTTP status and the reply's Success and Data fields, and reads the
 * reply with HttpClientUtil.readAll.
 */
package com.talvelio.bproject.shop.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片上传。在后台线程以 multipart/form-data POST 一个文件(字段名 "file")，服务器回复
 * {"Success":..,"Code":..,"Message":..,"Data":"图片地址"}。结果发给 handler：成功时
 * what 和 arg1 为 photoType，obj 为 Data 中的图片地址；失败时 what 为 -1，arg1 为 photoType。
 * 
 */
public class UpLoadFile {

	private static final String TAG = LogUtil.makeLogTag("BProject.shop", UpLoadFile.class);

	private static final int CONNECT_TIMEOUT = 15000;
	/**
	 * 60 s between reads of the reply, twice HttpClientUtil's read timeout.
	 */
	private static final int READ_TIMEOUT = 60000;
	/**
	 * Multipart part headers and boundary lines must end with CRLF.
	 */
	private static final String LINE_END = "\r\n";

	public static void toUploadFile(final File file, final String url, final int photoType,
			final Handler handler, Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String picture = null;
				try {
					picture = upload(file, url);
				} catch (Exception e) {
					LogUtil.e(TAG, "upload failed: " + e);
				}
				if (handler != null) {
					// With a photoType of -1, success and failure share the same what. arg1 still
					// carries the photo type, and only success carries obj.
					Message msg = picture == null ? handler.obtainMessage(-1, photoType, 0)
							: handler.obtainMessage(photoType, photoType, 0, picture);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * @return 服务器保存的图片地址；服务器回复失败时返回 null
	 */
	private static String upload(File file, String url) throws Exception {
		// A millisecond timestamp keeps the boundary unlikely to appear inside the file bytes.
		String boundary = "----UpLoadFile" + System.currentTimeMillis();
		// Guessed from the file name only; for example, "a.jpg" gives image/jpeg.
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="
					+ boundary);
			OutputStream out = connection.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				// One part named "file": boundary line, headers, a blank line, then the raw bytes
				// copied below.
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"" + LINE_END
						+ "Content-Type: " + contentType + LINE_END + LINE_END).getBytes("UTF-8"));
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				// The leading CRLF ends the file part, and "--boundary--" closes the body.
				out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			} finally {
				in.close();
				out.close();
			}
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			JSONObject reply = new JSONObject(HttpClientUtil.readAll(connection.getInputStream()));
			String picture = reply.optString("Data", "");
			// optString turns a JSON null into the text "null", so that value is treated as
			// missing, like "".
			if (!reply.optBoolean("Success") || picture.length() == 0 || "null".equals(picture)) {
				LogUtil.e(TAG, "upload refused: " + reply.optString("Message"));
				return null;
			}
			return picture;
		} finally {
			connection.disconnect();
		}
	}
}

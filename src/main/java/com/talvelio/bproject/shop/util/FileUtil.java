/*
 * Turns image URIs returned by pickers into file paths and builds file paths under a directory.
 * getAbsoluteImagePath tries three sources in order: the media store's DATA column, then a copy in
 * the app cache, then the URI's own path. It logs each failure through LogUtil instead of
 * throwing.
 */
package com.talvelio.bproject.shop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 * 
 */
public class FileUtil {

	private static final String TAG = LogUtil.makeLogTag("BProject.shop", FileUtil.class);

	/**
	 * 相册等返回的图片 Uri 转为本地文件的绝对路径。file:// 直接取路径；content:// 先查媒体库的
	 * DATA 列，查不到时把内容复制到应用缓存目录，返回副本的路径。都不行时返回 uri.getPath()
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return uri.getPath();
		}
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = index < 0 ? null : cursor.getString(index);
				// A DATA value is used only when that file can actually be read; otherwise the
				// content is copied below.
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "getAbsoluteImagePath query: " + e);
		} finally {
			// The cursor is closed on every path, including a successful return from inside the
			// try.
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			// Each copy gets a new timestamped name with a .jpg suffix whatever the image format
			// is, so earlier copies are not overwritten.
			File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis()
					+ ".jpg");
			InputStream in = resolver.openInputStream(uri);
			if (in != null) {
				OutputStream out = new FileOutputStream(copy);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
					out.close();
				}
				return copy.getAbsolutePath();
			}
		} catch (Exception e) {
			LogUtil.d(TAG, "getAbsoluteImagePath copy: " + e);
		}
		// Reached when the copy fails or the resolver gives no stream; for a content URI this path
		// may not name a file on disk.
		return uri.getPath();
	}

	/**
	 * 目录 dir 下名为 fileName 的文件，目录不存在时先创建
	 */
	public static File getFilePath(String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// Only the folder is created here; the returned File itself is not.
			folder.mkdirs();
		}
		return new File(folder, fileName);
	}
}

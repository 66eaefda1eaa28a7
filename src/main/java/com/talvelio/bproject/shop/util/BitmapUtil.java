/*
 * Static helpers that decode images from bytes or files, resize them by ratio or into a fixed box,
 * compress them to JPEG under a size limit and write them to disk. Every resizing path ends in
 * transBitmap, which can return the very bitmap it was given when no change is needed. A caller
 * therefore cannot assume a new bitmap was made.
 */
package com.talvelio.bproject.shop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片解码、缩放、压缩和保存。返回新图时不回收传入的图片
 * 
 */
public class BitmapUtil {

	/**
	 * 按屏幕缩放：保持宽高比，使图片刚好放进屏幕(宽和高都不超过屏幕)
	 */
	public static Bitmap changeBitmapWidthHeight(Context context, Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return bitmap;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The smaller ratio makes the whole image fit. A 2000x1000 image on a 1080x1920 screen
		// gives min(0.54, 1.92) = 0.54, so the result is 1080x540; small images are scaled up the
		// same way.
		float scale = Math.min((float) dm.widthPixels / bitmap.getWidth(),
				(float) dm.heightPixels / bitmap.getHeight());
		// Math.max keeps each side at least 1 px for very thin images.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return transBitmap(bitmap, width, height, true, false);
	}

	/**
	 * 压缩为 JPEG：从质量100开始每次降10，直到不超过 maxKb 千字节(最低质量10)
	 */
	public static byte[] compressBitmap(Bitmap bitmap, long maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The limit is maxKb*1024 bytes. At quality 10 the loop stops even if the output is still
		// over the limit, so the result can exceed maxKb; with maxKb 0 it always runs down to 10.
		while (out.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			// reset drops the previous attempt, so only the last JPEG is returned.
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	public static Bitmap createBitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 把字节写入目录 dir 下的 fileName，目录不存在时先创建
	 */
	public static void saveImage(byte[] data, File dir, String fileName) throws IOException {
		if (!dir.exists()) {
			// The result of mkdirs is not checked; if it fails, the FileOutputStream constructor
			// throws.
			dir.mkdirs();
		}
		OutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * 以质量100的 JPEG 保存到 file，上级目录不存在时先创建
	 */
	public static void saveImage(Bitmap bitmap, File file) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	public static Bitmap getBitmapByFile(File file) throws IOException {
		return decodeFile(file, null);
	}

	private static Bitmap decodeFile(File file, BitmapFactory.Options options) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * 读取图片文件并缩放到宽 width(保持宽高比)。大图先按2的倍数降采样再缩放，避免内存溢出
	 */
	public static Bitmap scaleBitmap(File file, int width) throws IOException {
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size into outWidth, allocates no pixels and returns null.
		options.inJustDecodeBounds = true;
		decodeFile(file, options);
		int sample = 1;
		// The sample doubles while the next halved width still reaches the target. With outWidth
		// 4000 and width 900: 2000 ≥ 900 gives 2, 1000 ≥ 900 gives 4, and 500 stops, so the image
		// is decoded at 1000 and scaled to 900. A width of 0 or less keeps the sample at 1.
		while (width > 0 && options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		// A fresh Options object, so inJustDecodeBounds is false for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = decodeFile(file, options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + file);
		}
		return transBitmap(bitmap, width);
	}

	/**
	 * 缩放到宽 width，高按比例；宽度已相同时返回原图
	 */
	public static Bitmap transBitmap(Bitmap bitmap, int width) {
		if (bitmap == null || width <= 0 || bitmap.getWidth() == width || bitmap.getWidth() <= 0) {
			return bitmap;
		}
		// The height follows the ratio, so 1000x750 scaled to width 600 becomes 450 high.
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 缩放为 width x height。centerCrop 为 false 时直接拉伸到该尺寸；为 true 时保持宽高比，
	 * 先放大到铺满该尺寸，再从中间裁出 width x height。filter 表示缩放时是否平滑过滤。
	 * width 或 height 不大于0时返回原图
	 */
	public static Bitmap transBitmap(Bitmap bitmap, int width, int height, boolean filter,
			boolean centerCrop) {
		if (bitmap == null || width <= 0 || height <= 0 || bitmap.getWidth() <= 0
				|| bitmap.getHeight() <= 0) {
			return bitmap;
		}
		if (!centerCrop) {
			if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
				return bitmap;
			}
			return Bitmap.createScaledBitmap(bitmap, width, height, filter);
		}
		// The larger ratio makes both sides cover the box. For 400x200 into 100x100, max(0.25,
		// 0.5) = 0.5 gives 200x100, and the crop then starts at x 50, y 0.
		float scale = Math.max((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		// Math.max stops rounding from leaving a side smaller than the box, which would make the
		// crop go past the bitmap's edge.
		int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
		int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, filter);
		Bitmap result = Bitmap.createBitmap(scaled, (scaledWidth - width) / 2,
				(scaledHeight - height) / 2, width, height);
		// The intermediate is recycled only when it is neither the input nor the returned bitmap,
		// since createScaledBitmap and createBitmap can return their source unchanged.
		if (scaled != bitmap && scaled != result) {
			scaled.recycle();
		}
		return result;
	}
}

/*
 * Makes a grayscale copy of a bitmap by drawing it through a zero-saturation color matrix onto a
 * new bitmap of the same size.
 */
package com.talvelio.bproject.shop.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片效果处理
 * 
 */
public class ImageHandlerUtil {

	/**
	 * 返回原图的灰度图(饱和度为0)，原图不变
	 */
	public static Bitmap toGrayscale(Bitmap source) {
		// ARGB_8888 takes 4 bytes per pixel, so a 1000 x 1000 source needs a further 4 MB here;
		// alpha is kept as drawn.
		Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gray);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(source, 0, 0, paint);
		return gray;
	}
}

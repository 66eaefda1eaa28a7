/*
 * Forwards to View.postOnAnimation, so the Runnable runs on the view's next animation frame (API
 * level 16).
 */
package com.talvelio.bproject.shop.customview.dragphotoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Android SDK16桥接
 */
@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}

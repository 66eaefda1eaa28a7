/*
 * Receives the stored position and the row view when an image row's close icon is tapped.
 */
package com.talvelio.bproject.shop.view;

import android.view.View;

public interface OnDeleteImageListener {
	void closeImage(int postion, View view);
}

/*
 * Receives the phone row view whose delete icon was tapped.
 */
package com.talvelio.bproject.shop.view;

import android.view.View;

public interface onDeletePhoneListener {
	void onDeletePhone(View v);
}

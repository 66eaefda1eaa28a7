/*
 * Forwards a click on a dialog's left, right or single button to the matching method of one
 * DialogInterface callback.
 */
package com.talvelio.bproject.shop.view;

import android.view.View;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.interfacee.DialogInterface;

/**
 * Click listener of DialogManager's buttons: passes each button to its callback hook.
 */
class DialogListener implements View.OnClickListener {

	private DialogInterface callback;

	public DialogListener(DialogInterface callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_left:
			callback.clickLeftBtn();
			break;
		case R.id.dialog_btn_right:
			callback.clickRightBtn();
			break;
		case R.id.dialog_btn:
			callback.clickBtn();
			break;
		// Clicks from views with any other id are ignored.
		default:
			break;
		}
	}
}

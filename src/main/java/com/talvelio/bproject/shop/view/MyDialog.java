/*
 * A Dialog that inflates a given layout when built and forwards the back key to the callback set
 * on it.
 */
package com.talvelio.bproject.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 弹窗父类
 */
class MyDialog extends Dialog{

	com.talvelio.bproject.shop.interfacee.DialogInterface callback;
	
	public MyDialog(Context context, int theme,int layoutId) {
		super(context, theme);
		this.setContentView(layoutId);
	}
	
	public void setCallback(com.talvelio.bproject.shop.interfacee.DialogInterface callback) {
		this.callback = callback;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Every key is reported as handled, so Dialog's own key handling does not run and the back
		// key only calls back().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callback.back();
		}
		return true;
	}
}

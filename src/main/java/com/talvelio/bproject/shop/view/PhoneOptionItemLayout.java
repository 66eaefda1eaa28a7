/*
 * A row with one phone-number field and a delete icon, built from the phone_option layout by
 * either constructor. Tapping the icon passes the whole row to the onDeletePhoneListener so the
 * owner can remove it. getHandPhoneNum reads the typed number back with surrounding spaces
 * trimmed.
 */
package com.talvelio.bproject.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvelio.bproject.shop.R;

public class PhoneOptionItemLayout extends LinearLayout implements View.OnClickListener{
	private EditText etHandPhoneNum;
	private ImageView etHandPhoneDel;
	private onDeletePhoneListener listener;
	public PhoneOptionItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.phone_option, this);
		init();
	}
	public PhoneOptionItemLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.phone_option, this);
		init();
	}
	private void init() {
		requestFocus();
		etHandPhoneNum = (EditText) findViewById(R.id.etHandPhone_setting_op);
		etHandPhoneDel = (ImageView) findViewById(R.id.etHandPhone_del);
		etHandPhoneDel.requestFocus();
		etHandPhoneDel.setOnClickListener(this);
		
	}
	/**
	 * Must be set before the delete icon is tapped, because onClick calls it directly.
	 */
	public void setOnDeletePhoneListener(onDeletePhoneListener listener) {
		this.listener = listener;
	}
	public void setHandPhoneNum(String num) {
		etHandPhoneNum.setText(num);
	}
	public String getHandPhoneNum() {
		// The text is trimmed, so "  123 " is returned as "123".
		return etHandPhoneNum.getText().toString().trim();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etHandPhone_del:
			listener.onDeletePhone(this);
			break;

		default:
			break;
		}
	}
	
	
}

/*
 * A display-only row that inflates product_sku_item with either constructor and shows a SKU value
 * and its name in two text views. It has no listeners. setSku and setSkuName only set the text of
 * the views that init finds right after inflation.
 */
package com.talvelio.bproject.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;

public class ProductSkuItemLayout extends LinearLayout {

	private TextView mSku;
	private TextView mSkuName;

	public ProductSkuItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.product_sku_item, this);
		init();

	}

	public ProductSkuItemLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.product_sku_item, this);
		init();
	}

	private void init() {
		mSku = (TextView) findViewById(R.id.product_sku);
		mSkuName = (TextView) findViewById(R.id.product_sku_name);
	}

	public void setSku(String sku) {
		mSku.setText(sku);
	}

	public void setSkuName(String skuName) {
		mSkuName.setText(skuName);
	}

}

/*
 * One product option row built from product_release_layout, with a kind label, the chosen value's
 * name and id, and a spinner icon. Tapping the name or the icon calls showPop with the name and id
 * views themselves. It also passes the type and value list stored by setOnShowPopwindowListener,
 * so the listener can write the picked value into this row. The getters read the label, name and
 * id back as trimmed text.
 */
package com.talvelio.bproject.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.product.EndCategotyInfoResult;

import java.util.List;

public class ProductOptionItemLayout extends LinearLayout implements View.OnClickListener {

	private TextView mKind;
	private TextView mKindName;
	private ImageView mKindSpinner;
	private OnShowPopwindowListener listener;
	private int type;
	private List<EndCategotyInfoResult.Sku.SkuValue> result;
	private TextView mkindId;

	public ProductOptionItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.product_release_layout, this);
		init();

	}

	public ProductOptionItemLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.product_release_layout, this);
		init();
	}

	private void init() {
		mKind = (TextView) findViewById(R.id.tv_kind);
		mKindName = (TextView) findViewById(R.id.tv_kind_name);
		mKindSpinner = (ImageView) findViewById(R.id.iv_kind_spinner);
		// The id view is handed to the listener along with the name view, and this class has no
		// setter for it.
		mkindId = (TextView) findViewById(R.id.tv_kind_id);
		mKindSpinner.setOnClickListener(this);
		mKindName.setOnClickListener(this);
	}

	/**
	 * The type and list are stored only to be passed on in showPop; this row does not display
	 * them.
	 */
	public void setOnShowPopwindowListener(OnShowPopwindowListener listener, int type, List<EndCategotyInfoResult.Sku.SkuValue> result) {
		this.listener = listener;
		this.type = type;
		this.result = result;

	}

	public void setKindName(String kindName) {
		mKindName.setText(kindName);
	}

	public void setKind(String kind) {
		mKind.setText(kind);
	}

	public String getKind() {
		return mKind.getText().toString().trim();
	}

	public String getKindName() {
		return mKindName.getText().toString().trim();
	}

	/**
	 * Reads back whatever text the id view holds, such as one written by the listener.
	 */
	public String getKindId() {
		return mkindId.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// The name and the spinner icon both open the same picker with the same arguments.
		switch (v.getId()) {
		case R.id.tv_kind_name:
			listener.showPop(mKindName, type, result, mkindId);
			break;
		case R.id.iv_kind_spinner:
			listener.showPop(mKindName, type, result, mkindId);
			break;
		}
	}


}

/*
 * Adapter over a list the caller keeps, showing each ShopTypeResult's getText in one text view per
 * row. Rows are reused through convertView, and a null list counts as empty.
 */
package com.talvelio.bproject.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;

import java.util.List;

/**
 * Rows of the shop-type pickers: one line with the type's text.
 */
public class EditShopTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so the owner's changes appear after notifyDataSetChanged.
	 */
	private List<ShopTypeResult> mShopTypes;

	public EditShopTypeAdapter(LayoutInflater inflater, List<ShopTypeResult> shopTypes) {
		mInflater = inflater;
		mShopTypes = shopTypes;
	}

	@Override
	public int getCount() {
		return mShopTypes == null ? 0 : mShopTypes.size();
	}

	@Override
	public ShopTypeResult getItem(int position) {
		return mShopTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a new row; the text view is looked up again on every call,
			// recycled rows included.
			convertView = mInflater.inflate(R.layout.adapter_edit_shop_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.shop_type_text)).setText(getItem(position).getText());
		return convertView;
	}
}

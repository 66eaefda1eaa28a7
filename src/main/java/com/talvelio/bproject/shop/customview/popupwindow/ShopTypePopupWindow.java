package com.talvelio.bproject.shop.customview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.EditShopTypeAdapter;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;

import java.util.List;

/**
 * Full-width list of shop types (or staff positions), half the screen high. A tap hands the picked
 * entry to the listener and closes the popup.
 */
public class ShopTypePopupWindow extends PopupWindow {
	private List<ShopTypeResult> mShopTypes;
	private onBackCallListener mListener;

	public ShopTypePopupWindow(List<ShopTypeResult> shopTypes, Context context) {
		this(shopTypes, context, context.getResources().getDisplayMetrics().heightPixels);
	}

	public ShopTypePopupWindow(List<ShopTypeResult> shopTypes, Context context, int screenHeight) {
		super(context);
		mShopTypes = shopTypes;
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.shop_type_list_popview, null);
		ListView listView = (ListView) contentView.findViewById(R.id.shopTypeList);
		listView.setAdapter(new EditShopTypeAdapter(inflater, shopTypes));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onSet(mShopTypes.get(position));
				}
				dismiss();
			}
		});
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(screenHeight / 2);
		setFocusable(true);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(0x00ffffff));
	}

	/** Replaces the half-screen height, e.g. with WRAP_CONTENT for a short list. */
	public void setNewHeight(int height) {
		setHeight(height);
	}

	public void setOnBackCallListener(onBackCallListener listener) {
		mListener = listener;
	}

	public interface onBackCallListener {
		void onSet(ShopTypeResult result);
	}
}

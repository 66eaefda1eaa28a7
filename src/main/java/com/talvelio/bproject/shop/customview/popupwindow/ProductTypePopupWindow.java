/*
 * Lets the user pick a shop type from a list in a popup half the screen tall. The constructor
 * keeps the target TextView, the backType and the optional tvId, inflates the layout and has
 * initPopupWindow bind an EditShopTypeAdapter over the list. A tap passes the chosen type, its
 * position and those stored values to one of the two onSet overloads and then dismisses the popup.
 * initAutoFreeLineLayout builds the same choice as buttons in an AutoWrapLayout, using the same
 * callback logic.
 */
package com.talvelio.bproject.shop.customview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.adapter.EditShopTypeAdapter;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;
import com.talvelio.bproject.shop.customview.auto.AutoWrapLayout;

import java.util.List;

public class ProductTypePopupWindow extends PopupWindow {
	private ListView listView;
	private EditShopTypeAdapter mpAdapter;
	private TextView mTv = null;
	private TextView mTvId = null;
	private int mType;
	private Context mContext;
	private List<ShopTypeResult> shopTypeList;
	private onBackCallListener mListener;
	private LayoutInflater inflater;
	private View contentView;

	/**
	 * A null list leaves the popup unconfigured, with no content, size or targets set. The height
	 * is half of screenHeight, e.g. 1920 gives 960.
	 */
	public ProductTypePopupWindow(List<ShopTypeResult> shopTypeList,
			Context context, TextView tv, int backType,TextView tvId,int screenHeight) {
		
		if (shopTypeList == null) {
		} else {
			mContext = context;
			mTv = tv;
			// tvId picks the onSet overload. Null selects the four-argument one.
			mTvId = tvId;
			mType = backType;
			// The inflater comes from the context's system service and is shared by this popup and
			// its adapter.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.shopTypeList = shopTypeList;
			if (shopTypeList == null) {
				
			} else {
				// contentView must be set before initPopupWindow, which looks up the list inside
				// it.
				contentView=inflater.inflate(R.layout.shop_type_list_popview, null);
				
				initPopupWindow();
			}
			
			setContentView(contentView);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(screenHeight/2);
			setFocusable(true);
			setOutsideTouchable(false);
			ColorDrawable dw = new ColorDrawable(0x00ffffff);
			setBackgroundDrawable(dw); 
			
		}
	}
	private void initPopupWindow() {
		listView = (ListView) contentView.findViewById(R.id.shopTypeList);
		// The adapter is given the inflater and the caller's list, so rows and onSet both index
		// the same list.
		mpAdapter = new EditShopTypeAdapter(inflater, shopTypeList);
		listView.setAdapter(mpAdapter);
		// Lets the list take focus from touch inside the focusable popup.
		listView.setFocusableInTouchMode(true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The listener must be set before a tap. The overload depends on whether tvId
				// was given.
				if (mTvId != null) {
					mListener.onSet(shopTypeList.get(
							position), mTv, position, mType,mTvId);
					dismiss();

				} else {
					mListener.onSet(shopTypeList.get(
							position), mTv, position, mType);
					dismiss();
				}
			}
		});
	}

	/**
	 * Adds one button per shop type, sized 12 sp with the hot-word background, to the wrap layout,
	 * which must exist in contentView.
	 */
	private void initAutoFreeLineLayout() {
		AutoWrapLayout wrapLayout = (AutoWrapLayout) contentView.findViewById(R.id.iew_wordwrap);

		for (int i = 0; i < shopTypeList.size(); i++) {
			// A final copy of the loop index is needed so each anonymous listener captures its own
			// position.
			final int position = i;
			Button button = new Button(mContext);
			button.setText(shopTypeList.get(i).getText());
			button.setTextSize(12);
			button.setBackgroundResource(R.drawable.hot_word_background);// 在java中添加代码设置背景的方法
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mTvId != null) {
						mListener.onSet(shopTypeList.get(
								position), mTv, position, mType,mTvId);
						dismiss();

					} else {
						mListener.onSet(shopTypeList.get(
								position), mTv, position, mType);
						dismiss();
					}
				}
			});
			wrapLayout.addView(button);
		}
	}

	public void setOnBackCallListener(onBackCallListener listener) {
		mListener = listener;
	}

	/**
	 * Both overloads receive the tapped type, its position, and the TextView and backType from the
	 * constructor. The five-argument overload also receives tvId.
	 */
	public interface onBackCallListener {
		void onSet(ShopTypeResult result, TextView tv, int pos, int type);
		void onSet(ShopTypeResult result, TextView tv, int pos, int type,TextView tvId);
	}
}

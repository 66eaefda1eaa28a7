/*
 * Shows a list of brands in a focusable popup half the screen tall and reports the tapped brand
 * through onSelectedListener. The constructor stores the context, list and tag before init, so
 * initView can build the adapter over that list. A tap reads the brand from the adapter, passes
 * its id, name and the stored tag to onSelected, calls onHideLine and dismisses. The listener is
 * used without a null check, so setOnSelectedListener must be called before the list can be
 * tapped.
 */
package com.talvelio.bproject.shop.customview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.app.AppApplication;
import com.talvelio.bproject.shop.bean.apiResultBean.product.EndCategotyInfoResult;
import com.talvelio.bproject.shop.interfacee.onSelectedListener;

import java.util.List;

public class ComPopupWindow extends PopupWindow {
	private Context mContext;
	private ListView mChild;
	private BrandAdapter mBrandAdapter;
	private List<EndCategotyInfoResult.Brand> mResults;
	private onSelectedListener mSelectedListener;
	private String mTag;

	public ComPopupWindow(Context context, List<EndCategotyInfoResult.Brand> results, String tag) {
		super(context);
		this.mContext = context;
		this.mResults = results;
		mTag = tag;
		init();
	}

	/**
	 * initView runs before setContentView so the view is complete when attached; the height is
	 * half the screen height, e.g. 1920 gives 960.
	 */
	private void init() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.pw_brand, null);
		initView(contentView);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(AppApplication.getInstance(mContext).getScreenHeight()/2);
		setFocusable(true);
		setOutsideTouchable(false);
		// Alpha 0 makes the background fully transparent, so only the inflated layout shows.
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		setBackgroundDrawable(dw);
	}

	/**
	 * set on selected listener.
	 * 
	 * @param listener
	 */
	public void setOnSelectedListener(onSelectedListener listener) {
		mSelectedListener = listener;
	}

	private void initView(View contentView) {
		mChild = (ListView) contentView.findViewById(R.id.child_list);
		mBrandAdapter = new BrandAdapter(mContext, mResults);
		mChild.setAdapter(mBrandAdapter);
		mChild.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EndCategotyInfoResult.Brand children = mBrandAdapter.getItem(position);
				// The tag passed here is exactly the constructor's tag, with no suffix.
				mSelectedListener.onSelected(children.getBrandId(), children.getBrandName(), mTag);
				mSelectedListener.onHideLine();
				dismiss();
			}
		});
	}

	/**
	 * Holds the caller's list without copying it; getCount needs the list to be non-null, and
	 * getItemId is just the position.
	 */
	class BrandAdapter extends BaseAdapter {

		private Context mContext;
		private List<EndCategotyInfoResult.Brand> mResults;

		public BrandAdapter(Context context, List<EndCategotyInfoResult.Brand> results) {
			this.mContext = context;
			this.mResults = results;
		}

		@Override
		public int getCount() {
			return mResults.size();
		}

		@Override
		public EndCategotyInfoResult.Brand getItem(int position) {
			return mResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A row and its holder are created only when no recycled view is offered; otherwise
			// the holder is taken from the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_tree, null);
				holder = new Holder();
				holder.mText = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			EndCategotyInfoResult.Brand result = getItem(position);
			// A null entry skips setText, so the row keeps whatever text its view already had.
			if (result != null) {
				holder.mText.setText(result.getBrandName());
			}
			return convertView;
		}

		class Holder {
			TextView mText;
		}
	}

}

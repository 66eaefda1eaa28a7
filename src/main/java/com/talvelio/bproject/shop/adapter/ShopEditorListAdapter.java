/*
 * Lists shops with their name and address, plus an edit button that is shown only for two position
 * values. Tapping edit posts a Message to the Handler with the shop id in arg1 and the position in
 * arg2. setData swaps in a new list and empties the previous one when it is a different list.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.home.GetMainDataResult;

import java.util.List;

public class ShopEditorListAdapter extends BaseAdapter {
	private List<GetMainDataResult.MainData.ShopList> _data;
	private Context _context;
	private Handler _handler;

	public ShopEditorListAdapter(Context context, Handler handler) {
		_context = context;
		_handler = handler;

	}

	@Override
	public int getCount() {
		// No list yet means zero rows.
		return _data != null ? _data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return _data == null ? null : _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		GetMainDataResult.MainData.ShopList data = _data.get(index);
		DefaultHolder holder;
		if (convertView == null) {
			holder = new DefaultHolder();
			convertView = (LinearLayout) LayoutInflater.from(_context).inflate(
					R.layout.setting_shoplist_cell, null, false);
			holder.btEdit = (TextView) convertView
					.findViewById(R.id.tvEditBt);
			holder.tvShopName = (TextView) convertView
					.findViewById(R.id.tvShopName_settting);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvShopAddress_settting);
			convertView.setTag(holder);

		} else {
			holder = (DefaultHolder) convertView.getTag();
		}

		if (data != null) {
			int position = data.getPosition();
			// Only these two position values show the edit button; visibility is set on every bind
			// because rows are recycled.
			if (position == 100001902|| position == 100001903) {
				holder.btEdit.setVisibility(View.VISIBLE);
			}else{
				holder.btEdit.setVisibility(View.GONE);
			}
			holder.tvShopName.setText(data.getShopName());
			holder.tvAddress.setText(data.getAddress());
	
		}
		// The listener is replaced on every bind and captures the current index, so a recycled
		// button reports the row it now shows; the shop is read from _data when the tap happens.
		holder.btEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Message msg = new Message();
				msg.arg1 = _data.get(index).getShopId();
				msg.arg2 = _data.get(index).getPosition();
				_handler.sendMessage(msg);
				
			}
		});

		return convertView;

	}

	private class DefaultHolder {
		TextView btEdit;
		TextView tvAddress, tvShopName;

	}

	public void setData(List<GetMainDataResult.MainData.ShopList> data) {
		// The old list is held by reference, so clearing it also empties the caller's old list;
		// passing the same list again keeps it as it is.
		if (_data != null && _data != data)
			_data.clear();
		_data = data;
		notifyDataSetChanged();

	}

}

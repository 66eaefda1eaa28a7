/*
 * Shows province names in a list and reports the tapped province to the Handler given at
 * construction, with its id in what and its name in obj. Rows come from setData; until then the
 * list has no rows. The adapter must also be set as the list's item-click listener for taps to be
 * reported.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.setting.GetProvinceResult;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	/**
	 * Used only to inflate rows.
	 */
	private Context _context;
	private List<GetProvinceResult.ProvinceResultData> _data;
	private Handler _handler;

	public ProvinceAdapter(Context context, Handler handler) {
		_context = context;
		_handler = handler;
		// clean has an empty body, so construction only stores the two arguments.
		clean();
	}

	private void clean() {
	}

	@Override
	public int getCount() {
		// No data yet means zero rows, so getView is not called before setData.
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
		// Safe to index here because getCount is non-zero only when _data is set.
		GetProvinceResult.ProvinceResultData data = _data.get(index);
		DefaultHolder holder;
		if (convertView == null) {
			holder = new DefaultHolder();
			convertView = (LinearLayout) LayoutInflater.from(_context).inflate(
					R.layout.setting_area_cell, null, false);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvAddress_setting);

			convertView.setTag(holder);

		} else {
			holder = (DefaultHolder) convertView.getTag();
		}

		if (data != null) {
			holder.tvAddress.setText(data.getText());

		}

		return convertView;

	}

	private class DefaultHolder {

		TextView tvAddress;
	}

	/**
	 * The list is kept by reference, not copied, and the view is refreshed at once.
	 */
	public void setData(List<GetProvinceResult.ProvinceResultData> data) {
		_data = data;
		notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

		// Each tap sends a new Message; the receiver reads the province id from what and the name
		// from obj.
		Message msg = new Message();
		msg.what = _data.get(index).getId();
		msg.obj = _data.get(index).getText();
		_handler.sendMessage(msg);

	}

}

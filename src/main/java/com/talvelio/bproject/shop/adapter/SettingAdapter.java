/*
 * Builds a settings list with two row kinds: separators at the positions held in a TreeSet, and
 * main rows showing a label, an icon and an optional amount prefixed with "¥". Each main row shows
 * either a long or a short divider depending on what follows it. A click on a main row is
 * dispatched by the item's type code, 1 to 6, to a method of OnAdapterListener with the row's
 * action string. setOnAdapterListener must be called before clicks arrive.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.TreeSet;

public class SettingAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private Context mContext;

	private static final int TYPE_MAIN = 0;

	private static final int TYPE_SEPARATOR = 1;

	private static final int TYPE_COUNT = 2;

	private List<SettingAdapterItemData> mDatas = null;

	/**
	 * Raw set of row positions; contains(position) boxes the int to Integer, so the positions must
	 * be stored as Integer values.
	 */
	private TreeSet mSeparatorsSet = null;

	private OnAdapterListener listener;

	public SettingAdapter(Context context,
			List<SettingAdapterItemData> datas, TreeSet separatorsSet) {
		mContext = context;
		mDatas = datas;
		mSeparatorsSet = separatorsSet;

	}

	public void setOnAdapterListener(OnAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the rows are replaced; the separator set stays, so its positions must still match the
	 * new list.
	 */
	public void update(List<SettingAdapterItemData> list) {

		this.mDatas = list;

		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public SettingAdapterItemData getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two view types let the ListView hand back recycled views of the same kind, so a main row
	 * never gets a separator layout.
	 */
	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_MAIN;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		int type = getItemViewType(position);
		// Because recycling matches the view type, a recycled view's holder has the fields its
		// type needs; a separator holder has all fields null and is never bound.
		if (convertView == null) {
			switch (type) {
			case TYPE_MAIN:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_setting_main, null);
				holder = new Holder();
				holder.mItemTag = (TextView) convertView
						.findViewById(R.id.item_tag);
				holder.mSub = (TextView) convertView.findViewById(R.id.sub);
				holder.mImage = (ImageView) convertView.findViewById(R.id.image);
				holder.mLineShort = (TextView) convertView
						.findViewById(R.id.line_short);
				holder.mLineLong = (TextView) convertView
						.findViewById(R.id.line_long);
				convertView.setTag(holder);
				break;

			case TYPE_SEPARATOR:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_setting_separate, null);
				holder = new Holder();
				convertView.setTag(holder);
				break;

			}
		} else {
			holder = (Holder) convertView.getTag();
		}

		SettingAdapterItemData data = getItem(position);

		if (data != null) {
			switch (type) {
			case TYPE_MAIN:

				holder.mItemTag.setText(data.getItemTag() + "");

				holder.mImage.setImageResource(data.getImage());

				// 下一个是segment类型的话，长线
				if (mSeparatorsSet.contains(position + 1)) {
					showLongLine(holder, true);
				} else {
					showLongLine(holder, false);
				}

				// 如果是最后一行，就给长线
				if (position == getCount() - 1) {
					showLongLine(holder, true);
				}

				// 如果有钱，就给钱
				if (!data.getSub().equals("")) {
					holder.mSub.setText("¥" + data.getSub());
				} else {
					holder.mSub.setText("");
				}
				break;
			case TYPE_SEPARATOR:

				break;
			}
		}
		return convertView;
	}

	class Holder {

		TextView mItemTag;

		ImageView mImage;

		TextView mSub;

		TextView mLineLong;

		TextView mLineShort;

	}

	// 控制显示长线还是短线
	private void showLongLine(Holder holder, boolean islong) {
		holder.mLineLong.setVisibility(islong ? View.VISIBLE : View.GONE);
		holder.mLineShort.setVisibility(!islong ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Taps on separators are ignored.
		int type = getItemViewType(position);
		if (type == TYPE_SEPARATOR) {
			return;
		} else {
			SettingAdapterItemData data = getItem(position);
			// Each type is checked on its own, but one item has one type, so at most one listener
			// method runs; types outside 1 to 6 do nothing.
			if (data.getType() == 1) {

				listener.gotoActivityForResult(data.getAction());

			}
			if (data.getType() == 2) {

				listener.gotoActivity(data.getAction());

			}
			if (data.getType() == 3) {

				listener.gotoDialog(data.getAction());
			}

			if (data.getType() == 4) {

				listener.gotoFragment(data.getAction());

			}

			if (data.getType() == 5) {

				listener.gotoHtml(data.getAction());

			}

			if (data.getType() == 6) {

				// Type 6 opens only when sub, written in the phone's own digits, reads as a number
				// above zero; an empty or non-numeric sub opens nothing.
				try {
					if (NumberFormat.getInstance().parse(data.getSub()).doubleValue()>0) {
						listener.gotoActivity2(data.getAction());
					}
				} catch (ParseException e) {
				}
			}

		}

	}

}

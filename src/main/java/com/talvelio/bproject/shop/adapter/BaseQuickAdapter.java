/*
 * Base list adapter. getView asks the subclass for a row helper, lets convert bind the item, and
 * returns the helper's root view. Rows come from a private ArrayList copy, and replaceAll swaps
 * its contents and tells the list to redraw.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the data: every row is one layoutResId, bound in
 * convert(helper, item).
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends BaseAdapter {

	protected final Context context;

	protected final int layoutResId;

	protected final List<T> data;

	public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// A copy, so replaceAll(list) may be given the list the adapter was built with.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids do not stay with an item across replaceAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final H helper = getAdapterHelper(position, convertView, parent);
		convert(helper, getItem(position));
		return helper.getView();
	}

	/** The adapter's current rows. */
	public List<T> getData() {
		// This is the live list: edits made through it show only after the caller calls
		// notifyDataSetChanged.
		return data;
	}

	public void replaceAll(List<T> elem) {
		// Cleared first, so passing null leaves the adapter empty.
		data.clear();
		if (elem != null) {
			data.addAll(elem);
		}
		notifyDataSetChanged();
	}

	protected abstract void convert(H helper, T item);

	protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);
}

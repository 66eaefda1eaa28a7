/*
 * Fills BaseQuickAdapter's helper slot with BaseAdapterHelper.get, which reuses rows through the
 * convertView tag, so a subclass writes only convert.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * BaseQuickAdapter with the plain BaseAdapterHelper: subclasses only write convert(helper, item).
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
		return BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
	}
}

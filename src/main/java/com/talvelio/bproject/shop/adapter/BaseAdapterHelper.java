/*
 * Holds the views of one list row. get either inflates a row and stores the helper in its tag, or
 * recovers the helper from a recycled row and updates its position. getView(viewId) looks each
 * child up once and caches it, so the chained setters avoid repeated findViewById calls.
 */
package com.talvelio.bproject.shop.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row: its root view (which carries this helper as its tag), the row's position
 * and the child views already looked up.
 */
public class BaseAdapterHelper {

	/**
	 * Keyed by view id. A child that findViewById cannot find is stored as null, which reads as
	 * absent, so the lookup is simply repeated next time.
	 */
	private final SparseArray<View> views;

	private final View convertView;

	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		// attachToRoot is false because the list adds the row itself; parent only supplies the
		// layout params.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * Reuses the helper kept in convertView's tag, or inflates a new row when there is none.
	 */
	public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutId, position);
		}
		// The tag is the helper that inflated this row, so its cached children belong to that
		// row's layout.
		BaseAdapterHelper existing = (BaseAdapterHelper) convertView.getTag();
		// A recycled row now shows a different item, so the stored position must follow it.
		existing.position = position;
		return existing;
	}

	public View getView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// at the caller's assignment.
		return (T) view;
	}

	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/** true shows the view, false hides it (GONE). */
	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		// GONE also gives up the view's space, unlike INVISIBLE.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseAdapterHelper setChecked(int viewId, boolean checked) {
		Checkable view = (Checkable) getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public boolean isChecked(int viewId) {
		Checkable view = (Checkable) getView(viewId);
		return view.isChecked();
	}
}

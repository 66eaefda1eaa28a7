/*
 * Declares two setters, a public entry point and a direct path to the list's own empty-view
 * setter.
 */
package com.talvelio.bproject.shop.customview.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}

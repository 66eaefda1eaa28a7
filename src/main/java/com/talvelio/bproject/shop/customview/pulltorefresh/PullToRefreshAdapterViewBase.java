package com.talvelio.bproject.shop.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvelio.bproject.shop.customview.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh for list-like views: ready to pull down when the first row shows in full, ready
 * to pull up when the last one does. The list sits in a FrameLayout that also holds the empty view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	// No initializers: both are set from the base constructor, before this class's would run.
	private FrameLayout mRefreshableViewHolder;
	private View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addRefreshableView(Context context, T refreshableView) {
		mRefreshableViewHolder = new FrameLayout(context);
		mRefreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mRefreshableViewHolder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** Shows the view over the list while the list's adapter is empty. */
	public void setEmptyView(View newEmptyView) {
		if (null != mEmptyView) {
			mRefreshableViewHolder.removeView(mEmptyView);
		}
		if (null != newEmptyView) {
			ViewParent parent = newEmptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			mRefreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (refreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			refreshableView.setEmptyView(newEmptyView);
		}
		mEmptyView = newEmptyView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		final Adapter adapter = refreshableView.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		if (refreshableView.getFirstVisiblePosition() == 0) {
			final View first = refreshableView.getChildAt(0);
			return null == first || first.getTop() >= refreshableView.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		final Adapter adapter = refreshableView.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		final int lastPosition = refreshableView.getCount() - 1;
		final int lastVisible = refreshableView.getLastVisiblePosition();
		if (lastVisible >= lastPosition) {
			final View last = refreshableView.getChildAt(lastVisible - refreshableView.getFirstVisiblePosition());
			return null == last
					|| last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
		}
		return false;
	}
}

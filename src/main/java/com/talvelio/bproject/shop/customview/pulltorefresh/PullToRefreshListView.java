/*
 * Pull-to-refresh list that, besides the base class's own header and footer loading views, puts a
 * second LoadingLayout inside the ListView's header and/or footer rows. During a refresh,
 * setRefreshingInternal hides the outer layout and shows the in-list one, scrolling so the two
 * line up. resetHeader swaps them back. The label setters pass each text to the base class and to
 * whichever in-list layout exists.
 */
package com.talvelio.bproject.shop.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.pulltorefresh.internal.EmptyViewMethodAccessor;
import com.talvelio.bproject.shop.customview.pulltorefresh.internal.LoadingLayout;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	/**
	 * Created in createRefreshableView only for pull-down or both modes; otherwise it stays null,
	 * hence the null checks in the setters.
	 */
	private LoadingLayout headerLoadingView;
	/**
	 * Created only for pull-up or both modes; otherwise it stays null.
	 */
	private LoadingLayout footerLoadingView;

	/**
	 * 得到刷新的类型
	 * 
	 * @return
	 */
	public int getRefreshType() {
		// Reports the direction of the current pull from the base class, e.g.
		// MODE_PULL_UP_TO_REFRESH while the footer is active.
		return getCurrentMode();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		// Scrolling stays enabled while a refresh runs; both constructors set this.
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds because createRefreshableView always builds an InternalListView, which
		// exposes ListView's protected context-menu info.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	@Override
	public void setReleaseLabel(String releaseLabel, String pullUpReleaseLabel) {
		// The first text goes to the in-list header, the second to the in-list footer.
		super.setReleaseLabel(releaseLabel, pullUpReleaseLabel);

		if (null != headerLoadingView) {
			headerLoadingView.setReleaseLabel(releaseLabel);
		}

		if (null != footerLoadingView) {
			footerLoadingView.setReleaseLabel(pullUpReleaseLabel);
		}
	}

	/**
	 * Only the in-list header changes here; unlike setHeaderPullLabel, the base class is not
	 * called.
	 */
	public void setHeaderReleaseLabel(String releaseLabel) {
		if (null != headerLoadingView) {
			headerLoadingView.setReleaseLabel(releaseLabel);
		}
	}

	public void setFooterReleaseLabel(String releaseLabel) {
		if (null != footerLoadingView) {
			footerLoadingView.setReleaseLabel(releaseLabel);
		}
	}

	@Override
	public void setPullLabel(String pullLabel, String pullUpLabel) {
		super.setPullLabel(pullLabel, pullUpLabel);

		if (null != headerLoadingView) {
			headerLoadingView.setPullLabel(pullLabel);
		}

		if (null != footerLoadingView) {
			footerLoadingView.setPullLabel(pullUpLabel);
		}
	}

	@Override
	public void setHeaderPullLabel(String pullLabel) {
		// Also passes the text to the base class, which the release and refreshing header setters
		// do not.
		super.setHeaderPullLabel(pullLabel);

		if (null != headerLoadingView) {
			headerLoadingView.setPullLabel(pullLabel);
		}
	}

	public void setFooterPullLabel(String pullLabel) {
		if (null != footerLoadingView) {
			footerLoadingView.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(String refreshingLabel, String pullUpRefreshingLabel) {
		super.setRefreshingLabel(refreshingLabel, pullUpRefreshingLabel);

		if (null != headerLoadingView) {
			headerLoadingView.setRefreshingLabel(refreshingLabel);
		}

		if (null != footerLoadingView) {
			footerLoadingView.setRefreshingLabel(pullUpRefreshingLabel);
		}
	}

	public void setHeaderRefreshingLabel(String refreshingLabel) {
		if (null != headerLoadingView) {
			headerLoadingView.setRefreshingLabel(refreshingLabel);
		}
	}

	public void setFooterRefreshingLabel(String refreshingLabel) {
		if (null != footerLoadingView) {
			footerLoadingView.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
		// InternalListView routes empty-view and context-menu calls back through this wrapper.
		ListView lv = new InternalListView(context, attrs);

		// The mode is read once at creation, so which in-list rows exist is fixed from then on.
		final int mode = getMode();

		String pullLabel = context.getString(R.string.pull_to_refresh_pull_down_label);
		String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		String pullUpLabel = context.getString(R.string.pull_to_refresh_pull_up_label);
		String pullUpRefreshingLabel = context.getString(R.string.pull_to_refresh_pull_up_release_label);

		// Mode 1 or 3: list header loading view
		if (mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH) {
			FrameLayout headerContainer = new FrameLayout(context);
			// The header layout takes its texts in the order release, pull, refreshing.
			this.headerLoadingView = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, releaseLabel, pullLabel, refreshingLabel);
			headerContainer.addView(this.headerLoadingView, FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// GONE keeps the row at zero height until a refresh makes it visible.
			this.headerLoadingView.setVisibility(View.GONE);
			lv.addHeaderView(headerContainer);
		}

		// Mode 2 or 3: list footer loading view
		if (mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH) {
			FrameLayout footerContainer = new FrameLayout(context);
			// The footer's first text is pullUpRefreshingLabel, which is loaded from the pull-up
			// release string, followed by the pull-up label and the shared refreshing label.
			this.footerLoadingView = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, pullUpRefreshingLabel, pullUpLabel,
					refreshingLabel);
			footerContainer.addView(this.footerLoadingView, FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			this.footerLoadingView.setVisibility(View.GONE);
			lv.addFooterView(footerContainer);
		}

		// Gives the list the platform's standard list id.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void setRefreshingInternal(boolean doScroll) {
		// The base refresh runs with doScroll false, so the scrolling below happens only after the
		// layouts are swapped.
		super.setRefreshingInternal(false);

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int selection, scrollToY;

		switch (getCurrentMode()) {
		case MODE_PULL_UP_TO_REFRESH:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = footerLoadingView;
			// Selects the last list position, where the footer row sits; the header case uses
			// position 0.
			selection = refreshableView.getCount() - 1;
			// Example: a scroll of 120 with a header height of 60 gives 60. In the header case, a
			// scroll of -120 with the same height gives -60.
			scrollToY = getScrollY() - getHeaderHeight();
			break;
		default:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = headerLoadingView;
			selection = 0;
			scrollToY = getScrollY() + getHeaderHeight();
			break;
		}

		if (doScroll) {
			// We scroll slightly so that the ListView's header/footer is at the
			// same Y position as our normal header/footer
			setHeaderScroll(scrollToY);
		}
		// Hide our original Loading View
		originalLoadingLayout.setVisibility(View.INVISIBLE);

		// Show the ListView Loading View and set it to refresh.
		listViewLoadingLayout.setVisibility(View.VISIBLE);
		listViewLoadingLayout.refreshing();

		// setSelection brings the in-list loading row on screen; smoothScrollTo(0) then returns
		// the outer offset to rest.
		if (doScroll) {
			// Make sure the ListView is scrolled to show the loading
			// header/footer
			refreshableView.setSelection(selection);

			// Smooth scroll as normal
			smoothScrollTo(0);
		}
	}

	@Override
	protected void resetHeader() {
		// Positive for the footer and negated for the header, e.g. a height of 60 becomes -60 for
		// a pull down.
		int scrollToHeight = getHeaderHeight();
		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final boolean doScroll;

		switch (getCurrentMode()) {
		case MODE_PULL_UP_TO_REFRESH:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = footerLoadingView;
			// The offset is applied only when the list sits at the edge the pull came from.
			doScroll = isReadyForPullUp();
			break;
		default:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = headerLoadingView;
			scrollToHeight *= -1;
			doScroll = isReadyForPullDown();
			break;
		}

		// Set our Original View to Visible
		originalLoadingLayout.setVisibility(View.VISIBLE);

		if (doScroll) {
			// Scroll so the View is at the same Y as the ListView header/footer
			setHeaderScroll(scrollToHeight);
		}

		// Hide the ListView Header/Footer
		listViewLoadingLayout.setVisibility(View.GONE);

		// The base reset runs last, after the in-list row is hidden and any offset is set.
		super.resetHeader();
	}

	/*
	 * 内部ListView的定义
	 */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Outside calls are redirected to the wrapper's setEmptyView; setEmptyViewInternal reaches
		 * ListView's own setter.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			// Made public so the wrapper can read ListView's protected context-menu info.
			return super.getContextMenuInfo();
		}
	}
}

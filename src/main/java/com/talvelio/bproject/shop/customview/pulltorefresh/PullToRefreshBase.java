/*
 * Wraps a scrollable child so that dragging past its top or bottom edge scrolls this layout to
 * reveal a loading header or footer, and releasing far enough starts a refresh.
 * onInterceptTouchEvent decides from isReadyForPullDown, isReadyForPullUp and the drag direction
 * whether to take the gesture away from the child. onTouchEvent then passes each move to
 * pullEvent, which scrolls and switches between pull and release. mState, mCurrentMode and the
 * scroll offset are shared by these paths, and a refresh lasts until the caller calls
 * onRefreshComplete, which scrolls back to 0.
 */
package com.talvelio.bproject.shop.customview.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.pulltorefresh.internal.LoadingLayout;

/**
 * A vertical LinearLayout of header LoadingLayout, refreshable view and footer LoadingLayout. The
 * header and footer sit outside the bounds (negative padding) and are pulled into sight by
 * scrolling this layout. Modes: 1 pull down, 2 pull up, 3 both (default; XML attribute ptrMode).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Bit flags: MODE_BOTH is the OR of the other two, so (mMode & X) != 0 tests whether end X may
	 * be pulled.
	 */
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	public static final int MODE_BOTH = 0x3;

	/**
	 * Values of mState: pulled less than mHeaderHeight, pulled beyond it, and refreshing until
	 * onRefreshComplete.
	 */
	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	/** Finger travel per pixel of scroll. */
	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 190;

	private int mTouchSlop;
	/**
	 * Y of the ACTION_DOWN; pullEvent measures the whole pull from here, while mLastMotionY
	 * follows the finger.
	 */
	private float mInitialMotionY;
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Set once a vertical move past the touch slop starts a pull; from then on this layout keeps
	 * the gesture.
	 */
	private boolean mIsBeingDragged;

	private int mState;
	private int mMode;
	/**
	 * Only ever 1 or 2: it starts as pull up only when mMode is pull up alone, otherwise as pull
	 * down.
	 */
	private int mCurrentMode;
	/**
	 * When true, both touch methods swallow every event while refreshing, so the child cannot
	 * scroll either.
	 */
	private boolean mDisableScrollingWhileRefreshing = true;

	protected T refreshableView;

	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	/**
	 * Header and footer height in pixels, also the pull distance beyond which a release refreshes
	 * and the scroll offset held while refreshing.
	 */
	private int mHeaderHeight;

	private OnRefreshListener mOnRefreshListener;
	/**
	 * Kept so that a new smooth scroll can cancel one still running.
	 */
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		// Smallest movement in pixels that counts as a drag; shorter moves stay with the child.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMode = MODE_BOTH;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			// Any int from the attribute is kept; only bits 1 and 2 are ever tested.
			mMode = a.getInt(R.styleable.PullToRefresh_ptrMode, MODE_BOTH);
			a.recycle();
		}
		mCurrentMode = mMode == MODE_PULL_UP_TO_REFRESH ? MODE_PULL_UP_TO_REFRESH
				: MODE_PULL_DOWN_TO_REFRESH;

		// The mode is known before the subclass builds its view, which reads it.
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);

		String pullLabel = context.getString(R.string.pull_to_refresh_pull_down_label);
		String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		String pullUpLabel = context.getString(R.string.pull_to_refresh_pull_up_label);
		String pullUpReleaseLabel = context.getString(R.string.pull_to_refresh_pull_up_release_label);

		// 60 dp in pixels, e.g. 180 px at density 3.0.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// The LoadingLayout constructor takes the release label before the pull label, hence this
		// order.
		mHeaderLayout = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, releaseLabel, pullLabel,
				refreshingLabel);
		// Index 0 puts the header above the refreshable view added just before; the footer is
		// appended last.
		addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		mFooterLayout = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, pullUpReleaseLabel,
				pullUpLabel, refreshingLabel);
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		// Hides header and footer just outside the top and bottom edges.
		setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
	}

	/**
	 * Runs inside this class's constructor, so field initialisers of the subclass have not run yet
	 * when it is called.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Asked on each move before a drag starts; true lets a downward pull take the gesture.
	 */
	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	/** Puts the refreshable view between header and footer, taking all the room left. */
	protected void addRefreshableView(Context context, T refreshableView) {
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
		mDisableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

	public void setReleaseLabel(String releaseLabel, String pullUpReleaseLabel) {
		mHeaderLayout.setReleaseLabel(releaseLabel);
		mFooterLayout.setReleaseLabel(pullUpReleaseLabel);
	}

	public void setPullLabel(String pullLabel, String pullUpLabel) {
		mHeaderLayout.setPullLabel(pullLabel);
		mFooterLayout.setPullLabel(pullUpLabel);
	}

	public void setHeaderPullLabel(String pullLabel) {
		mHeaderLayout.setPullLabel(pullLabel);
	}

	public void setRefreshingLabel(String refreshingLabel, String pullUpRefreshingLabel) {
		mHeaderLayout.setRefreshingLabel(refreshingLabel);
		mFooterLayout.setRefreshingLabel(pullUpRefreshingLabel);
	}

	public final boolean isRefreshing() {
		return mState == REFRESHING;
	}

	/** The ends that may be pulled: 1, 2 or 3. */
	protected final int getMode() {
		return mMode;
	}

	/** The end of the current or last refresh: 1 pull down (header), 2 pull up (footer). */
	protected final int getCurrentMode() {
		return mCurrentMode;
	}

	protected final LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	protected final LoadingLayout getFooterLayout() {
		return mFooterLayout;
	}

	protected final int getHeaderHeight() {
		return mHeaderHeight;
	}

	/**
	 * Starts a refresh from the given end (1 pull down, 2 pull up) exactly as a released pull does:
	 * the loading view shows and the OnRefreshListener is called. Ignored while refreshing or when
	 * the mode does not allow that end.
	 */
	public final void setRefreshing(int refreshType) {
		// Example: with mMode 1, setRefreshing(2) returns here because 1 & 2 is 0, and
		// setRefreshing(3) returns because only a single end is accepted.
		if (isRefreshing() || (refreshType != MODE_PULL_DOWN_TO_REFRESH
				&& refreshType != MODE_PULL_UP_TO_REFRESH) || (mMode & refreshType) == 0) {
			return;
		}
		// Set before startRefresh so that setRefreshingInternal scrolls to the matching end.
		mCurrentMode = refreshType;
		startRefresh();
	}

	/** Ends the running refresh and hides the loading view again. */
	public final void onRefreshComplete() {
		// In any other state the call does nothing, so a late or repeated completion cannot reset
		// a pull in progress.
		if (mState == REFRESHING) {
			resetHeader();
		}
	}

	private void startRefresh() {
		// The state is already REFRESHING when the listener runs, so isRefreshing() is true inside
		// onRefresh and onRefreshComplete called from there takes effect.
		setRefreshingInternal(true);
		if (null != mOnRefreshListener) {
			mOnRefreshListener.onRefresh();
		}
	}

	protected void setRefreshingInternal(boolean doScroll) {
		mState = REFRESHING;
		// Every allowed end shows refreshing; the one not scrolled into view stays outside the
		// negative padding.
		if ((mMode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
			mHeaderLayout.refreshing();
		}
		if ((mMode & MODE_PULL_UP_TO_REFRESH) != 0) {
			mFooterLayout.refreshing();
		}
		if (doScroll) {
			// -mHeaderHeight brings the header fully into sight at the top, +mHeaderHeight the
			// footer at the bottom.
			smoothScrollTo(mCurrentMode == MODE_PULL_DOWN_TO_REFRESH ? -mHeaderHeight : mHeaderHeight);
		}
	}

	protected void resetHeader() {
		mState = PULL_TO_REFRESH;
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		smoothScrollTo(0);
	}

	protected final void setHeaderScroll(int y) {
		// Negative y shows the header, positive y the footer, 0 hides both.
		scrollTo(0, y);
	}

	protected final void smoothScrollTo(int y) {
		// Cancelling first keeps an older animation from overwriting this scroll; if already at y,
		// no new animator is made.
		if (null != mScrollAnimator) {
			mScrollAnimator.cancel();
		}
		if (getScrollY() == y) {
			return;
		}
		// Starts from the current offset, which may be mid-pull, e.g. from -150 to -180 over 190
		// ms.
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	private boolean isReadyForPull() {
		// True when some allowed end is at its limit; which way the finger moves is checked later
		// in onInterceptTouchEvent.
		return ((mMode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown())
				|| ((mMode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true takes every event from the child until onRefreshComplete.
		if (isRefreshing() && mDisableScrollingWhileRefreshing) {
			return true;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// End of a gesture: clear the drag flag and leave the event to the child.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once dragging, every further event is kept.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = mInitialMotionY = event.getY();
			mLastMotionX = event.getX();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRefreshing() && isReadyForPull()) {
				final float y = event.getY();
				// mLastMotionY moves only when a pull starts, so dy adds up across moves: with
				// slop 8, moves of 3, 6 and 9 px give dy 3, 6 and 9, and the third starts the
				// drag.
				final float dy = y - mLastMotionY;
				final float dx = event.getX() - mLastMotionX;
				// Vertical travel must exceed both the slop and the horizontal travel, so sideways
				// swipes stay with the child.
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					// Down is tried first; with mode 3 and a child at both limits, a positive dy
					// pulls the header and a negative one the footer.
					if ((mMode & MODE_PULL_DOWN_TO_REFRESH) != 0 && dy >= 1f && isReadyForPullDown()) {
						// mInitialMotionY stays at the down point, so the pull distance includes
						// the slop already travelled.
						mLastMotionY = y;
						mIsBeingDragged = true;
						mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
					} else if ((mMode & MODE_PULL_UP_TO_REFRESH) != 0 && dy <= -1f && isReadyForPullUp()) {
						mLastMotionY = y;
						mIsBeingDragged = true;
						mCurrentMode = MODE_PULL_UP_TO_REFRESH;
					}
				}
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (isRefreshing() && mDisableScrollingWhileRefreshing) {
			return true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch, e.g. an empty list.
			mLastMotionY = mInitialMotionY = event.getY();
			mLastMotionX = event.getX();
			// Claiming the down only when a pull could start makes the later moves arrive here.
			return !isRefreshing() && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && !isRefreshing()) {
				// Applies the same slop and direction test to moves that reach this view directly.
				onInterceptTouchEvent(event);
			}
			if (mIsBeingDragged) {
				// Only mLastMotionY follows the finger; pullEvent measures from mInitialMotionY.
				mLastMotionY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// A release beyond the threshold refreshes only if a listener is set; otherwise it
				// springs back like a short pull.
				if (mState == RELEASE_TO_REFRESH && null != mOnRefreshListener) {
					startRefresh();
				} else {
					mState = PULL_TO_REFRESH;
					mHeaderLayout.reset();
					mFooterLayout.reset();
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Follows the finger: scrolls header or footer into sight and flips the label once it is
	 * pulled out further than its own height.
	 */
	private void pullEvent() {
		final int newHeight;
		final LoadingLayout layout;
		if (mCurrentMode == MODE_PULL_UP_TO_REFRESH) {
			// Example: down at 500, now at 200 gives 300 / 2 = 150, showing the footer; a move
			// back below 500 gives max(..., 0) = 0, so the footer never turns into the header
			// mid-drag.
			newHeight = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			layout = mFooterLayout;
		} else {
			// Negative result scrolls up to show the header: down at 200, now at 500 gives
			// min(-300, 0) / 2 = -150.
			newHeight = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			layout = mHeaderLayout;
		}
		setHeaderScroll(newHeight);
		// With mHeaderHeight 180, reaching 181 switches to release and falling back to 180 or less
		// switches back; the layout is told only on a change.
		if (mState == PULL_TO_REFRESH && mHeaderHeight < Math.abs(newHeight)) {
			mState = RELEASE_TO_REFRESH;
			layout.releaseToRefresh();
		} else if (mState == RELEASE_TO_REFRESH && mHeaderHeight >= Math.abs(newHeight)) {
			mState = PULL_TO_REFRESH;
			layout.reset();
		}
	}

	public static interface OnRefreshListener {
		public void onRefresh();
	}
}

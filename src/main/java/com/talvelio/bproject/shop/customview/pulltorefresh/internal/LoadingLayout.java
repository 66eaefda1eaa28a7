/*
 * Builds a centred row of arrow text, small spinner and label, and switches them among the three
 * display states that the pull-to-refresh view drives: pulling, release, refreshing. All three
 * labels are stored so they can be changed at any time; a setter repaints the label only when the
 * layout is already in that label's state, otherwise the new text appears on the next state
 * change.
 */
package com.talvelio.bproject.shop.customview.pulltorefresh.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header (mode 1) or footer (mode 2) of a pull-to-refresh view: an arrow and a label while pulling,
 * a spinner and the refreshing label while refreshing.
 */
public class LoadingLayout extends LinearLayout {

	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private final TextView mArrow;
	private final ProgressBar mProgress;
	private final TextView mLabel;

	private String mPullLabel;
	private String mReleaseLabel;
	private String mRefreshingLabel;
	/**
	 * Which label is showing, so the setters know whether to repaint.
	 */
	private int mState;

	public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel,
			String refreshingLabel) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 10 dp in pixels, used for the outer padding and the gap before the label.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
		mPullLabel = pullLabel;
		mReleaseLabel = releaseLabel;
		mRefreshingLabel = refreshingLabel;

		// The arrow points the way to pull: down for the header, up for the footer.
		mArrow = new TextView(context);
		// Any mode other than 2 gets the down arrow.
		mArrow.setText(mode == 2 ? "↑" : "↓");
		mArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mLabel = new TextView(context);
		mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mLabel.setPadding(pad, 0, 0, 0);
		addView(mArrow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(mProgress, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(mLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Sets the start state; without it the spinner would be visible and the label empty.
		reset();
	}

	/** Back to the pull state: pull label, arrow in its start direction, no spinner. */
	public void reset() {
		mState = STATE_PULL;
		mLabel.setText(mPullLabel);
		// Undoes the 180 degree turn from releaseToRefresh.
		mArrow.setRotation(0);
		mArrow.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}

	/** Pulled far enough: letting go now starts a refresh. */
	public void releaseToRefresh() {
		mState = STATE_RELEASE;
		mLabel.setText(mReleaseLabel);
		// The arrow stays visible; only its direction flips.
		mArrow.setRotation(180);
	}

	public void refreshing() {
		mState = STATE_REFRESHING;
		mLabel.setText(mRefreshingLabel);
		// Only reset shows the arrow again.
		mArrow.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
	}

	public void setPullLabel(String pullLabel) {
		mPullLabel = pullLabel;
		if (mState == STATE_PULL) {
			mLabel.setText(pullLabel);
		}
	}

	public void setReleaseLabel(String releaseLabel) {
		mReleaseLabel = releaseLabel;
		if (mState == STATE_RELEASE) {
			mLabel.setText(releaseLabel);
		}
	}

	public void setRefreshingLabel(String refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		if (mState == STATE_REFRESHING) {
			mLabel.setText(refreshingLabel);
		}
	}
}

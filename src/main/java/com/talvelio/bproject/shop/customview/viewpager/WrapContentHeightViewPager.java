/*
 * Measures every page at the pager's width and unbounded height, then hands the largest height to
 * ViewPager as an exact size; a height that is already exact is left alone. The two index fields
 * are plain storage that callers set and read.
 */
package com.talvelio.bproject.shop.customview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose wrap_content height is that of its tallest page. It also keeps the current and
 * the previous page index for the page indicator.
 */
public class WrapContentHeightViewPager extends ViewPager {

    private int mCurIndex = 0;

    private int mOldIndex = 0;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only AT_MOST and UNSPECIFIED specs, as from wrap_content, are rewritten.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // UNSPECIFIED lets each page report its full height, measured at the pager's own
                // width spec.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Pages of 300 and 450 px give exactly 450; with no children the height stays 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getCurIndex() {
        return mCurIndex;
    }

    public void setCurIndex(int curIndex) {
        mCurIndex = curIndex;
    }

    public int getOldIndex() {
        return mOldIndex;
    }

    public void setOldIndex(int oldIndex) {
        mOldIndex = oldIndex;
    }
}

package com.talvelio.bproject.shop.customview.clipimage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * The crop frame of ClipImageLayout2, which also reports where the frame is.
 */
public class ClipImageBorderView2 extends ClipImageBorderView {

    public ClipImageBorderView2(Context context) {
        super(context);
    }

    public ClipImageBorderView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame in this view's coordinates: left, top, width, height.
     */
    public int[] getClipPosition() {
        Rect frame = getFrame();
        return new int[] { frame.left, frame.top, frame.width(), frame.height() };
    }
}

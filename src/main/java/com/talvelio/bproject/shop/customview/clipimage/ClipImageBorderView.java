package com.talvelio.bproject.shop.customview.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame drawn over the image: the view's width less the horizontal padding on each side,
 * as high as the width/height ratio given (square without one), centred. Outside it the image is
 * dimmed.
 */
public class ClipImageBorderView extends View {

    private int mHorizontalPadding;

    private int mClipWidth;

    private int mClipHeight;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Rect mFrame = new Rect();

    public ClipImageBorderView(Context context) {
        super(context);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    /** Only the ratio counts: the frame is w:h, e.g. 1080x810 gives a 4:3 frame. */
    public void setWidthHeight(int w, int h) {
        mClipWidth = w;
        mClipHeight = h;
        invalidate();
    }

    protected Rect getFrame() {
        return getFrame(getWidth(), getHeight(), mHorizontalPadding, mClipWidth, mClipHeight, mFrame);
    }

    /**
     * The frame inside a view of viewWidth x viewHeight for the ratio w:h (square when either is
     * not positive), shrunk to fit the height if needed.
     */
    static Rect getFrame(int viewWidth, int viewHeight, int padding, int w, int h, Rect out) {
        int frameWidth = Math.max(viewWidth - 2 * padding, 0);
        int frameHeight = w > 0 && h > 0 ? (int) ((long) frameWidth * h / w) : frameWidth;
        if (frameHeight > viewHeight && frameHeight > 0) {
            frameWidth = (int) ((long) frameWidth * viewHeight / frameHeight);
            frameHeight = viewHeight;
        }
        int left = (viewWidth - frameWidth) / 2;
        int top = (viewHeight - frameHeight) / 2;
        out.set(left, top, left + frameWidth, top + frameHeight);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = getFrame();
        int w = getWidth();
        int h = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xaa000000);
        canvas.drawRect(0, 0, w, frame.top, mPaint);
        canvas.drawRect(0, frame.bottom, w, h, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
    }
}

/*
 * Draws a switch from the checked state of CompoundButton: a track, which is either the image set
 * with setBottomId or a filled rounded rectangle coloured by the state, and a white circle with a
 * gray outline at one end. CompoundButton toggles the state on click, and the overridden
 * setChecked redraws so the thumb moves. The size defaults to 52 by 28 dp unless the parent sets
 * it.
 */
package com.talvelio.bproject.shop.customview.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a tap toggles the checked state. The bottom image (track) fills the view and the
 * round thumb sits on the right when checked, on the left when not.
 */
public class SwitchButton extends CompoundButton {

    private Drawable mBottom;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Sets the track image, e.g. a selector that differs for the checked state.
     */
    public void setBottomId(int resId) {
        // Its drawable state is refreshed on every draw, so a selector follows the checked state.
        mBottom = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size unless the spec is exact or caps it lower; at density
        // 2.0 this asks for 104 by 56 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mBottom != null) {
            // Copies the view's current drawable state, including checked, into the image before
            // drawing.
            mBottom.setState(getDrawableState());
            mBottom.setBounds(0, 0, w, h);
            mBottom.draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(isChecked() ? Color.rgb(0x4c, 0xaf, 0x50) : Color.LTGRAY);
            mRect.set(0, 0, w, h);
            // A corner radius of half the height makes both ends fully round.
            canvas.drawRoundRect(mRect, h / 2f, h / 2f, mPaint);
        }
        // Two pixels less than half the height keeps the thumb inside the track; h 56 gives radius
        // 26.
        float radius = h / 2f - 2;
        // Centre is half a height from the right or left edge: w 104, h 56 give 76 when checked
        // and 28 when not.
        float cx = isChecked() ? w - h / 2f : h / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2f, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(cx, h / 2f, radius, mPaint);
    }
}

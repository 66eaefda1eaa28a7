package com.talvelio.bproject.shop.customview.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the whole image centred and fitted to the view, turned by the rotate buttons in quarter
 * steps. clip cuts a rectangle of the view, as shown, out of it.
 */
public class ClipOriginalImageView extends ImageView implements ClipPostScaleLayout.onTurnClickListener {

    private int mHorizontalPadding;

    private float mDegree;

    private Matrix mMatrix;

    public ClipOriginalImageView(Context context) {
        super(context);
        init();
    }

    public ClipOriginalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
    }

    /** Adds the step, e.g. -90 or 90, to the current angle. */
    @Override
    public void onTurn(float degree) {
        mDegree = (mDegree + degree) % 360;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        // Runs from the super constructor too, before init.
        if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        boolean sideways = Math.abs(mDegree) % 180 == 90;
        float rw = sideways ? dh : dw;
        float rh = sideways ? dw : dh;
        float scale = Math.min(getWidth() / rw, getHeight() / rh);
        mMatrix.reset();
        mMatrix.postTranslate(-dw / 2f, -dh / 2f);
        mMatrix.postRotate(mDegree);
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(mMatrix);
    }

    /**
     * The image as shown inside the rectangle at (left, top) of width x height, in view pixels.
     */
    public Bitmap clip(int left, int top, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable d = getDrawable();
        if (d != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-left, -top);
            canvas.concat(getImageMatrix());
            d.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Clips a centred frame of ratio w:h (less the horizontal padding) and scales it to w x h.
     */
    public Bitmap clip(int w, int h) {
        Rect frame = ClipImageBorderView.getFrame(getWidth(), getHeight(), mHorizontalPadding, w, h, new Rect());
        Bitmap bitmap = clip(frame.left, frame.top, frame.width(), frame.height());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}

package com.talvelio.bproject.shop.customview.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image under a square crop frame (the view's width less the horizontal padding): pinch to zoom,
 * drag to move, double tap to zoom in or back. The image always covers the frame.
 */
public class ClipZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private int mHorizontalPadding;

    private float mInitScale;

    private final Matrix mMatrix = new Matrix();

    private final RectF mRect = new RectF();

    private ScaleGestureDetector mScaleDetector;

    private GestureDetector mGestureDetector;

    private float mLastX;

    private float mLastY;

    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() < mInitScale * 2 ? mInitScale * 2 : mInitScale;
                zoom(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private Rect getFrame() {
        return ClipImageBorderView.getFrame(getWidth(), getHeight(), mHorizontalPadding, 0, 0, new Rect());
    }

    /** Smallest scale that covers the frame, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Also reached from the super constructor, before the fields are set.
        if (mRect == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0
                || d.getIntrinsicHeight() <= 0) {
            return;
        }
        Rect frame = getFrame();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        mInitScale = Math.max(frame.width() / dw, frame.height() / dh);
        mMatrix.reset();
        mMatrix.postScale(mInitScale, mInitScale);
        mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2f, (getHeight() - dh * mInitScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null || mInitScale == 0) {
            return;
        }
        float scale = getScale();
        float target = Math.max(mInitScale, Math.min(scale * factor, mInitScale * MAX_ZOOM));
        mMatrix.postScale(target / scale, target / scale, focusX, focusY);
        keepFrameCovered();
    }

    private void keepFrameCovered() {
        Drawable d = getDrawable();
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        Rect frame = getFrame();
        float dx = 0;
        float dy = 0;
        if (mRect.left > frame.left) {
            dx = frame.left - mRect.left;
        } else if (mRect.right < frame.right) {
            dx = frame.right - mRect.right;
        }
        if (mRect.top > frame.top) {
            dy = frame.top - mRect.top;
        } else if (mRect.bottom < frame.bottom) {
            dy = frame.bottom - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        // Drag follows the centre of all pointers.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            keepFrameCovered();
            mLastX = x;
            mLastY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastPointerCount = 0;
            break;
        }
        return true;
    }

    /** The image inside the square frame. */
    public Bitmap clip() {
        Rect frame = getFrame();
        return clipRect(frame);
    }

    /** The image inside a centred frame of ratio w:h, scaled to w x h. */
    public Bitmap clip(int w, int h) {
        Rect frame = ClipImageBorderView.getFrame(getWidth(), getHeight(), mHorizontalPadding, w, h, new Rect());
        Bitmap bitmap = clipRect(frame);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private Bitmap clipRect(Rect frame) {
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Drawable d = getDrawable();
        if (d != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-frame.left, -frame.top);
            canvas.concat(getImageMatrix());
            d.draw(canvas);
        }
        return bitmap;
    }
}

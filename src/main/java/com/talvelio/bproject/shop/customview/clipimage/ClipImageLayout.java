/*
 * Cropping container that shows an image under a border overlay. init(url) makes a new
 * ClipZoomImageView and ClipImageBorderView, then loads the URL into the zoom view through xUtils
 * BitmapUtils. Only when loading succeeds are both views added, each filling the layout. Both then
 * get the same horizontal padding, converted from dp to pixels. setHorizontalPadding must run
 * before the load completes to have effect. setWidthHeight reaches the border only after init.
 * clip delegates to the zoom view, so init must have run first.
 */
package com.talvelio.bproject.shop.customview.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ClipImageLayout extends RelativeLayout {

    private Context mContext;

    private ClipZoomImageView mZoomImageView;

    private ClipImageBorderView mClipImageView;

    /**
     * Holds a dp value from setHorizontalPadding until the load completes, then the pixel value.
     */
    private int mHorizontalPadding = 0;

    private BitmapUtils xUtils;
    private BitmapDisplayConfig config;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        xUtils = new BitmapUtils(mContext);
        config = new BitmapDisplayConfig();
        // Lets the loader rotate the bitmap automatically before it is shown.
        config.setAutoRotation(true);
    }
    public void init(String url) {
        // Both views are created on every call but attached only on success, so a failed load
        // leaves the layout empty.
        mZoomImageView = new ClipZoomImageView(mContext);
        mClipImageView = new ClipImageBorderView(mContext);
        xUtils.display(mZoomImageView, url, config, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap,
                                                BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setImageBitmap(bitmap);
                        ViewGroup.LayoutParams lp =  new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        addView(mZoomImageView, lp);
                        addView(mClipImageView, lp);
                        // Converts dp to px using screen density; for example, 20 dp at density
                        // 2.0 becomes 40 px.
                        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                mHorizontalPadding, getResources().getDisplayMetrics());
                        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
                        mClipImageView.setHorizontalPadding(mHorizontalPadding);
                    }

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        // On failure only a toast is shown and no view is added.
                        Toast.makeText(mContext, "加载图片失败", 1000).show();
                    }
                }
        );
    }

    /**
     * Ignored until init has created the border view.
     */
    public void setWidthHeight(int w, int h) {
        if (mClipImageView != null) {
            mClipImageView.setWidthHeight(w, h);
        }
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    /**
     * Needs init first, since mZoomImageView is created there; the cropping itself is done in
     * ClipZoomImageView.
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    public Bitmap clip(int w, int h) {
        return mZoomImageView.clip(w, h);
    }

}

/*
 * Second cropping container that adds rotation buttons. init(url) builds an original-image view, a
 * border overlay and a turn-button bar, and links the bar's taps directly to the image view. After
 * a successful load, the bitmap is resized through BitmapUtil before display. All three views are
 * then stacked to fill the layout, and the padding values are converted from dp to pixels. clip()
 * reads a four-int position from the border and passes it to the image view, so it needs init
 * first. clearListener unlinks the buttons and drops the display config.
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

import com.talvelio.bproject.shop.util.BitmapUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ClipImageLayout2 extends RelativeLayout {

    private Context mContext;

    private ClipOriginalImageView mOriginalImageView;

    private ClipImageBorderView2 mClipImageBorderView;

    /**
     * A dp value until the load completes, then pixels; shared by the image view and the border.
     */
    private int mHorizontalPadding = 0;

    /**
     * Converted to pixels on load in the same way as the horizontal padding.
     */
    private int mVerticalPadding = 0;

    private BitmapUtils xUtils;
    private BitmapDisplayConfig config;

    /**
     * Row of turn buttons, added last so it is drawn above the image and the border.
     */
    private ClipPostScaleLayout mClipPostScaleLayout;

    public ClipImageLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        xUtils = new BitmapUtils(mContext);
        config = new BitmapDisplayConfig();
        config.setAutoRotation(true);
    }
    public void init(String url) {
        mClipPostScaleLayout = new ClipPostScaleLayout(mContext);
        mOriginalImageView = new ClipOriginalImageView(mContext);
        // The image view itself handles rotation taps. The link is made before the image loads, so
        // taps work as soon as the bar is shown.
        mClipPostScaleLayout.setOnTurnClickListener(mOriginalImageView);
        mClipImageBorderView = new ClipImageBorderView2(mContext);
        xUtils.display(mOriginalImageView, url, config, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap,
                                                BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        // Shows a resized copy instead of the decoded bitmap; the sizing rules are
                        // in BitmapUtil.
                        Bitmap newBitmap = BitmapUtil.changeBitmapWidthHeight(mContext, bitmap);
                        imageView.setImageBitmap(newBitmap);
                        ViewGroup.LayoutParams lp =  new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        // The add order sets drawing order: image at the bottom, border over it,
                        // buttons on top.
                        addView(mOriginalImageView, lp);
                        addView(mClipImageBorderView, lp);
                        addView(mClipPostScaleLayout, lp);
                        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                mHorizontalPadding, getResources().getDisplayMetrics());
                        mVerticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                mVerticalPadding, getResources().getDisplayMetrics());
                        mOriginalImageView.setHorizontalPadding(mHorizontalPadding);
                        mClipImageBorderView.setHorizontalPadding(mHorizontalPadding);
                    }

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                        Toast.makeText(mContext, "加载图片失败", 1000).show();
                    }
                }
        );
    }

    public void setWidthHeight(int w, int h) {
        if (mClipImageBorderView != null) {
            mClipImageBorderView.setWidthHeight(w, h);
        }
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    public void setVerticalPadding(int mVerticalPadding) {
        this.mVerticalPadding = mVerticalPadding;
    }

    public Bitmap clip() {
        // Passes the border's first four position values, in order, to the image view's clip.
        int[] position = mClipImageBorderView.getClipPosition();
        return mOriginalImageView.clip(position[0], position[1], position[2], position[3]);
    }

    public Bitmap clip(int w, int h) {
        return mOriginalImageView.clip(w, h);
    }

    /**
     * Requires init first, because mClipPostScaleLayout is created there. config is not rebuilt,
     * so a later init would pass null to display.
     */
    public void clearListener(){
        mClipPostScaleLayout.setOnTurnClickListener(null);
        config = null;
    }
}

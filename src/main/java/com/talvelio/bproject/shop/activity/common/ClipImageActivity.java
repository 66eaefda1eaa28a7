/*
 * Lets the user crop the image named by the URL extra inside ClipImageLayout2, then returns the
 * crop as a compressed byte array in the result extra "data". Callers start it for a result and
 * may pass a requested width and height. init reads those extras and sizes the crop area to the
 * screen width. The header's confirm action calls ensure, which clips, scales, compresses and sets
 * RESULT_OK. A delayed handler message then closes the dialog, clears isLoading and finishes, and
 * isLoading is the flag ensure and the handler share to ignore repeated confirms.
 */
package com.talvelio.bproject.shop.activity.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.app.AppApplication;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.customview.clipimage.ClipImageLayout2;
import com.talvelio.bproject.shop.util.BitmapUtil;
import com.talvelio.bproject.shop.util.LogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ClipImageActivity extends BaseActivity {

    private static final String TAG = LogUtil.makeLogTag("BProject.shop", ClipImageActivity.class);

    /**
     * Intent extra keys; init reads WIDTH and HEIGHT with a default of 0 when they are absent.
     */
    public static final String URL = "URL";
    public static final String WIDTH = "WIDTH";
    public static final String HEIGHT = "HEIGHT";
    private String url = "";

    @ViewInject(R.id.id_clipImageLayout)
    private ClipImageLayout2 clipImageLayout;

    /**
     * 图片的宽
     */
    private int mReqWidth;

    /**
     * 图片的高
     */
    private int mReqHeight;

    /**
     * 裁剪框的水平边距
     */
    private int mHorizontalPadding;

    /**
     * 裁剪框的垂直边距
     */
    private int mVerticalPadding;

    private ProgressDialog dialog;

    public static final int LOADINGDIALOG = 10000;

    private boolean isLoading = false;

    /**
     * Only the URL extra is put here, so mReqWidth and mReqHeight read as 0 in init.
     */
    public static void actionActivity(Activity fromActivity, String uri, int requestCode) {
        Intent i = new Intent(fromActivity, ClipImageActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(URL, uri);
        fromActivity.startActivityForResult(i, requestCode);
    }

    /**
     * The requested size sets the crop area's aspect ratio in init and the output size in ensure;
     * the result goes back to the fragment's onActivityResult.
     */
    public static void actionFrament(Fragment fromFragment, String uri, int reqwidth,
                                     int reqheight, int requestCode) {
        Intent i = new Intent(fromFragment.getActivity(), ClipImageActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(URL, uri);
        i.putExtra(WIDTH, reqwidth);
        i.putExtra(HEIGHT, reqheight);
        fromFragment.startActivityForResult(i, requestCode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the crop layout's listeners as the activity is torn down.
        clipImageLayout.clearListener();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_clip_image);
    }

    @Override
    public void init() {
        ViewUtils.inject(this);
        url = getIntent().getStringExtra(URL);
        mReqWidth = getIntent().getIntExtra(WIDTH, 0);
        mReqHeight = getIntent().getIntExtra(HEIGHT, 0);

        clipImageLayout.setHorizontalPadding(mHorizontalPadding);
        clipImageLayout.setVerticalPadding(mVerticalPadding);
        clipImageLayout.init(url);

        // The crop area spans the screen width, and its height keeps the requested aspect ratio: a
        // 1080 screen with a 400x300 request gives 1080 / 400 * 300 = 810.
        int width = AppApplication.getInstance(this).getScreenWidth();
        int height = (int) ((float) width / mReqWidth * mReqHeight);
        clipImageLayout.setWidthHeight(width, height);

        mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
        mHeaderLayout.setRightAction(R.string.dialog_btn_confirm);
        mHeaderLayout.showRightAction();
        mHeaderLayout.showPressBack();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void start() {
    }

    @Override
    public void onPressBack() {
        super.onPressBack();
        finish();
    }

    @Override
    public void onRightAction() {
        super.onRightAction();
        ensure();
    }

    /**
     * 保存编辑图片并关闭
     */
    private void ensure() {
        // isLoading is set before any work and is reset only by the handler message 600 ms later,
        // so confirms during that window do nothing.
        if (!isLoading) {
            try {
                isLoading = true;
                showLoading(false, getResources().getString(R.string.please_wait_for_data_cut_phone));
                Bitmap bitmap = clipImageLayout.clip();
                // Scales the clipped bitmap to the requested width and height before it is
                // compressed.
                bitmap = BitmapUtil.transBitmap(bitmap, mReqWidth, mReqHeight, true, false);

                // The bytes are taken before the bitmap is recycled, because the bitmap is not
                // read after this point.
                byte[] bts = BitmapUtil.compressBitmap(bitmap, 200L);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                Intent intent = new Intent();
                // The caller reads the cropped image from the "data" extra as a byte array.
                intent.putExtra("data", bts);
                this.setResult(RESULT_OK, intent);
                System.gc();
            } catch (Exception e) {
                this.alertToast("截图图片失败");
                e.printStackTrace();
            } finally {
                // The finally block runs after both success and failure, so the dialog is closed
                // and the activity finishes 600 ms later in both cases.
                Message msg = Message.obtain(mHandler, LOADINGDIALOG);
                mHandler.sendMessageDelayed(msg, 600L);
            }
        }
    }

    /**
     * Created during field initialisation, so it handles messages on the thread that built the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOADINGDIALOG) {
                closeLoadingDlg();
                isLoading = false;
                finish();
            }
        }
    };

    /**
     * The first call builds the dialog, sets its content view after show(), fills in the wait text
     * and starts the frame animation held in the image's background. Later calls only update
     * cancelable and show the same dialog again.
     */
    public void showLoadingDlg(boolean cancelable) {
        if (dialog == null) {
            dialog = new ProgressDialog(ClipImageActivity.this, R.style.loading);
            dialog.setCancelable(cancelable);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            dialog.show();
            dialog.setContentView(R.layout.loadinglayout);
            ImageView iv = (ImageView) dialog.findViewById(R.id.loadingImageView);
            TextView textView = (TextView) dialog.findViewById(R.id.loading_text);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.please_wait_for_data_cut_phone));
            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getBackground();
            animationDrawable.start();
        } else {
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void closeLoadingDlg() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Barcode scanning screen: opens the back camera on a portrait SurfaceView, decodes preview frames
 * with zxing, and hands the first text read to a static callback. The callback and the open
 * instance are static, set by actionStartActivity and init, so the caller can later close the
 * screen through actionFinishActivity. The camera opens once the surface exists and the activity
 * is resumed, and closes on pause or surface loss. After a success, mScanned keeps it closed.
 */
package com.talvelio.bproject.shop.util.scanbar;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.customview.HeaderLayout;
import com.talvelio.bproject.shop.interfacee.ScanBarcodeCallBack;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫码界面
 * Shows the camera preview and decodes its NV21 frames with zxing. The first barcode read goes to
 * the callback given to actionStartActivity with resultCode 0; a camera that cannot be opened is
 * reported with -1. The screen stays open (no more frames are decoded) until the caller closes it
 * with actionFinishActivity(), so the caller can route its fragments underneath first.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int SCAN_SUCCESS = 0;
    public static final int SCAN_FAIL = -1;

    /**
     * Set before the activity starts and kept across instances; nothing here clears it after a
     * result.
     */
    private static ScanBarcodeCallBack sCallBack;
    /**
     * onDestroy clears it only when it still points to this instance, so a newer screen is not
     * dropped.
     */
    private static CaptureActivity sInstance;

    private SurfaceView mPreviewView;
    private Camera mCamera;
    private boolean mHasSurface = false;
    /**
     * Set once a code is read; from then on, frames are ignored and the camera is not reopened.
     */
    private boolean mScanned = false;
    /**
     * One reader serves every frame and is reset after each attempt.
     */
    private MultiFormatReader mReader = new MultiFormatReader();

    /**
     * 打开扫码界面，扫码结果通过callBack返回
     */
    public static void actionStartActivity(Activity activity, ScanBarcodeCallBack callBack) {
        sCallBack = callBack;
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 关闭扫码界面
     */
    public static void actionFinishActivity() {
        if (sInstance != null) {
            sInstance.finish();
            sInstance = null;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void init() {
        sInstance = this;
        mHeaderLayout = (HeaderLayout) findViewById(R.id.head_layout);
        header(R.string.capture_title);
        mPreviewView = (SurfaceView) findViewById(R.id.capture_preview);
    }

    @Override
    public void initListeners() {
        mPreviewView.getHolder().addCallback(this);
    }

    @Override
    public void start() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the surface is not ready yet, so the camera opens in surfaceCreated; this
        // branch covers resuming while the surface still exists.
        if (mHasSurface) {
            openCamera(mPreviewView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause and reopened by onResume or surfaceCreated.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public void onPressBack() {
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Guards against opening twice when both onResume and surfaceCreated run.
        if (mCamera != null || mScanned) {
            return;
        }
        try {
            // Camera.open() gives null when the device has no back-facing camera; that case is
            // turned into the same failure as an open error.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no back camera");
            }
            // Rotates only the on-screen preview; frames still arrive in the sensor's layout,
            // which onPreviewFrame handles by rotating.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException e) {
            closeCamera();
            // The failure goes to the callback with resultCode -1, and the screen stays open.
            deliver(SCAN_FAIL, rString(R.string.capture_camera_fail));
        } catch (RuntimeException e) {
            closeCamera();
            deliver(SCAN_FAIL, rString(R.string.capture_camera_fail));
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The preview callback is removed before stopping, so no frame arrives for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mScanned || data == null) {
            return;
        }
        // An NV21 frame holds width*height luminance bytes, followed by half as many chroma bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        // Example: a 640 x 480 frame is tried as is, then as a 480 x 640 image.
        if (text == null && data.length >= size.width * size.height) {
            // 竖屏预览时条码在帧中是竖的，把亮度平面顺时针转90度再试一次
            text = decode(rotate(data, size.width, size.height), size.height, size.width);
        }
        if (text != null) {
            // Set before delivering so that frames already queued are ignored; removing the
            // callback stops further frames.
            mScanned = true;
            camera.setPreviewCallback(null);
            deliver(SCAN_SUCCESS, text);
        }
    }

    /**
     * 解析一帧NV21预览数据，未识别到条码时返回null
     */
    private String decode(byte[] data, int width, int height) {
        // At least the full luminance plane must be present; shorter data counts as no barcode.
        if (data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after success and failure alike, so no state from this frame carries into the
            // next attempt.
            mReader.reset();
        }
    }

    /**
     * Copies only the luminance plane: the pixel at column x, row y moves to row x, column
     * height-1-y. With width 4 and height 2, pixel (0,0) lands at index 1, the top right of the
     * new 2-wide image.
     */
    private byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return rotated;
    }

    private void deliver(int resultCode, String msg) {
        // With no callback set, the result is dropped.
        if (sCallBack != null) {
            sCallBack.onScanBarcodeCallBack(resultCode, msg);
        }
    }
}

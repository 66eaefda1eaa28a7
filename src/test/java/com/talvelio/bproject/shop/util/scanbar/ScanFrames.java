/*
 * Drives the barcode scanner without a camera. openScanner taps through the menu, and nextScanner
 * takes the started CaptureActivity and fires its surface callbacks. show paints an EAN-13 into
 * one NV21 frame and hands it to the camera's preview callback, and scanTo then waits for the
 * fragment the scan leads to. show needs a scanner obtained from openScanner or nextScanner.
 */
package com.talvelio.bproject.shop.util.scanbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;

import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Test helpers: the scanner opened as the user opens it, and the camera pointed at a barcode. */
public final class ScanFrames {
	/** The scan row of ShopManagementFragment2 (after the separators at 0, 2 and 5). */
	private static final int SCAN_ROW = 6;

	private ScanFrames() {
	}

	/** Home tab → the shop's icon → shop management → 扫一扫: the scanner, its preview surface up. */
	public static CaptureActivity openScanner(final MainActivity main) {
		AppTestCase.waitUntil("the shop icon", () -> main.findViewById(R.id.ivShopIcon_home) != null);
		AppTestCase.click(main, R.id.ivShopIcon_home);
		AppTestCase.idleFor(50);
		ListView rows = (ListView) main.getFragmentManager().findFragmentByTag("mShopManagementFragment")
				.getView().findViewById(R.id.listview);
		// The row's view is passed as null, so only the position picks the scan entry.
		rows.performItemClick(null, SCAN_ROW, SCAN_ROW);
		return nextScanner(main);
	}

	/** The scanner that the main activity starts next, its preview surface up. */
	public static CaptureActivity nextScanner(MainActivity main) {
		CaptureActivity capture = AppTestCase.next(main, CaptureActivity.class);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
		// Robolectric's fake surface holder never calls its callbacks on its own, so the scanner's
		// surfaceCreated work runs only through this loop.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder());
		return capture;
	}

	/** One NV21 preview frame showing this EAN-13 barcode across the middle of the picture. */
	public static void show(CaptureActivity capture, String ean13) throws WriterException {
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix bars = new MultiFormatWriter().encode(ean13, BarcodeFormat.EAN_13, size.width, size.height / 2);
		// NV21 holds a full-size luma plane followed by interleaved chroma of half that size,
		// hence width*height*3/2. Only the luma bytes are drawn on.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Filling with 0xff makes the picture white, so only the bars set to 0 below are dark.
		Arrays.fill(nv21, (byte) 0xff);
		for (int y = 0; y < bars.getHeight(); y++)
			for (int x = 0; x < bars.getWidth(); x++)
				if (bars.get(x, y))
					nv21[(y + size.height / 4) * size.width + x] = 0;
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	/** Scans the barcode and waits until the screen with this tag is shown under the closed scanner. */
	public static Fragment scanTo(MainActivity main, CaptureActivity capture, String ean13, final String tag)
			throws WriterException {
		show(capture, ean13);
		final MainActivity m = main;
		AppTestCase.waitUntil(tag, () -> {
			Fragment f = m.getFragmentManager().findFragmentByTag(tag);
			return f != null && f.isVisible();
		});
		return main.getFragmentManager().findFragmentByTag(tag);
	}
}

/*
 * Tests the barcode correction screen that opens from a scanned product's detail, covering a
 * report of a wrong barcode with photos and two edge cases of the photo flow. The photo helpers
 * have to run in a fixed order. choosePhoto taps the chooser, answers the gallery request with a
 * generated JPEG and returns the crop request this triggers. openCrop launches the crop screen on
 * that request, confirmCrop finishes it and hands its result back under the same request intent,
 * and addPhoto runs all three. ReleaseNewProductFragmentTest reuses assertNoDialogShown.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static com.talvelio.bproject.shop.fragment.shop.ProductDetailFragmentTest.tap;
import static com.talvelio.bproject.shop.fragment.shop.ProductDetailFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.common.ClipImageActivity;
import com.talvelio.bproject.shop.util.scanbar.ScanFrames;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class ProductBarcodeCorrectFragmentTest extends AppTestCase {

	/** A landscape photo, red on the left and blue on the right, written as a JPEG. */
	static File photo(File file) throws Exception {
		// A 200 by 100 bitmap filled blue, whose rectangle from 0 to 100 across then paints the
		// left half red.
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(b).drawRect(0, 0, 100, 100, red);
		FileOutputStream out = new FileOutputStream(file);
		// JPEG at quality 95; the stream is closed before the file is handed on so all its bytes
		// are written.
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	/** The screen's photo chooser → a photo picked in the gallery: the crop screen that it asks for. */
	public static IntentForResult choosePhoto(MainActivity main, Fragment screen, int viewId) throws Exception {
		tap(screen, viewId);
		// The chooser dialog's right button picks from the gallery, whose request is the next one
		// in the activity's started-for-result queue.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		File picked = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
		// The picked file's URI answers the gallery request; the screen then starts the crop,
		// which is the next request read below.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		return shadowOf(main).getNextStartedActivityForResult();
	}

	/** The crop screen, its photo shown. */
	public static ClipImageActivity openCrop(IntentForResult crop) {
		final ClipImageActivity clip = launch(ClipImageActivity.class, crop.intent);
		waitUntil("the photo to crop",
				() -> ((ViewGroup) clip.findViewById(R.id.id_clipImageLayout)).getChildCount() == 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return clip;
	}

	/** Confirms the crop and hands its result back to the screen, which uploads it. */
	public static void confirmCrop(MainActivity main, final ClipImageActivity clip, IntentForResult crop) {
		clip.findViewById(R.id.right_action).performClick();
		// 600 ms of main-looper time let the crop finish and set its result before the activity is
		// checked as finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(clip.isFinishing());
		// Toasts are cleared so that the upload toast waited for next cannot be one left by an
		// earlier photo.
		ShadowToast.reset();
		// The result is delivered against the crop request's own intent, so the screen matches it
		// to the crop it asked for.
		shadowOf(main).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		waitForToast("图片上传成功");
	}

	public static void addPhoto(MainActivity main, Fragment screen, int viewId) throws Exception {
		IntentForResult crop = choosePhoto(main, screen, viewId);
		confirmCrop(main, openCrop(crop), crop);
	}

	/** The correction screen, opened from the detail of a scanned barcode. */
	public static Fragment openCorrection(MainActivity main) throws Exception {
		// This barcode leads to the detail fragment tagged mDetailFragment, whose correction
		// button opens the fragment tagged barcodeCorrectFragment after 50 ms of idling.
		Fragment detail = ScanFrames.scanTo(main, ScanFrames.openScanner(main), "6920000000012", "mDetailFragment");
		tap(detail, R.id.btn_product_error_correct);
		idleFor(50);
		return main.getFragmentManager().findFragmentByTag("barcodeCorrectFragment");
	}

	@Test
	public void aWrongBarcodeIsReportedWithPhotos() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment correct = openCorrection(main);
		assertEquals("条码:  6920000000012", text(correct, R.id.correct_barcode));
		// Submit stays disabled until both the barcode photo and a product photo have been added.
		assertFalse(correct.getView().findViewById(R.id.btn_submit).isEnabled());
		addPhoto(main, correct, R.id.correct_image);
		addPhoto(main, correct, R.id.please_select_pic);
		assertTrue(correct.getView().findViewById(R.id.btn_submit).isEnabled());
		tap(correct, R.id.btn_submit);
		waitForToast("操作成功");
		String report = shopserver.ShopServer.lastReport();
		// The report must carry the barcode and exactly two uploaded paths, each made of upload/,
		// digits, a dot and word characters; the report itself is used as the failure message.
		assertTrue(report, report.contains("\"Barcode\":\"6920000000012\"") && report.matches(".*\"PicFiles\":\\[\"upload/\\d+\\.\\w+\",\"upload/\\d+\\.\\w+\"\\].*"));
	}

	/** Once every request is answered, no dialog of the app is left showing (the loading indicator among them). */
	public static void assertNoDialogShown() {
		settle();
		// Every dialog shown during the test is checked, not just the latest one.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
	}

	@Test
	public void aCropWithoutItsPictureLeavesNoLoadingShown() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment correct = openCorrection(main);
		IntentForResult crop = choosePhoto(main, correct, R.id.please_select_pic);
		// Answers the crop request with RESULT_OK and a null byte array as its data extra, without
		// ever opening the crop screen.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", (byte[]) null));
		assertNoDialogShown();
	}

	@Test
	public void aProductPhotoAfterACancelledBarcodePhotoJoinsTheGrid() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment correct = openCorrection(main);
		tap(correct, R.id.correct_image);
		// The barcode photo's chooser is cancelled, and this must not keep the product photo added
		// next out of the grid.
		ShadowDialog.getLatestDialog().cancel();
		addPhoto(main, correct, R.id.please_select_pic);
		// After that one product photo the grid holds two children and submit is enabled.
		assertEquals(2, ((ViewGroup) correct.getView().findViewById(R.id.load_image_lay)).getChildCount());
		assertTrue(correct.getView().findViewById(R.id.btn_submit).isEnabled());
	}
}

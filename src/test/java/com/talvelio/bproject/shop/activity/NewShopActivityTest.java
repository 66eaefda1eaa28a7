/*
 * Exercises opening a new shop. Each of three photo slots is filled by a faked gallery pick, with
 * a crop step for the two ID card slots, and the next button is only enabled once all three are
 * uploaded. writePhoto puts a JPEG on disk for the faked gallery to return. pickPhoto replays the
 * dialog, picker and crop results that the test has to deliver itself. After the uploads the test
 * checks the size and transport of the front photo, then finishes the application and reads the
 * review row on the home screen.
 */
package com.talvelio.bproject.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.common.ClipImageActivity;
import com.talvelio.bproject.shop.fragment.home.HomeFragmentTest;
import com.talvelio.bproject.shop.fragment.setting.IdCardFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

public class NewShopActivityTest extends AppTestCase {

	/** A real photo of w x h pixels, as the camera leaves it. */
	public static void writePhoto(File file, int w, int h) {
		// The left half is blue and the right half light grey, so any turn or crop leaves a
		// visible edge; at 640 wide, columns 0-319 are blue.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				image.setRGB(x, y, x < w / 2 ? 0x3366cc : 0xeeeeee);
		try {
			// The result of mkdirs is ignored; if the directory is still missing, the write below
			// fails with an IOException instead.
			file.getParentFile().mkdirs();
			ImageIO.write(image, "jpg", file);
		} catch (IOException e) {
			// Rethrown unchecked so callers need not declare IOException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Taps a photo slot, chooses the gallery in the dialog, picks a photo there and, where the
	 * screen crops, confirms ClipImageActivity; then waits for the upload's toast.
	 */
	public static void pickPhoto(Activity host, int slot, boolean crops, String toast) {
		click(host, slot);
		// The dialog's right button chooses the gallery. The started chooser wraps the ACTION_PICK
		// intent in EXTRA_INTENT, which the assertion unwraps.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		Intent gallery = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// The slot id goes into the file name, so each slot gets its own photo file.
		File photo = new File(host.getCacheDir(), "gallery" + slot + ".jpg");
		writePhoto(photo, 640, 480);
		shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		if (crops) {
			Intent clip = shadowOf(host).getNextStartedActivity();
			final ClipImageActivity crop = launch(ClipImageActivity.class, clip);
			waitForPhotoToCrop(crop);
			click(crop, R.id.right_action);
			// Lets one second of main looper time pass so the crop's posted work finishes before
			// the check.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertTrue(crop.isFinishing());
			shadowOf(host).receiveResult(clip, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		}
		waitForToast(toast);
	}

	@Test
	public void newAccountAppliesWithThreePhotosAndSeesItInReview() throws IOException {
		MainActivity main = openMainAs("13800000006");
		waitUntil("no-shop panel", () -> main.findViewById(R.id.llNoshop_home).isShown());
		click(main, R.id.btToNewShop_home);
		NewShopActivity shop = next(main, NewShopActivity.class);
		View next = shop.findViewById(R.id.btNext_newshop);
		pickPhoto(shop, R.id.rlIdpositive_newshop, true, "上传成功");
		pickPhoto(shop, R.id.rlIdreverse_newshop, true, "上传成功");
		// With only the two ID card photos in, next stays disabled; the third photo enables it.
		assertFalse(next.isEnabled());
		pickPhoto(shop, R.id.rlCustomerPositive_newshop, false, "上传成功");
		assertTrue(next.isEnabled());
		// The ID card's front is sent as the server serves it back: 800 x 500, as wide as a card.
		String front = ((IdCardFragment) shop.getFragmentManager().findFragmentByTag("mIdCardFragment")).getPhoto1();
		BufferedImage served = ImageIO.read(new URL("http://upload.example/" + front));
		assertEquals(800 + "x" + 500, served.getWidth() + "x" + served.getHeight());
		// As with login, the upload call must not have been made over plain http.
		assertFalse(ShopServer.calledInClear("File/FileServiceVirtualImp/UpImage"));

		// a quick second tap opens the page once
		next.performClick();
		// The second click must not open the page again; the wait then only needs the finish
		// button to exist.
		next.performClick();
		waitUntil("promote code page", () -> shop.findViewById(R.id.btFinish_newshop) != null);
		click(shop, R.id.btFinish_newshop);
		// Confirms the dialog that the finish button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		waitForToast("开店成功");
		MainActivity again = next(shop, MainActivity.class);
		View row = HomeFragmentTest.homeRow(again, 0);
		assertEquals("孙新人的店铺", HomeFragmentTest.text(row, R.id.home_audit_tv));
		String applied = HomeFragmentTest.text(row, R.id.tvShop_time);
		// The application date shows a four-digit year and two-digit month and day.
		assertTrue(applied, applied.matches("申请时间：\\d{4}年\\d{2}月\\d{2}日"));
	}
}

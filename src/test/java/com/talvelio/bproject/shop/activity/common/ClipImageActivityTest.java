/*
 * Turns a chosen photo right in the crop screen and checks the turn through the image view's
 * matrix. It then confirms the crop and checks the size of the returned JPEG. Choosing the photo
 * and opening the crop screen come from the barcode correction fragment's test helpers.
 */
package com.talvelio.bproject.shop.activity.common;

import static com.talvelio.bproject.shop.fragment.shop.ProductBarcodeCorrectFragmentTest.choosePhoto;
import static com.talvelio.bproject.shop.fragment.shop.ProductBarcodeCorrectFragmentTest.openCorrection;
import static com.talvelio.bproject.shop.fragment.shop.ProductBarcodeCorrectFragmentTest.openCrop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

public class ClipImageActivityTest extends AppTestCase {

	@Test
	public void aTurnedPhotoIsCroppedToTheRequestedSize() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment correct = openCorrection(main);
		IntentForResult crop = choosePhoto(main, correct, R.id.please_select_pic);
		ClipImageActivity clip = openCrop(crop);
		clip.findViewById(R.id.turn_right).performClick();
		// Robolectric's default (legacy) graphics draw no pixels through a Canvas's matrix, so the
		// turn is checked where the frame shows it, the matrix that clip() draws with as well: the
		// photo's left half now lies above its right half.
		ImageView shown = (ImageView) ((ViewGroup) clip.findViewById(R.id.id_clipImageLayout)).getChildAt(0);
		Drawable photo = shown.getDrawable();
		// These are two points at mid-height, at a quarter and three quarters of the width; a 640
		// x 480 drawable gives (160,240) and (480,240).
		float[] halves = { photo.getIntrinsicWidth() / 4f, photo.getIntrinsicHeight() / 2f,
				photo.getIntrinsicWidth() * 3 / 4f, photo.getIntrinsicHeight() / 2f };
		// mapPoints rewrites the array in place with the coordinates as drawn.
		shown.getImageMatrix().mapPoints(halves);
		// After a right turn the left point must lie more than a pixel above the right one, with x
		// equal to within a pixel: the horizontal line has become vertical.
		assertTrue(halves[1] + 1 < halves[3] && Math.abs(halves[0] - halves[2]) < 1);
		clip.findViewById(R.id.right_action).performClick();
		// Lets 600 ms of main looper time pass so the crop's delayed work runs and sets the
		// result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		// The result carries the JPEG bytes under "data". Decoded, they must be 800 x 800 whatever
		// the photo's own size.
		byte[] jpeg = shadowOf(clip).getResultIntent().getByteArrayExtra("data");
		Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(800, result.getWidth());
		assertEquals(800, result.getHeight());
	}
}

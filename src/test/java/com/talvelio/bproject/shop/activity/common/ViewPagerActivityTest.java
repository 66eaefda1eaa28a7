/*
 * Adds two photos to the barcode correction grid, opens the first in the full-screen viewer and
 * deletes both. It checks the position and total, and that the viewer closes once none remain.
 */
package com.talvelio.bproject.shop.activity.common;

import static com.talvelio.bproject.shop.fragment.shop.ProductBarcodeCorrectFragmentTest.addPhoto;
import static com.talvelio.bproject.shop.fragment.shop.ProductBarcodeCorrectFragmentTest.openCorrection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;

import org.junit.Test;

public class ViewPagerActivityTest extends AppTestCase {

	private static String text(ViewPagerActivity viewer, int id) {
		return ((TextView) viewer.findViewById(id)).getText().toString();
	}

	@Test
	public void aPhotoIsShownFullScreenAndDeleted() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment correct = openCorrection(main);
		addPhoto(main, correct, R.id.please_select_pic);
		addPhoto(main, correct, R.id.please_select_pic);
		ViewGroup grid = (ViewGroup) correct.getView().findViewById(R.id.load_image_lay);
		// Tapping the first grid cell's image opens the viewer at that photo.
		grid.getChildAt(0).findViewById(R.id.load_image).performClick();
		ViewPagerActivity viewer = next(main, ViewPagerActivity.class);
		// Position and total are separate views: the position reads "1/" and the total holds the
		// count.
		assertEquals("1/", text(viewer, R.id.image_position));
		assertEquals("2", text(viewer, R.id.image_total));
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.image_delete).getVisibility());
		click(viewer, R.id.image_delete);
		assertEquals("1", text(viewer, R.id.image_total));
		click(viewer, R.id.image_delete);
		// Deleting the last photo finishes the viewer instead of leaving an empty pager.
		assertTrue(viewer.isFinishing());
	}
}

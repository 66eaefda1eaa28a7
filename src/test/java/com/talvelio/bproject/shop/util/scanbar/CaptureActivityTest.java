/*
 * Scans barcodes through ScanFrames and checks which screen opens. A known barcode opens its
 * product and an unknown one opens a no-result screen. Scanning another barcode from that screen
 * opens the release form.
 */
package com.talvelio.bproject.shop.util.scanbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.fragment.shop.ReleaseNewProductFragment;
import com.talvelio.bproject.shop.fragment.shop.ScanNoResultFragment;

import org.junit.Test;

public class CaptureActivityTest extends AppTestCase {

	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void scanningAKnownBarcodeOpensItsProduct() throws Exception {
		MainActivity main = openMainAsOwner();
		CaptureActivity capture = ScanFrames.openScanner(main);
		Fragment detail = ScanFrames.scanTo(main, capture, "6920000000012", "mDetailFragment");
		// The scanner closes itself once the barcode is read.
		assertTrue(capture.isFinishing());
		assertEquals("可口可乐 330ml", text(detail, R.id.goods_description));
		assertEquals("6920000000012", text(detail, R.id.product_level));
	}

	@Test
	public void anUnknownBarcodeOpensNoResultAndAnIncompleteOneTheReleaseForm() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment none = ScanFrames.scanTo(main, ScanFrames.openScanner(main), "6901234567892", "mNewProductFragment");
		// The no-result screen is shown under the tag mNewProductFragment, so the tag alone does
		// not tell which screen appeared.
		assertTrue(none instanceof ScanNoResultFragment);
		assertEquals("扫描结果：6901234567892", text(none, R.id.header_title));
		none.getView().findViewById(R.id.btn_goto_scan).performClick();
		// The no-result screen's button starts a fresh scanner, so nextScanner takes it instead of
		// opening one from the menu.
		Fragment release = ScanFrames.scanTo(main, ScanFrames.nextScanner(main), "6920000000036",
				"releaseNewProductFragment");
		assertTrue(release instanceof ReleaseNewProductFragment);
	}
}

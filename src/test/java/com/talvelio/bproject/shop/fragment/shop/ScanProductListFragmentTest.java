/*
 * Drives the scanned-product list for a barcode that two products share. The list is reached by
 * scanning through ScanFrames and read with ProductDetailFragmentTest's find, text and enterPrice
 * helpers. One test checks the header and the row count, then checks that tapping a row opens that
 * product. The other test sets a price in a row, shelves and then withdraws the product, and after
 * each step reads what ShopServer holds for it.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static com.talvelio.bproject.shop.fragment.shop.ProductDetailFragmentTest.enterPrice;
import static com.talvelio.bproject.shop.fragment.shop.ProductDetailFragmentTest.find;
import static com.talvelio.bproject.shop.fragment.shop.ProductDetailFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.util.scanbar.ScanFrames;

import org.junit.Test;

import shopserver.ShopServer;

public class ScanProductListFragmentTest extends AppTestCase {

	/**
	 * Climbs from the view that shows the name up to the ListView's direct child, which is the
	 * whole row holding that product's price and buttons. The name must be shown inside this list.
	 */
	private static View row(Fragment list, String name) {
		ListView rows = (ListView) list.getView().findViewById(R.id.scan_product_list);
		View row = find(rows, name);
		while (row.getParent() != rows)
			row = (View) row.getParent();
		return row;
	}

	private static Fragment scanSharedBarcode(MainActivity main) throws Exception {
		final Fragment list = ScanFrames.scanTo(main, ScanFrames.openScanner(main), "6920000000029", "mListFragment");
		// Waiting for the second product's name means both rows are present before a test counts
		// or reads them.
		waitUntil("two products", () -> find(list.getView(), "百事可乐 330ml 新包装") != null);
		return list;
	}

	@Test
	public void aSharedBarcodeOffersTheChoiceOfTwo() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment list = scanSharedBarcode(main);
		assertEquals("扫描结果：6920000000029", text(list, R.id.header_title));
		assertEquals(2, ((ListView) list.getView().findViewById(R.id.scan_product_list)).getAdapter().getCount());
		assertNotNull(find(list.getView(), "百事可乐 330ml"));
		find(list.getView(), "百事可乐 330ml 新包装").performClick();
		idleFor(50);
		Fragment detail = main.getFragmentManager().findFragmentByTag("mNewProductFragment");
		assertEquals("百事可乐 330ml 新包装", text(detail, R.id.goods_description));
	}

	@Test
	public void aPriceSetInTheListIsTheShelvingPrice() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment list = scanSharedBarcode(main);
		View row = row(list, "百事可乐 330ml");
		row.findViewById(R.id.product_tv_price).performClick();
		enterPrice("3.8");
		assertEquals("3.8", ((android.widget.TextView) row.findViewById(R.id.product_tv_price)).getText().toString());
		row.findViewById(R.id.btn_shelves).performClick();
		// The row is looked up again inside the check rather than reusing row, so the button is
		// read from the row as the list shows it now.
		waitUntil("the withdraw button", () -> row(list, "百事可乐 330ml").findViewById(R.id.btn_sold_out)
				.getVisibility() == View.VISIBLE);
		// The price entered in the row is what the server stores on shelving. Withdrawing changes
		// only the first field, and the price stays 3.8.
		assertEquals("100000601 3.8", ShopServer.libraryGoods(1, 1002));
		row(list, "百事可乐 330ml").findViewById(R.id.btn_sold_out).performClick();
		waitUntil("the shelve button", () -> row(list, "百事可乐 330ml").findViewById(R.id.btn_shelves)
				.getVisibility() == View.VISIBLE);
		assertEquals("100000602 3.8", ShopServer.libraryGoods(1, 1002));
	}
}

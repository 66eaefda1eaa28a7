/*
 * Tests the product detail screen reached by scanning a barcode or from the library shelves list,
 * checking the labels it shows and the price and sale state that ShopServer stores. text and tap
 * read and click a fragment's view by id, enterPrice fills and confirms the latest price dialog,
 * and find searches a view tree for a text; the barcode correction and new-product tests import
 * some of these. Most tests follow the same path: scanToDetail waits for the brand label to show
 * that the library data arrived, the test acts and waits for a toast, and then it checks the
 * server record for shop 1 and a library goods id.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.util.scanbar.ScanFrames;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

public class ProductDetailFragmentTest extends AppTestCase {

	static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	static void tap(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
	}

	/** The sale price dialog: types the price and taps its confirm button. */
	static void enterPrice(String price) {
		// Works on whichever dialog opened last, so it has to follow the tap that opens the price
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.answer)).setText(price);
		dialog.findViewById(R.id.bonus_dialog_btn_left).performClick();
	}

	private static Fragment scanToDetail(MainActivity main, String barcode) throws Exception {
		Fragment detail = ScanFrames.scanTo(main, ScanFrames.openScanner(main), barcode, "mDetailFragment");
		// The brand label is empty until the library data arrives, so its length is used as the
		// load signal.
		waitUntil("the library detail", () -> text(detail, R.id.product_brand).length() > 0);
		return detail;
	}

	@Test
	public void shelvingAtAPricePutsTheProductOnSale() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment detail = scanToDetail(main, "6920000000050");
		assertEquals("未上架", text(detail, R.id.product_state));
		tap(detail, R.id.sale_price);
		enterPrice("3.2");
		// Entering a price only updates the label, with two decimals; the put-away button then
		// shelves the product at that price.
		assertEquals("¥ 3.20", text(detail, R.id.sale_price));
		tap(detail, R.id.btn_product_putaway);
		waitForToast("上架成功");
		assertEquals("100000601 3.2", ShopServer.libraryGoods(1, 1005));
		ScanFrames.nextScanner(main);
	}

	@Test
	public void withdrawingTakesTheProductOffSale() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment detail = scanToDetail(main, "6920000000012");
		// For goods already on sale the put-away button carries this label and withdraws; its
		// confirmation dialog is accepted with the left button.
		assertEquals("下架", text(detail, R.id.btn_product_putaway));
		tap(detail, R.id.btn_product_putaway);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		waitForToast("操作成功");
		assertEquals("100000602 3.5", ShopServer.libraryGoods(1, 1001));
		ScanFrames.nextScanner(main);
	}

	@Test
	public void detailShowsTheLibraryProduct() throws Exception {
		MainActivity main = openMainAsOwner();
		waitUntil("the shop icon", () -> main.findViewById(R.id.ivShopIcon_home) != null);
		// Home icon, then shop management row 7, opens the library shelves list, where the product
		// is found by its text and clicked.
		AppTestCase.click(main, R.id.ivShopIcon_home);
		idleFor(50);
		((ListView) main.getFragmentManager().findFragmentByTag("mShopManagementFragment").getView()
				.findViewById(R.id.listview)).performItemClick(null, 7, 7);
		waitUntil("library goods", () -> {
			Fragment shelves = main.getFragmentManager().findFragmentByTag(CommodityShelvesFragment.class.getName());
			return shelves != null && shelves.getView() != null && find(shelves.getView(), "伊利纯牛奶 250ml") != null;
		});
		Fragment shelves = main.getFragmentManager().findFragmentByTag(CommodityShelvesFragment.class.getName());
		find(shelves.getView(), "伊利纯牛奶 250ml").performClick();
		idleFor(50);
		// The library path opens the detail under the tag mNewProductFragment, not the scan path's
		// mDetailFragment, and here the correction button is hidden.
		Fragment detail = main.getFragmentManager().findFragmentByTag("mNewProductFragment");
		waitUntil("the library detail", () -> text(detail, R.id.product_brand).length() > 0);
		assertEquals("伊利纯牛奶 250ml", text(detail, R.id.goods_description));
		assertEquals("伊利", text(detail, R.id.product_brand));
		assertEquals(View.GONE, detail.getView().findViewById(R.id.btn_product_error_correct).getVisibility());
		// The product_level view shows the barcode.
		assertEquals("6920000000050", text(detail, R.id.product_level));
		assertNotNull(find(detail.getView(), "规格:"));
		assertNotNull(find(detail.getView(), "250ml"));
	}

	@Test
	public void changingAnOnSalePriceUpdatesIt() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment detail = scanToDetail(main, "6920000000012");
		// The loaded price has two spaces after the sign, while an entered one has a single space.
		assertEquals("¥  3.50", text(detail, R.id.sale_price));
		tap(detail, R.id.sale_price);
		enterPrice("4.2");
		waitForToast("操作成功");
		assertEquals("¥ 4.20", text(detail, R.id.sale_price));
		assertEquals("100000601 4.2", ShopServer.libraryGoods(1, 1001));
	}

	@Test
	public void aPriceOfAMillionOrMoreIsRefusedOnTheScreen() throws Exception {
		MainActivity main = openMainAsOwner();
		Fragment detail = scanToDetail(main, "6920000000050");
		tap(detail, R.id.sale_price);
		enterPrice("1000000");
		// The refusal happens on the screen: the toast shows, the label keeps the loaded price,
		// and no record reaches the server.
		assertEquals("销售价不能超过一百万", latestToast());
		assertEquals("¥  2.80", text(detail, R.id.sale_price));
		assertNull(ShopServer.libraryGoods(1, 1005));
	}

	/** Opened with a shop goods id and no list result: the goods' name, and a new price saved. */
	@Test
	public void openedByGoodsIdShowsTheNameAndSavesANewPrice() {
		MainActivity main = openMainAsOwner();
		// Built directly with arguments rather than reached through a list, so no list result is
		// passed in: a string shop id, a goods id and the on-sale flag.
		final Fragment detail = new ProductDetailFragment();
		Bundle args = new Bundle();
		args.putString("ShopId", "1");
		args.putInt("GoodId", 5001);
		args.putBoolean("IsOnSale", true);
		detail.setArguments(args);
		main.getFragmentManager().beginTransaction().add(R.id.flContent_main, detail).commit();
		// Waits until the view exists and the state label has been filled from the goods' own
		// data.
		waitUntil("the goods' detail", () -> detail.getView() != null && text(detail, R.id.product_state).length() > 0);
		assertEquals("可口可乐 330ml", text(detail, R.id.goods_description));
		tap(detail, R.id.sale_price);
		enterPrice("4.2");
		settle();
		// The new price is saved in the shop goods record, found by the goods' name.
		assertEquals("100000601 4.2 0", ShopServer.shopGoods(1, "可口可乐 330ml"));
	}

	/** The first view under root whose text is this. */
	static View find(View root, String text) {
		// Depth-first, with the root checked before its children and the children in order, so the
		// first match in that order is returned, or null when nothing matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}
}

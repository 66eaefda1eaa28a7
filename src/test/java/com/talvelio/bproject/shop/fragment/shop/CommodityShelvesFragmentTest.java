/*
 * Exercises the goods library screen (CommodityShelvesFragment) reached from the shop management
 * list: browsing, searching, narrowing through filter popups, paging, and shelving or withdrawing
 * goods, with ShopServer holding the data that is checked afterwards. openLibrary and waitForRows
 * are static so other tests can reuse them, while the list helpers come from
 * MyProductsFragmentTest. Each step that changes the list is followed by waitForRows, which first
 * settles the pending answers and only then polls the count. The expected counts come from the
 * server's seed goods: eight at first, then fewer as each filter narrows them.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static com.talvelio.bproject.shop.fragment.shop.MyProductsFragmentTest.SHOP;
import static com.talvelio.bproject.shop.fragment.shop.MyProductsFragmentTest.choose;
import static com.talvelio.bproject.shop.fragment.shop.MyProductsFragmentTest.row;
import static com.talvelio.bproject.shop.fragment.shop.MyProductsFragmentTest.rows;
import static com.talvelio.bproject.shop.fragment.shop.MyProductsFragmentTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

public class CommodityShelvesFragmentTest extends AppTestCase {

	/**
	 * Row 7 of the shop management list opens the library; waiting for a known row proves that the
	 * first page has arrived.
	 */
	static MainActivity openLibrary() {
		MainActivity main = openMainAsOwner();
		MyProductsFragmentTest.openShopRow(main, 7);
		waitForRow(main, R.id.listView, "可口可乐 330ml");
		// Both of the screen's first loads (onCreateView and onStart) answered.
		settle();
		return main;
	}

	/**
	 * Waits for the answer of the step before, then for the rows: a step may leave the count as
	 * it was, and its answer may come after the next step has set a new filter.
	 */
	static void waitForRows(final MainActivity main, final int count) {
		settle();
		// Without the settle, a count that already equals the target would pass at once. In
		// browseFilterAndSearch, for example, the category tree step expects 2 after a step that
		// also left 2, while its own answer is still pending.
		waitUntil(count + " rows", () -> rows(main, R.id.listView) == count);
	}

	@Test
	public void browseFilterAndSearch() {
		final MainActivity main = openLibrary();
		// Counts through this test: 8 at first, 3 after the search, 2 after the first common
		// filter, still 2 after the category, 1 after a brand and 0 after a level.
		waitForRows(main, 8);
		View screen = main.getFragmentManager().findFragmentByTag(CommodityShelvesFragment.class.getName()).getView();
		search(screen, "可乐");
		waitForRows(main, 3);
		click(main, R.id.commonly_used);
		choose(R.id.child_list, 0);
		waitForRows(main, 2);
		// Popups are told apart by identity; the current one is kept so that the wait below
		// notices when a different one has opened.
		final PopupWindow common = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(main, R.id.kinds);
		waitUntil("the category tree", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != common);
		// In the category tree the first parent and then its first child are picked;
		// performItemClick with a null view needs only the position.
		final PopupWindow tree = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) tree.getContentView().findViewById(R.id.parent_list)).performItemClick(null, 0, 0);
		((ListView) tree.getContentView().findViewById(R.id.child_list)).performItemClick(null, 0, 0);
		waitForRows(main, 2);
		click(main, R.id.brand);
		waitUntil("the brands", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != tree);
		choose(R.id.child_list, 1);
		waitForRows(main, 1);
		waitForRow(main, R.id.listView, "百事可乐 330ml");
		click(main, R.id.level);
		choose(R.id.child_list, 1);
		waitForRows(main, 0);
		// With no rows left, the empty-message frame must be shown in place of the list.
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_message_frameLayout).getVisibility());
	}

	/** After a page is pulled up, a search and a removed filter list from the first row again. */
	@Test
	public void searchAndRemovedFilterAfterPagingStartFromTheTop() {
		final MainActivity main = openLibrary();
		waitForRows(main, 8);
		View screen = main.getFragmentManager().findFragmentByTag(CommodityShelvesFragment.class.getName()).getView();
		((PullToRefreshListView) screen.findViewById(R.id.listView)).setRefreshing(2);
		// setRefreshing(2) pulls up for the next page. The checks that follow require the search,
		// and later the removal of a filter, to list from the first row again instead of carrying
		// on from the page the pull reached.
		waitForRows(main, 8);
		search(screen, "可乐");
		waitForRows(main, 3);
		click(main, R.id.commonly_used);
		choose(R.id.child_list, 0);
		waitForRows(main, 2);
		((PullToRefreshListView) screen.findViewById(R.id.listView)).setRefreshing(2);
		waitForRows(main, 2);
		((ViewGroup) screen.findViewById(R.id.selected)).getChildAt(0).performClick();
		// Tapping the first chip in the selected bar removes the common filter, so the list goes
		// back to the three rows that match the search.
		waitForRows(main, 3);
	}

	@Test
	public void batchShelve() {
		final MainActivity main = openLibrary();
		// Two rows are ticked and then shelved together with batch_shelves; each row shows
		// sold_out once the server has answered.
		waitForRow(main, R.id.listView, "伊利纯牛奶 250ml").findViewById(R.id.check).performClick();
		row(main, R.id.listView, "乐事薯片 原味 70g").findViewById(R.id.check).performClick();
		click(main, R.id.batch_shelves);
		waitUntil("shelved rows", () -> row(main, R.id.listView, "伊利纯牛奶 250ml").findViewById(R.id.sold_out).getVisibility() == View.VISIBLE
				&& row(main, R.id.listView, "乐事薯片 原味 70g").findViewById(R.id.sold_out).getVisibility() == View.VISIBLE);
		// libraryGoods returns the server's record string for a goods id in SHOP, or null when it
		// has none; 1006 has no record after this batch.
		assertEquals("100000601 2.8", ShopServer.libraryGoods(SHOP, 1005));
		assertEquals("100000601 6.0", ShopServer.libraryGoods(SHOP, 1007));
		assertNull(ShopServer.libraryGoods(SHOP, 1006));
	}

	@Test
	public void shelvedInTheListIsWithdrawnFromIt() {
		final MainActivity main = openLibrary();
		waitForRow(main, R.id.listView, "伊利纯牛奶 250ml").findViewById(R.id.shelves).performClick();
		// Shelving a single row through its shelves button; sold_out becoming shown marks that row
		// as on sale.
		waitUntil("on sale", () -> row(main, R.id.listView, "伊利纯牛奶 250ml").findViewById(R.id.sold_out).isShown());
		assertEquals("100000601 2.8", ShopServer.libraryGoods(SHOP, 1005));
		row(main, R.id.listView, "伊利纯牛奶 250ml").findViewById(R.id.sold_out).performClick();
		// Tapping sold_out asks for confirmation and the left dialog button confirms; afterwards
		// the shelves button is shown again and the record's first field changes while 2.8 stays.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		waitUntil("withdrawn", () -> row(main, R.id.listView, "伊利纯牛奶 250ml").findViewById(R.id.shelves).isShown());
		assertEquals("100000602 2.8", ShopServer.libraryGoods(SHOP, 1005));
	}

	@Test
	public void batchShelveRefusesAZeroPrice() {
		final MainActivity main = openLibrary();
		waitForRow(main, R.id.listView, "农夫山泉 550ml").findViewById(R.id.check).performClick();
		click(main, R.id.batch_shelves);
		// The refusal is read straight after the click with no wait, and the server holds no
		// record for 1008, so no shelving request got through.
		assertEquals("销售价必须大于零才能上架", latestToast());
		assertNull(ShopServer.libraryGoods(SHOP, 1008));
	}
}

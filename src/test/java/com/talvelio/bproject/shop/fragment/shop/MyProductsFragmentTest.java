/*
 * Drives the shop owner's goods list screen under Robolectric and checks what the rows show and
 * what ShopServer records after each action. Static helpers open the list from the home tab
 * (openShopRow, openMyGoods), find rows by goods name across the two result types the list can
 * hold (row, waitForRow), count data rows without headers and footers (rows), and pick entries in
 * drop-down popups (choose, chooseFirstCategory); the other test classes here reuse several of
 * them. Each test starts from openMyGoods with a status position, acts on a row or the batch
 * button, waits for the list to empty or for a toast, then asserts the server's record for the
 * goods in shop SHOP. Popups are told apart by comparing the latest popup with the one seen before
 * a click, so that reference has to be taken before clicking.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.GoodsResult;
import com.talvelio.bproject.shop.bean.apiResultBean.goods.PublicGoodsListResult;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

public class MyProductsFragmentTest extends AppTestCase {
	/**
	 * The shop id passed to ShopServer.shopGoods in every assertion here and in
	 * ReleaseNewProductFragmentTest.
	 */
	static final int SHOP = 1;

	/** Home tab → the shop's icon → shop management → the row at this position. */
	static void openShopRow(final MainActivity main, int row) {
		// The home screen fills in asynchronously, so the icon is waited for before it is clicked,
		// and the management list is waited for before its row is clicked by position; callers use
		// 9 for the goods list and 8 for the new-product form.
		waitUntil("the shop icon", () -> main.findViewById(R.id.ivShopIcon_home) != null);
		click(main, R.id.ivShopIcon_home);
		waitUntil("management rows", () -> main.findViewById(R.id.listview) != null);
		((ListView) main.findViewById(R.id.listview)).performItemClick(null, row, row);
	}

	/** The row of the goods list whose name is this, scrolled into view, or null. */
	static View row(MainActivity main, int listId, String name) {
		// Searches the inner ListView of the pull-to-refresh wrapper, whose positions include any
		// header and footer rows, so a null item is skipped rather than cast.
		ListView list = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// An item is either a shop goods result or a public goods list result, and each gives
			// its name through its own getter; any other item type would fail the cast.
			if (item != null && name.equals(item instanceof GoodsResult ? ((GoodsResult) item).getName()
					: ((PublicGoodsListResult) item).getGoodsName())) {
				// getChildAt only holds visible rows, so the match is scrolled into view and the
				// main looper idled to lay it out. The child index is the position minus the first
				// visible one: a match at 5 with 3 first visible is child 2.
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		// Null when no row has the name, which is what waitForRow polls on.
		return null;
	}

	/**
	 * Counts data rows only: getCount 3 with one header and one footer gives 1, so 0 means the
	 * list is empty.
	 */
	static int rows(MainActivity main, int listId) {
		ListView list = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View waitForRow(final MainActivity main, final int listId, final String name) {
		waitUntil("row " + name, () -> row(main, listId, name) != null);
		// The row is looked up again after the wait, because the lambda's result is not kept.
		return row(main, listId, name);
	}

	/** Picks an entry of the latest drop-down list (status, brand, ...). */
	static void choose(int listId, int position) {
		// Drop-down lists are popup windows, so the latest one the application shadow knows is the
		// one the preceding click opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(listId)).performItemClick(null, position, position);
	}

	static MainActivity openMyGoods(int status) {
		MainActivity main = openMainAsOwner();
		openShopRow(main, 9);
		waitForRow(main, R.id.product_listView, "可口可乐 330ml");
		// The screen asks for the list twice as it opens (onCreateView and onStart); a late answer
		// would be merged into the list chosen next.
		settle();
		// Position 0 keeps the list the screen opens with; any other position opens the status
		// drop-down and picks it, so openMyGoods(2) clicks product_level and chooses entry 2.
		if (status > 0) {
			click(main, R.id.product_level);
			choose(R.id.child_list, status);
		}
		return main;
	}

	/** The category tab → its first category and first end category; the tree's popup. */
	static PopupWindow chooseFirstCategory(MainActivity main) {
		// The popup from before the click is kept so the wait can tell the new category tree from
		// an earlier drop-down such as the status list.
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(main, R.id.product_kinds);
		waitUntil("the category tree", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		PopupWindow tree = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) tree.getContentView().findViewById(R.id.parent_list)).performItemClick(null, 0, 0);
		((ListView) tree.getContentView().findViewById(R.id.child_list)).performItemClick(null, 0, 0);
		// Settles so the list reload for the chosen category is answered before the caller goes
		// on.
		settle();
		return tree;
	}

	@Test
	public void browseByStatus() {
		MainActivity main = openMyGoods(0);
		// The default list holds exactly one row, its price shown with the sign and two decimals.
		assertEquals("¥3.50", ((TextView) row(main, R.id.product_listView, "可口可乐 330ml").findViewById(R.id.price)).getText().toString());
		assertEquals(1, rows(main, R.id.product_listView));
		click(main, R.id.product_level);
		choose(R.id.child_list, 1);
		waitForRow(main, R.id.product_listView, "康师傅红烧牛肉面");
		assertEquals(1, rows(main, R.id.product_listView));
		// The batch button's label follows the chosen status, and it is checked here for positions
		// 1 and 2.
		assertEquals("批量删除", ((TextView) main.findViewById(R.id.product_batch_shelves)).getText().toString());
		click(main, R.id.product_level);
		choose(R.id.child_list, 2);
		waitForRow(main, R.id.product_listView, "自制酸梅汤 500ml");
		assertEquals("批量上架", ((TextView) main.findViewById(R.id.product_batch_shelves)).getText().toString());
	}

	/** After a page is pulled up, a search and a removed filter list from the first row again. */
	@Test
	public void searchAndRemovedFilterAfterPagingStartFromTheTop() {
		final MainActivity main = openMyGoods(0);
		View screen = main.getFragmentManager().findFragmentByTag(MyProductsFragment.class.getName()).getView();
		final PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.product_listView);
		// Pulls up a further page so the list is past its first page before the search and the
		// filter changes.
		list.setRefreshing(2);
		settle();
		search(screen, "可乐");
		settle();
		waitForRow(main, R.id.product_listView, "可口可乐 330ml");
		chooseFirstCategory(main);
		waitForRow(main, R.id.product_listView, "可口可乐 330ml");
		list.setRefreshing(2);
		settle();
		// the category's chip (the status chip before it stays)
		screen.findViewWithTag("Kinds").performClick();
		settle();
		waitForRow(main, R.id.product_listView, "可口可乐 330ml");
	}

	/** A failed brand list lets the brand tab open once a category is chosen. */
	@Test
	public void brandTabOpensAfterAFailedBrandList() {
		MainActivity main = openMyGoods(0);
		click(main, R.id.product_brand);
		// With no category chosen, the brand tab only shows a toast.
		waitForToast("请选择商品分类");
		final PopupWindow tree = chooseFirstCategory(main);
		click(main, R.id.product_brand);
		// A popup other than the category tree shows that the brand list opened.
		waitUntil("the brands", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != tree);
	}

	@Test
	public void batchWithdraw() {
		final MainActivity main = openMyGoods(0);
		// Ticking the row's check box puts it in the batch, and the batch button then acts on
		// every ticked row.
		row(main, R.id.product_listView, "可口可乐 330ml").findViewById(R.id.check).performClick();
		click(main, R.id.product_batch_shelves);
		waitUntil("the emptied list", () -> rows(main, R.id.product_listView) == 0);
		// The server's record string for the goods after the batch withdrawal.
		assertEquals("100000602 3.5 0", ShopServer.shopGoods(SHOP, "可口可乐 330ml"));
	}

	@Test
	public void batchDelete() {
		final MainActivity main = openMyGoods(1);
		waitForRow(main, R.id.product_listView, "康师傅红烧牛肉面").findViewById(R.id.check).performClick();
		click(main, R.id.product_batch_shelves);
		waitUntil("the emptied list", () -> rows(main, R.id.product_listView) == 0);
		// With status 1 the batch deletes, so the server no longer has the goods at all.
		assertNull(ShopServer.shopGoods(SHOP, "康师傅红烧牛肉面"));
	}

	@Test
	public void batchShelvePending() {
		final MainActivity main = openMyGoods(2);
		waitForRow(main, R.id.product_listView, "自制酸梅汤 500ml").findViewById(R.id.check).performClick();
		click(main, R.id.product_batch_shelves);
		waitUntil("the emptied list", () -> rows(main, R.id.product_listView) == 0);
		assertEquals("100000601 6.0 0", ShopServer.shopGoods(SHOP, "自制酸梅汤 500ml"));
	}

	@Test
	public void shelveOne() {
		final MainActivity main = openMyGoods(1);
		// The row's own shelve button acts on that one goods without ticking it.
		waitForRow(main, R.id.product_listView, "康师傅红烧牛肉面").findViewById(R.id.shelves).performClick();
		waitUntil("the shelved row gone", () -> rows(main, R.id.product_listView) == 0);
		assertEquals("100000601 4.5 0", ShopServer.shopGoods(SHOP, "康师傅红烧牛肉面"));
	}

	@Test
	public void priceIsSentAndWhatLeavesTheListLeavesTheSelection() {
		final MainActivity main = openMyGoods(0);
		// a new price, which also ticks the row
		row(main, R.id.product_listView, "可口可乐 330ml").findViewById(R.id.price).performClick();
		// The price dialog is an AlertDialog, and its left button confirms the typed price.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.answer)).setText("3.8");
		dialog.findViewById(R.id.bonus_dialog_btn_left).performClick();
		settle();
		assertEquals("100000601 3.8 0", ShopServer.shopGoods(SHOP, "可口可乐 330ml"));
		// withdrawn by its own button, it leaves the batch too
		row(main, R.id.product_listView, "可口可乐 330ml").findViewById(R.id.sold_out).performClick();
		// Withdrawing asks for confirmation in a plain dialog, which its left button accepts.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		waitUntil("the withdrawn row gone", () -> rows(main, R.id.product_listView) == 0);
		click(main, R.id.product_batch_shelves);
		// The batch button gives this toast instead of sending a request, which shows the
		// withdrawn row was dropped from the selection.
		waitForToast("请选择商品");
		// and so does one ticked and shelved by its own button
		click(main, R.id.product_level);
		choose(R.id.child_list, 2);
		waitForRow(main, R.id.product_listView, "自制酸梅汤 500ml").findViewById(R.id.check).performClick();
		// The same row is ticked first and then shelved by its own button, so the selection has to
		// drop it on shelving.
		row(main, R.id.product_listView, "自制酸梅汤 500ml").findViewById(R.id.shelves).performClick();
		waitUntil("the shelved row gone", () -> rows(main, R.id.product_listView) == 0);
		click(main, R.id.product_batch_shelves);
		waitForToast("请选择商品");
	}

	@Test
	public void twoShelvedThenTwoWithdrawnBeforeTheFirstAnswers() throws InterruptedException {
		final MainActivity main = openMyGoods(0);
		// Withdrawing the cola first means the status 1 list then holds two rows with shelve
		// buttons.
		row(main, R.id.product_listView, "可口可乐 330ml").findViewById(R.id.sold_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		waitUntil("the withdrawn row gone", () -> rows(main, R.id.product_listView) == 0);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.product_listView)).getRefreshableView();
		// both off sale: the second is shelved before the first answer is shown
		click(main, R.id.product_level);
		choose(R.id.child_list, 1);
		waitForRow(main, R.id.product_listView, "可口可乐 330ml");
		// Both row views are captured now, before either click changes the list.
		List<View> rows = rowsWith(list, R.id.shelves);
		assertEquals(2, rows.size());
		rows.get(0).findViewById(R.id.shelves).performClick();
		// Sleeping instead of settling lets the request complete without idling the main looper,
		// so the second click lands on a row view captured earlier while the first answer is not
		// yet shown, which is the case under test.
		while (!requestsDone())
			Thread.sleep(10);
		rows.get(1).findViewById(R.id.shelves).performClick();
		waitUntil("both shelved rows gone", () -> rows(main, R.id.product_listView) == 0);
		// Both goods end up shelved, and each record keeps its own price.
		assertEquals("100000601 4.5 0", ShopServer.shopGoods(SHOP, "康师傅红烧牛肉面"));
		assertEquals("100000601 3.5 0", ShopServer.shopGoods(SHOP, "可口可乐 330ml"));
		// both on sale: the same with withdraw
		click(main, R.id.product_level);
		// Position 0 brings back the on-sale list, which now holds both goods.
		choose(R.id.child_list, 0);
		waitForRow(main, R.id.product_listView, "康师傅红烧牛肉面");
		rows = rowsWith(list, R.id.sold_out);
		assertEquals(2, rows.size());
		rows.get(0).findViewById(R.id.sold_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		while (!requestsDone())
			Thread.sleep(10);
		rows.get(1).findViewById(R.id.sold_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
		waitUntil("both withdrawn rows gone", () -> rows(main, R.id.product_listView) == 0);
		assertEquals("100000602 4.5 0", ShopServer.shopGoods(SHOP, "康师傅红烧牛肉面"));
		assertEquals("100000602 3.5 0", ShopServer.shopGoods(SHOP, "可口可乐 330ml"));
	}

	@Test
	public void batchWithNothingSelectedSendsNothing() {
		MainActivity main = openMyGoods(0);
		click(main, R.id.product_batch_shelves);
		// The toast is read at once without a wait, and the goods' record stays as it was, so no
		// request was sent.
		assertEquals("请选择商品", latestToast());
		assertEquals("100000601 3.5 0", ShopServer.shopGoods(SHOP, "可口可乐 330ml"));
	}
}

/*
 * Tests the home tab's shop list and its actions against ShopServer. It covers the owner's shop
 * rows, the no-shop panel for an account without shops, the open/closed switch written to the
 * server, the shop number dialog, and the two ways into the shop management menu. homeRow, text,
 * refresh and assertManagementMenu are shared with other tests. Each of them waits for the
 * server's answer instead of assuming it is already shown.
 */
package com.talvelio.bproject.shop.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;
import com.talvelio.bproject.shop.fragment.shop.ShopManagementFragment2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

public class HomeFragmentTest extends AppTestCase {

	/** Row i of the home tab's list (after its pull header), once the server's answer shows it. */
	public static View homeRow(MainActivity main, final int i) {
		// The pull-to-refresh wrapper holds a plain ListView, and rows are counted on that inner
		// list.
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lvShopList_home)).getRefreshableView();
		waitUntil("shop row " + i, new Condition() {
			public boolean holds() {
				// Header views come first among the children, so row i exists once there are more
				// than headers plus i children; with one header, row 0 needs two. getChildCount
				// counts only laid-out rows, so a row scrolled out of view is never found.
				return list.getChildCount() > list.getHeaderViewsCount() + i;
			}
		});
		return list.getChildAt(list.getHeaderViewsCount() + i);
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void dashboardShowsShopsOrTheNoShopPanel() {
		MainActivity main = openMainAsOwner();
		View row = homeRow(main, 0);
		assertEquals("王记便利店", text(row, R.id.tvShopName_home));
		assertEquals("营业中", text(row, R.id.tvShopOpen_home));
		assertEquals(View.GONE, main.findViewById(R.id.llNoshop_home).getVisibility());

		// This second account is expected to have no shops, so the panel shows in place of the
		// list.
		final MainActivity newcomer = openMainAs("13800000006");
		waitUntil("no-shop panel", new Condition() {
			public boolean holds() {
				return newcomer.findViewById(R.id.llNoshop_home).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(newcomer.findViewById(R.id.btToNewShop_home).isShown());
		assertTrue(newcomer.findViewById(R.id.btJoin_home).isShown());
	}

	/** Pulls the home list down and waits until the server's answer is shown. */
	static void refresh(MainActivity main) {
		final PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.lvShopList_home);
		// Starts a refresh from code rather than by dragging; the wait ends when the list leaves
		// its refreshing state after the answer is shown.
		list.setRefreshing(1);
		waitUntil("refreshed", () -> !list.isRefreshing());
	}

	@Test
	public void switchClosesAndOpensTheShopOnTheServer() {
		MainActivity main = openMainAsOwner();
		homeRow(main, 0).findViewById(R.id.home_shoplist_switchButton).performClick();
		// The row is looked up again on each poll because the list may rebuild its views when the
		// answer arrives.
		waitUntil("closed", () -> "休息中".equals(text(homeRow(main, 0), R.id.tvShopOpen_home)));
		// The server holds the new state; the refresh below shows the list reads it back instead
		// of keeping a local toggle.
		assertEquals("100000103", ShopServer.shopField(1, "State"));
		refresh(main);
		assertEquals("休息中", text(homeRow(main, 0), R.id.tvShopOpen_home));

		homeRow(main, 0).findViewById(R.id.home_shoplist_switchButton).performClick();
		waitUntil("open", () -> "营业中".equals(text(homeRow(main, 0), R.id.tvShopOpen_home)));
		assertEquals("100000102", ShopServer.shopField(1, "State"));
	}

	@Test
	public void shopNumberShowsInADialog() {
		MainActivity main = openMainAsOwner();
		homeRow(main, 0).findViewById(R.id.shop_no_number).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("店铺编号：100001", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
	}

	/** The shop's management menu once it is shown, checked by its first row. */
	static void assertManagementMenu(final MainActivity main) {
		waitUntil("management menu", () -> {
			// The tagged fragment must be a ShopManagementFragment2 and visible, not merely added.
			Fragment menu = main.getFragmentManager().findFragmentByTag("mShopManagementFragment");
			return menu instanceof ShopManagementFragment2 && menu.isVisible();
		});
		ListView rows = (ListView) main.getFragmentManager().findFragmentByTag("mShopManagementFragment").getView()
				.findViewById(R.id.listview);
		// The basic shop info entry is expected at child index 1 of the menu list.
		assertEquals("店铺基本信息", text(rows.getChildAt(1), R.id.item_tag));
		// The bottom bar is hidden while the management menu is open.
		assertEquals(View.GONE, main.findViewById(R.id.bottomBar_main).getVisibility());
	}

	@Test
	public void managementMenuOpensFromTheShopIconOrFromSettings() {
		MainActivity main = openMainAsOwner();
		homeRow(main, 0).findViewById(R.id.ivShopIcon_home).performClick();
		assertManagementMenu(main);

		final MainActivity again = openMainAsOwner();
		// Waiting for the first shop row makes sure the home tab has loaded before switching tabs.
		homeRow(again, 0);
		click(again, R.id.bottom_item_4);
		final ListView settings = (ListView) again.getFragmentManager().findFragmentByTag("SETTING_TAB_FLAG").getView()
				.findViewById(R.id.listview);
		// A one-element array lets the lambda store the row it finds, since a lambda can only
		// capture effectively final locals.
		final View[] row = { null };
		waitUntil("settings rows", () -> {
			// Rows without an item_tag view are skipped, and the last matching row wins; the loop
			// reruns on each poll until a match appears.
			for (int i = 0; i < settings.getChildCount(); i++)
				if (settings.getChildAt(i).findViewById(R.id.item_tag) != null
						&& "店铺管理".equals(text(settings.getChildAt(i), R.id.item_tag)))
					row[0] = settings.getChildAt(i);
			return row[0] != null;
		});
		// performItemClick goes through the list's item click listener, as a tap on the row would.
		settings.performItemClick(row[0], settings.getPositionForView(row[0]), 0);
		// tvEditBt may not exist until the my-shops screen is shown, so both its presence and its
		// visibility are checked.
		waitUntil("my shops", () -> again.findViewById(R.id.tvEditBt) != null && again.findViewById(R.id.tvEditBt).isShown());
		click(again, R.id.tvEditBt);
		assertManagementMenu(again);
	}
}

/*
 * Runs the customers screen opened from shop management (row 4) as the owner and checks its type
 * tabs, search, a customer's detail with orders, VIP and blacklist changes, and paging of orders;
 * two tests drive CustomerManagerActivity and CustomerDetailActivity directly instead.
 * openCustomers fills main, customers and list, which openDetail, press and tab then use, so it
 * must run first in the tests that use them. Row lookup, list unwrapping and pulling down are
 * imported from EmployeeManagerFragmentTest. A change made on a detail is checked by going back
 * and opening a tab, after settling the reload that the list makes when it is shown again.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static com.talvelio.bproject.shop.fragment.shop.EmployeeManagerFragmentTest.list;
import static com.talvelio.bproject.shop.fragment.shop.EmployeeManagerFragmentTest.openShopRow;
import static com.talvelio.bproject.shop.fragment.shop.EmployeeManagerFragmentTest.pullDown;
import static com.talvelio.bproject.shop.fragment.shop.EmployeeManagerFragmentTest.row;
import static com.talvelio.bproject.shop.fragment.shop.EmployeeManagerFragmentTest.waitForNoRow;
import static com.talvelio.bproject.shop.fragment.shop.EmployeeManagerFragmentTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.CustomerDetailActivity;
import com.talvelio.bproject.shop.activity.CustomerManagerActivity;
import com.talvelio.bproject.shop.activity.OrderDetailActivity;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.CustomerOrderResult;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

import shopserver.ShopServer;

/** Jobs 52-57: customers by type, a customer's details and orders, VIP and blacklist. */
public class CustomerManagerFragmentTest extends AppTestCase {

	/**
	 * Set by openCustomers or by the activity tests; list may point either at the fragment's list
	 * or at the shown page of CustomerManagerActivity.
	 */
	private MainActivity main;
	private View customers;
	private ListView list;

	private void openCustomers() {
		main = openMainAsOwner();
		customers = openShopRow(main, 4, "CustomerManagerFragment");
		// The inner ListView of lv_customer; waiting for a known row proves that the first page
		// has arrived.
		list = list(customers, R.id.lv_customer);
		waitForRow(list, "赵六");
	}

	private View openDetail(String name) {
		waitForRow(list, name).performClick();
		// The detail is a fragment tagged detailFragment; the wait needs it both added and visible
		// before its view is read.
		waitUntil("detail", () -> main.getFragmentManager().findFragmentByTag("detailFragment") != null
				&& main.getFragmentManager().findFragmentByTag("detailFragment").isVisible());
		View detail = main.getFragmentManager().findFragmentByTag("detailFragment").getView();
		// The name on the detail must match the row that was tapped, which also catches a detail
		// left over from an earlier customer.
		assertEquals(name, ((TextView) detail.findViewById(R.id.customer_name)).getText().toString());
		return detail;
	}

	/** Presses the button, waits for the server's answer, and goes back to the list. */
	private void press(final View detail, int button, final int shown) {
		// The button for the opposite action appearing is taken as the server's answer, for
		// example btSetVip leading to btUnSetVip.
		detail.findViewById(button).performClick();
		waitUntil("answer", () -> detail.findViewById(shown).isShown());
		detail.findViewById(R.id.press_back).performClick();
		waitUntil("list back", () -> customers.isShown());
	}

	/** Waits for the answers to the step before (a list shown again reloads), then opens the tab. */
	private void tab(int id, String expected) {
		// Without the settle, a reload still pending from going back could arrive after the tab
		// switch and replace the tab's rows.
		settle();
		customers.findViewById(id).performClick();
		// A null expected name means the tab must come up empty, which the empty-message frame
		// shows.
		if (expected != null)
			waitForRow(list, expected);
		else
			waitUntil("empty tab", () -> customers.findViewById(R.id.no_message_frameLayout).isShown());
	}

	@Test
	public void customersByTypeAndSearch() {
		openCustomers();
		assertNotNull(row(list, "张三"));
		assertNotNull(row(list, "李四"));
		// Each tab must hold only its own subset of the seed customers: the VIP and blacklist tabs
		// exclude others, and the concern tab may include a VIP but not a blacklisted customer.
		tab(R.id.vip_customer, "张三");
		assertNull(row(list, "赵六"));
		tab(R.id.black_customer, "李四");
		assertNull(row(list, "张三"));
		tab(R.id.concern_customer, "王五");
		assertNotNull(row(list, "张三"));
		assertNull(row(list, "李四"));
		tab(R.id.all_customer, "赵六");
		// On the all tab a one-character search narrows the list by name; the wait for a row to
		// vanish shows the filtered page has arrived.
		search(customers, "王");
		waitForNoRow(list, "赵六");
		assertNotNull(row(list, "王五"));
		assertNull(row(list, "张三"));
	}

	@Test
	public void detailShowsFiguresAndOrdersThatOpenReadOnly() {
		openCustomers();
		View detail = openDetail("张三");
		// The figure shown in frequency for this customer comes from the seed data; the order list
		// below loads on its own, so it is waited for.
		assertEquals("3", ((TextView) detail.findViewById(R.id.frequency)).getText().toString());
		waitForRow(list(detail, R.id.customer_detail_list), "201600001005");
		detail.findViewById(R.id.press_back).performClick();
		waitUntil("list back", () -> customers.isShown());
		// the next customer shows only his own orders
		ListView orders = list(openDetail("王五"), R.id.customer_detail_list);
		View first = waitForRow(orders, "201600001002");
		assertNotNull(row(orders, "201600001007"));
		assertNull(row(orders, "201600001005"));
		int position = orders.getPositionForView(first);
		// Tapping an order opens OrderDetailActivity, which must show the order with its accept
		// button hidden.
		orders.performItemClick(first, position, position);
		OrderDetailActivity order = next(main, OrderDetailActivity.class);
		waitUntil("order shown", () -> "订单号：201600001002".equals(
				((TextView) order.findViewById(R.id.tvOrderNo_orderdetail)).getText().toString()));
		assertFalse(order.findViewById(R.id.btAccept_orderdetail).isShown());
		// one header: the fragment's, not the activity's empty one
		assertFalse(order.findViewById(R.id.head_layout).isShown());
		assertTrue(order.getFragmentManager().findFragmentById(R.id.container).getView()
				.findViewById(R.id.head_layout).isShown());
	}

	/** A page that failed to load (the session had expired) is asked for again on the next pull. */
	@Test
	public void aFailedPageOfOrdersLoadsOnTheNextPullAndPullDownShowsTheNewOrderFirst() {
		// Twelve more orders for this customer make the list longer than one page, so a pull-up
		// (setRefreshing(2)) asks for a further page.
		for (int i = 0; i < 12; i++)
			ShopServer.addOrder(1, 3, "可口可乐 330ml", 1, 3.5);
		openCustomers();
		View detail = openDetail("王五");
		PullToRefreshListView orders = (PullToRefreshListView) detail.findViewById(R.id.customer_detail_list);
		settle();
		// With sessions expired, the first pull-up fails; the second pull must ask for that same
		// page again, and the earlier order must still be listed.
		ShopServer.expireSessions();
		orders.setRefreshing(2);
		settle();
		orders.setRefreshing(2);
		settle();
		assertNotNull(row(orders.getRefreshableView(), "201600001002"));
		// addOrder returns the new order's number, which the shown order number ends with;
		// setRefreshing(1) pulls down and reloads from the top.
		int added = ShopServer.addOrder(1, 3, "可口可乐 330ml", 1, 3.5);
		orders.setRefreshing(1);
		settle();
		ListView shown = orders.getRefreshableView();
		// Adapter positions include the header views, so the first order sits at index
		// getHeaderViewsCount.
		CustomerOrderResult first = (CustomerOrderResult) shown.getAdapter().getItem(shown.getHeaderViewsCount());
		assertTrue(first.getOrderNo().endsWith(String.valueOf(added)));
	}

	@Test
	public void madeVipShowsInTheVipTab() {
		openCustomers();
		View detail = openDetail("王五");
		// A customer who is not a VIP is offered btSetVip; once set, the VIP tab lists this
		// customer beside the existing VIP.
		assertTrue(detail.findViewById(R.id.btSetVip).isShown());
		press(detail, R.id.btSetVip, R.id.btUnSetVip);
		tab(R.id.vip_customer, "王五");
		assertNotNull(row(list, "张三"));
	}

	@Test
	public void vipRemovedLeavesTheVipTab() {
		openCustomers();
		press(openDetail("张三"), R.id.btUnSetVip, R.id.btSetVip);
		// The VIP tab must come up empty, so after the removal the seed data holds no other VIP.
		tab(R.id.vip_customer, null);
		assertNull(row(list, "张三"));
	}

	@Test
	public void blacklistedVipIsInTheBlackTabAndNotVip() {
		openCustomers();
		View detail = openDetail("张三");
		// Blacklisting here is waited on directly rather than through press, so that the detail
		// can also be checked to offer btSetVip again, meaning the VIP mark was dropped.
		detail.findViewById(R.id.btSetBlack).performClick();
		waitUntil("blacklisted", () -> detail.findViewById(R.id.btUnSetBlack).isShown());
		assertTrue(detail.findViewById(R.id.btSetVip).isShown());
		// No wait for the list follows the back tap; the settle at the start of tab covers the
		// list's reload.
		detail.findViewById(R.id.press_back).performClick();
		tab(R.id.black_customer, "张三");
		assertNotNull(row(list, "李四"));
		tab(R.id.vip_customer, null);
	}

	@Test
	public void unblacklistedLeavesTheBlackTab() {
		openCustomers();
		press(openDetail("李四"), R.id.btUnSetBlack, R.id.btSetBlack);
		tab(R.id.black_customer, null);
		assertNull(row(list, "李四"));
	}

	/** The list on the shown page of the other version's customers screen (CustomerManagerActivity). */
	private static ListView shownList(CustomerManagerActivity screen) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.customer_viewpager);
		// FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the
		// position, which finds the fragment of the page now shown.
		return list(screen.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.customer_viewpager + ":" + pager.getCurrentItem()).getView(),
				R.id.customer_list);
	}

	/** That screen turned once: a search filters the list shown. */
	@Test
	public void searchAfterTheScreenTurnedFiltersTheShownList() {
		main = openMainAsOwner();
		// actionActivity only starts an intent; the test builds the activity from that intent
		// itself so that it can recreate it.
		CustomerManagerActivity.actionActivity(main, 1, "");
		ActivityController<CustomerManagerActivity> screen = Robolectric.buildActivity(
				CustomerManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		settle();
		// recreate acts as a configuration change; the list is then looked up again in the new
		// activity, because the old fragments and views are gone.
		screen.recreate();
		CustomerManagerActivity turned = screen.get();
		list = shownList(turned);
		waitForRow(list, "赵六");
		// The search box belongs to the activity's window, so search is given the decor view.
		search(turned.getWindow().getDecorView(), "王");
		waitForNoRow(list, "赵六");
		assertNotNull(row(list, "王五"));
	}

	/** Its customer detail (CustomerDetailActivity) pulled down: the new order comes first. */
	@Test
	public void detailPulledDownShowsTheNewOrderFirst() {
		main = openMainAsOwner();
		CustomerManagerActivity.actionActivity(main, 1, "");
		CustomerManagerActivity screen = next(main, CustomerManagerActivity.class);
		list = shownList(screen);
		// In this activity a tap on the row itself opens CustomerDetailActivity.
		View zhang = waitForRow(list, "张三");
		int position = list.getPositionForView(zhang);
		list.performItemClick(zhang, position, position);
		CustomerDetailActivity detail = next(screen, CustomerDetailActivity.class);
		ListView orders = list(detail.getWindow().getDecorView(), R.id.customer_detail_list);
		waitForRow(orders, "201600001001");
		int added = ShopServer.addOrder(1, 1, "可口可乐 330ml", 1, 3.5);
		// pullDown waits until the refresh has ended, so the adapter can be read straight after
		// it.
		pullDown(detail.getWindow().getDecorView(), R.id.customer_detail_list);
		CustomerOrderResult first = (CustomerOrderResult) orders.getAdapter().getItem(orders.getHeaderViewsCount());
		assertTrue(first.getOrderNo().endsWith(String.valueOf(added)));
	}
}

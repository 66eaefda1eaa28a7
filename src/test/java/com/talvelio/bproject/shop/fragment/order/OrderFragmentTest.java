/*
 * Tests the orders tab and an order's detail against ShopServer's orders. It covers the per-state
 * lists with their counts and badge, fetching many new orders by pulling, the detail's items and
 * total, and the accept, refuse, dispatch, finish and cancel actions. Each action is checked both
 * on the server's stored state and on screen. openOrders and openOrder bring the screen into
 * place, and customers() reads the customer names of the laid-out rows, which most assertions
 * compare. The last test rebuilds the main screen from saved state to check the tab still loads.
 */
package com.talvelio.bproject.shop.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.order.GetOrderDetailResult.OrderDetailResultParam.ExecutorsData;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/** Jobs 25-31: the orders tab (OrderFragment) and an order's detail (OrderDetailFragment). */
public class OrderFragmentTest extends AppTestCase {

	/**
	 * Opened by openOrders; openOrder opens it first when a test has not done so.
	 */
	private MainActivity main;

	@Test
	public void listsOrdersByStateWithCountsAndBadge() {
		openOrders();
		// The first tab lists the orders not yet accepted, two at the start.
		assertEquals(Arrays.asList("张三", "王五"), customers());
		assertEquals("2", text(R.id.unaccepty_count_tv));
		assertEquals("1", text(R.id.accept_count_tv));
		assertEquals(View.VISIBLE, orderBadge().getVisibility());

		// An order added on the server appears after a pull, and the count goes from 2 to 3.
		ShopServer.addOrder(1, 4, "农夫山泉 550ml", 2, 2.0);
		((PullToRefreshListView) main.findViewById(R.id.lvOrderList_order)).setRefreshing(1);
		waitUntil("the new order", () -> customers().size() == 3);
		assertEquals(Arrays.asList("张三", "王五", "赵六"), customers());
		assertEquals("3", text(R.id.unaccepty_count_tv));

		// Switching to the accepted tab leaves only the one accepted order listed.
		click(main, R.id.tvAcceptBt_order);
		assertEquals(Arrays.asList("赵六"), customers());
	}

	@Test
	public void pullDownFetchesEveryPageOfTheNewOrders() {
		openOrders();
		// Fifty orders on top of the two already waiting; the count of 52 appears only if the
		// refresh fetched every page, not just the first.
		for (int i = 0; i < 50; i++)
			ShopServer.addOrder(1, 4, "农夫山泉 550ml", 2, 2.0);
		((PullToRefreshListView) main.findViewById(R.id.lvOrderList_order)).setRefreshing(1);
		// settle lets the whole chain of page requests finish before the count is read.
		settle();
		assertEquals("52", text(R.id.unaccepty_count_tv));
	}

	@Test
	public void detailShowsItemsAndTotal() {
		openOrder("张三");
		assertEquals("订单号：201600001001", text(R.id.tvOrderNo_orderdetail));
		assertEquals("客户：张三 13900000001", text(R.id.tvCustomer_orderdetail));
		assertEquals(Arrays.asList("可口可乐 330ml x6 ¥3.5", "乐事薯片 原味 70g x2 ¥6.5"), goods());
		// The total is shown with two decimals, while the item prices are not.
		assertEquals("合计：¥34.00", text(R.id.tvAmount_orderdetail));
	}

	@Test
	public void acceptMovesItToTheAcceptedTab() {
		openOrder("张三");
		click(main, R.id.btAccept_orderdetail);
		waitUntil("accepted", () -> View.VISIBLE == main.findViewById(R.id.btFinish_orderdetail).getVisibility());
		// Accepting changes the server's stored state as well as the buttons on screen.
		assertEquals(100000302, ShopServer.orderState(1001));
		assertEquals("已接单", text(R.id.tvState_orderdetail));

		main.onBackPressed();
		// Back on the list, the accepted order has left the first tab and now comes last in the
		// accepted tab.
		assertEquals(Arrays.asList("王五"), customers());
		click(main, R.id.tvAcceptBt_order);
		assertEquals(Arrays.asList("赵六", "张三"), customers());
	}

	@Test
	public void refuseShowsInTheClosedTabsRefusedFilter() {
		openOrder("王五");
		click(main, R.id.btRefuse_orderdetail);
		// the refusal and the detail that it reloads, both answered
		settle();
		assertEquals(100000303, ShopServer.orderState(1002));
		main.onBackPressed();
		click(main, R.id.tvFinishBt_order);
		// The first tap only switches to the closed tab; the second opens its filter popup, as the
		// to-confirm test shows.
		click(main, R.id.tvFinishBt_order);
		ListView filters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.child_list);
		// Filter 0 is the refused filter, and the tab's label then shows that choice.
		filters.performItemClick(null, 0, 0);
		assertEquals("已拒单", text(R.id.tvFinishBt_order));
		assertEquals(Arrays.asList("王五", "李四"), customers());
	}

	@Test
	public void dispatchToAClerkShowsTheClerk() {
		openOrders();
		// The accepted tab must be showing so this order's row can be found.
		click(main, R.id.tvAcceptBt_order);
		openOrder("赵六");
		waitUntil("dispatch offered", () -> View.VISIBLE == main.findViewById(R.id.btDispatch_orderdetail).getVisibility());
		click(main, R.id.btDispatch_orderdetail);
		ListView clerks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		// The clerk at adapter position 2 is checked by name, then picked with position and id
		// both 2.
		assertEquals("陈店员", ((ExecutorsData) clerks.getAdapter().getItem(2)).getExecutorName());
		clerks.performItemClick(null, 2, 2);
		waitUntil("clerk shown", () -> View.VISIBLE == main.findViewById(R.id.tvExecutor_orderdetail).getVisibility());
		assertEquals("配送店员：陈店员 13800000003", text(R.id.tvExecutor_orderdetail));
	}

	@Test
	public void finishClosesIt() {
		openOrders();
		click(main, R.id.tvAcceptBt_order);
		openOrder("赵六");
		click(main, R.id.btFinish_orderdetail);
		// The server's state is awaited first, then the detail hiding its action buttons.
		waitUntil("finished", () -> ShopServer.orderState(1003) == 100000310);
		waitUntil("no actions", () -> View.GONE == main.findViewById(R.id.llActions_orderdetail).getVisibility());
		assertEquals("待确认", text(R.id.tvState_orderdetail));
		main.onBackPressed();
		// The finished order has left the accepted tab and shows first in the closed tab.
		assertEquals(new ArrayList<String>(), customers());
		click(main, R.id.tvFinishBt_order);
		assertEquals("赵六", customers().get(0));
	}

	@Test
	public void cancelAsTheShop() {
		openOrders();
		click(main, R.id.tvAcceptBt_order);
		openOrder("赵六");
		click(main, R.id.btCancel_orderdetail);
		waitUntil("cancelled", () -> ShopServer.orderState(1003) == 100000306);
		waitUntil("shown", () -> "店铺关闭".equals(text(R.id.tvState_orderdetail)));
		assertEquals(View.GONE, main.findViewById(R.id.llActions_orderdetail).getVisibility());
	}

	@Test
	public void toConfirmTabShowsItsOrdersThenFinishShowsTheClosed() {
		openOrders();
		click(main, R.id.affirmBt_order);
		assertEquals(Arrays.asList("张三"), customers());
		assertEquals(View.VISIBLE, main.findViewById(R.id.AffirmView_order).getVisibility());
		click(main, R.id.tvFinishBt_order);
		// A first tap on the closed tab opens no filter popup.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(View.VISIBLE, main.findViewById(R.id.FinishView_order).getVisibility());
		// With no filter chosen, the closed tab lists six orders.
		assertEquals(6, customers().size());
	}

	@Test
	public void ordersTabComesBackWhenTheSystemMakesTheScreenAgain() {
		openOrders();
		Bundle saved = new Bundle();
		// performSaveInstanceState is called by reflection, as the system would call it, to fill
		// the bundle the new activity is set up from.
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "performSaveInstanceState",
				ClassParameter.from(Bundle.class, saved));
		// The new MainActivity gets the same intent and the saved bundle, as when the system
		// recreates the screen.
		main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(saved).get();
		settle();
		// After the rebuild, the orders tab must still load its list when opened.
		click(main, R.id.bottom_item_2);
		assertEquals(Arrays.asList("张三", "王五"), customers());
	}

	// ---- helpers ----

	private void openOrders() {
		main = openMainAsOwner();
		click(main, R.id.bottom_item_2);
		waitUntil("orders", () -> customers().size() > 0);
		settle();
	}

	private void openOrder(String customer) {
		if (main == null)
			openOrders();
		// Clicks every row whose customer matches, through the list's item click listener; if none
		// matches, nothing is clicked and the wait below fails.
		for (View row : rows())
			if (customer.equals(((TextView) row.findViewById(R.id.tvCustomerName_order)).getText().toString()))
				listView().performItemClick(row, listView().getPositionForView(row), 0);
		// A short idle lets the detail fragment start before the wait begins polling for it.
		idleFor(50);
		// The customer line must begin with the name and then the phone's leading 1, so a detail
		// left over from another order is not mistaken for this one.
		waitUntil("detail of " + customer, () -> main.findViewById(R.id.tvOrderNo_orderdetail) != null
				&& text(R.id.tvCustomer_orderdetail).startsWith("客户：" + customer + " 1"));
	}

	private List<String> goods() {
		// Each child of the goods layout is one TextView item line.
		ViewGroup list = (ViewGroup) main.findViewById(R.id.llGoods_orderdetail);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(((TextView) list.getChildAt(i)).getText().toString());
		return rows;
	}

	private View orderBadge() {
		return main.findViewById(R.id.bottom_item_2).findViewById(R.id.msg_tab_tv);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private ListView listView() {
		return ((PullToRefreshListView) main.findViewById(R.id.lvOrderList_order)).getRefreshableView();
	}

	private List<View> rows() {
		return rowsWith(listView(), R.id.tvCustomerName_order);
	}

	private List<String> customers() {
		List<String> names = new ArrayList<String>();
		for (View row : rows())
			names.add(((TextView) row.findViewById(R.id.tvCustomerName_order)).getText().toString());
		return names;
	}
}

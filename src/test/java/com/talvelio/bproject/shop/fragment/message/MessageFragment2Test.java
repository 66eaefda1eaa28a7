/*
 * Tests the messages tab against ShopServer's stored messages. It covers the unread filter and the
 * tab badge, the all filter, pulling to sync new messages, opening a detail that marks the message
 * read, and deleting selected or all messages in edit mode. main holds the screen that
 * openMessages opened. Every helper finds views through the tab's own fragment so that ids
 * repeated in other tabs' headers are not picked up. titles() reads only the rows currently laid
 * out, so the checks compare what the list actually shows.
 */
package com.talvelio.bproject.shop.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** Jobs 33-35: the messages tab (MessageFragment2), a message's detail, deleting in edit mode. */
public class MessageFragment2Test extends AppTestCase {

	/**
	 * Set by openMessages at the start of each test.
	 */
	private MainActivity main;

	/** Job 33. */
	@Test
	public void showsUnreadWithBadgeThenAllAndSyncsNewOnes() {
		openMessages();
		// The tab opens on the unread filter, which lists only unread messages.
		assertEquals(list("新订单提醒", "红包到账"), titles());
		TextView badge = (TextView) main.findViewById(R.id.bottom_item_3).findViewById(R.id.main_tab_count_tv);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge on the messages tab counts the unread messages, two here.
		assertEquals("2", badge.getText().toString());

		view(R.id.all_message).performClick();
		assertEquals(list("新订单提醒", "红包到账", "店铺审核通过"), titles());

		ShopServer.addMessage(OWNER_PHONE, "缺货提醒", "可口可乐库存不足");
		// A pull-down sync fetches the added message; being unread and newest, it must top the
		// list and raise the badge to 3.
		pull(1);
		waitUntil("the new message", () -> titles().size() == 4);
		assertEquals("缺货提醒", titles().get(0));
		assertEquals("3", badge.getText().toString());
	}

	/** Job 34. */
	@Test
	public void tappingOneOpensItsDetailAndMarksItRead() {
		openMessages();
		row("红包到账").performClick();
		// Gives the detail screen time to open before its views are read.
		idleFor(300);
		View detail = main.findViewById(R.id.tvContent_message);
		assertEquals("平台为王记便利店发放的开业红包200元已到账。", ((TextView) detail).getText().toString());
		assertEquals("平台运营", ((TextView) main.findViewById(R.id.tvSender_message)).getText().toString());
		// Marking the message read is a separate server call, so it is awaited apart from the
		// detail being shown.
		waitUntil("read on the server", () -> Boolean.TRUE.equals(ShopServer.messageRead(2)));

		main.onBackPressed();
		idleFor(300);
		// Back on the unread list, the read message is gone and the badge drops to 1; the pull
		// below shows the server agrees.
		assertEquals(list("新订单提醒"), titles());
		assertEquals("1", ((TextView) main.findViewById(R.id.bottom_item_3).findViewById(R.id.main_tab_count_tv)).getText().toString());
		pull(1);
		settle();
		assertEquals(list("新订单提醒"), titles());
	}

	/** Job 35. */
	@Test
	public void editSelectTwoAndDelete() {
		openMessages();
		view(R.id.all_message).performClick();
		view(R.id.right_action).performClick();
		View bar = main.findViewById(R.id.message_edit_ly);
		assertEquals(View.VISIBLE, bar.getVisibility());
		check("新订单提醒");
		check("店铺审核通过");
		TextView delete = (TextView) main.findViewById(R.id.delete);
		assertTrue(delete.isEnabled());
		// The delete button's label counts the ticked rows.
		assertEquals("删除(2)", delete.getText().toString());

		delete.performClick();
		waitUntil("deleted", () -> titles().size() == 1);
		assertEquals(list("红包到账"), titles());
		// A null from messageRead is taken to mean the server no longer has that message.
		assertNull(ShopServer.messageRead(1));
		assertNull(ShopServer.messageRead(3));
		pull(1);
		settle();
		assertEquals(list("红包到账"), titles());
	}

	/** Select-all, and the last row gone ends edit mode. */
	@Test
	public void selectAllDeletesEveryRowAndLeavesEditMode() {
		openMessages();
		view(R.id.right_action).performClick();
		TextView selectAll = (TextView) main.findViewById(R.id.allSelect);
		selectAll.performClick();
		// After select-all the button offers to undo it, and delete counts the two unread rows
		// listed.
		assertEquals("取消全选", selectAll.getText().toString());
		assertEquals("删除(2)", ((TextView) main.findViewById(R.id.delete)).getText().toString());

		main.findViewById(R.id.delete).performClick();
		waitUntil("all deleted", () -> titles().isEmpty());
		assertEquals(View.VISIBLE, view(R.id.no_message_frameLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.message_edit_ly).getVisibility());
		assertEquals("编辑", ((TextView) view(R.id.right_action)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.bottom_item_3).findViewById(R.id.main_tab_count_tv).getVisibility());
		assertNull(ShopServer.messageRead(1));
		// Select-all only covered the unread rows listed; message 3 was read, so it was not shown
		// and stays on the server.
		assertEquals(Boolean.TRUE, ShopServer.messageRead(3));
	}

	// ---- helpers ----

	private void openMessages() {
		main = openMainAsOwner();
		click(main, R.id.bottom_item_3);
		// Waits for the first rows to appear; titles() returns an empty list while the tab's
		// fragment has not been added yet.
		waitUntil("messages", () -> titles().size() > 0);
		// the first rows come before the sync's later pages are answered
		settle();
	}

	/** A view of the messages tab (each tab has its own header). */
	private View view(int id) {
		return main.getFragmentManager().findFragmentByTag("MESSAGE_TAB_FLAG").getView().findViewById(id);
	}

	private ListView listView() {
		return ((PullToRefreshListView) view(R.id.lvMessageList_order)).getRefreshableView();
	}

	private void pull(int type) {
		((PullToRefreshListView) view(R.id.lvMessageList_order)).setRefreshing(type);
	}

	private List<View> rows() {
		return rowsWith(listView(), R.id.message_taitol);
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		// The tab's fragment is absent until the tab is first opened, so an empty list is returned
		// instead of failing on null.
		if (main.getFragmentManager().findFragmentByTag("MESSAGE_TAB_FLAG") == null)
			return titles;
		for (View row : rows())
			titles.add(((TextView) row.findViewById(R.id.message_taitol)).getText().toString());
		return titles;
	}

	private View row(String title) {
		for (View row : rows())
			if (title.equals(((TextView) row.findViewById(R.id.message_taitol)).getText().toString()))
				return row;
		// The failure message lists the titles that are shown, so a missing row can be told apart
		// from an empty list.
		throw new AssertionError("no row " + title + " in " + titles());
	}

	private void check(String title) {
		CheckBox box = (CheckBox) row(title).findViewById(R.id.check);
		assertEquals(View.VISIBLE, box.getVisibility());
		// The box itself must take the tap, not only the row around it.
		assertTrue("a tap reaches the box", box.isClickable());
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(box.isChecked());
	}

	/**
	 * Builds a list to compare with titles(); list equality compares the elements in order.
	 */
	private static List<String> list(String... s) {
		List<String> l = new ArrayList<String>();
		for (String x : s)
			l.add(x);
		return l;
	}
}

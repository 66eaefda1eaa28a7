/*
 * Tests the staff screen reached from shop management (row 3): listing and search, paging across
 * tabs, join requests made by a newcomer through JoinActivity and refused or approved by the
 * owner, disabling a member, the member's detail with a position change and removal, calling, and
 * EmployeeManagerActivity after recreation. It also holds the static helpers that other tests
 * import: openShopRow navigates to a management row and returns the fragment's view after
 * settling; list unwraps a PullToRefreshListView; row and find locate a row by exact text;
 * waitForRow, waitForNoRow and pullDown poll until the list reaches a state. Users are signed in
 * with openMainAs and a phone number, which selects their role in the seed data.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.EmployeeInfoActivity;
import com.talvelio.bproject.shop.activity.EmployeeManagerActivity;
import com.talvelio.bproject.shop.activity.JoinActivity;
import com.talvelio.bproject.shop.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 43-51: the staff list, join requests and a staff member's details, as the owner. */
public class EmployeeManagerFragmentTest extends AppTestCase {

	/** Home tab → the shop icon → the shop management row at the given list position; its view. */
	public static View openShopRow(final MainActivity main, final int row, String fragment) {
		// The shop icon exists only once the home tab has loaded its data.
		waitUntil("shop list", () -> main.findViewById(R.id.ivShopIcon_home) != null);
		click(main, R.id.ivShopIcon_home);
		// The menu must have more children than row, so that getChildAt(row) is bound; row 4, for
		// example, needs at least five children.
		waitUntil("shop management", () -> main.findViewById(R.id.listview) != null
				&& ((ListView) main.findViewById(R.id.listview)).getChildCount() > row);
		ListView menu = (ListView) main.findViewById(R.id.listview);
		menu.performItemClick(menu.getChildAt(row), row, row);
		// The fragment is tagged with its full class name, so fragment is the simple class name;
		// the wait also needs its view to exist, since the helpers read it.
		final String tag = "com.talvelio.bproject.shop.fragment.shop." + fragment;
		waitUntil(fragment, () -> main.getFragmentManager().findFragmentByTag(tag) != null
				&& main.getFragmentManager().findFragmentByTag(tag).getView() != null);
		// The screen's first loads answered, as a user sees them before tapping on.
		settle();
		return main.getFragmentManager().findFragmentByTag(tag).getView();
	}

	static ListView list(View screen, int id) {
		// Row lookup and adapter positions work on the inner ListView, whose adapter also counts
		// header and footer views.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The row of a list that shows the text, or null; rows below the screen are bound afresh. */
	static View row(ListView list, String text) {
		// Rows on screen are scanned first; the row view itself is returned, not the matching
		// TextView.
		for (int i = 0; i < list.getChildCount(); i++)
			if (find(list.getChildAt(i), text) != null)
				return list.getChildAt(i);
		// Positions from the child count upward are bound into new views with a null convertView,
		// so a row scrolled off screen is found as well; getView returning null is skipped.
		for (int i = list.getChildCount(); i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v != null && find(v, text) != null)
				return v;
		}
		return null;
	}

	static View find(View v, String text) {
		// Matching is on the whole text and depth first; the first TextView whose text equals the
		// given one wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Pulls the list down and waits until the server's answer ended the refresh. */
	static void pullDown(View screen, int id) {
		final PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(id);
		// In these tests setRefreshing(1) pulls down to reload from the top and setRefreshing(2)
		// pulls up for the next page; the wait ends when the refresh has been closed.
		view.setRefreshing(1);
		waitUntil("refreshed", () -> !view.isRefreshing());
	}

	static View waitForRow(final ListView list, final String text) {
		// The row is looked up once more for the return value, which may be a newly bound view
		// when the row is off screen.
		waitUntil("row " + text, () -> row(list, text) != null);
		return row(list, text);
	}

	static void waitForNoRow(final ListView list, final String text) {
		waitUntil("no row " + text, () -> row(list, text) == null);
	}

	private static View openStaff(MainActivity main) {
		return openShopRow(main, 3, "EmployeeManagerFragment");
	}

	private static EmployeeInfoActivity openInfo(MainActivity main, View staff, String name) {
		// The click goes to employee_lay inside the row, which opens EmployeeInfoActivity.
		waitForRow(list(staff, R.id.lv_employee), name).findViewById(R.id.employee_lay).performClick();
		return next(main, EmployeeInfoActivity.class);
	}

	@Test
	public void staffListShowsAndSearchesByName() {
		MainActivity main = openMainAsOwner();
		View staff = openStaff(main);
		ListView list = list(staff, R.id.lv_employee);
		waitForRow(list, "周店员");
		assertNotNull(row(list, "王店主"));
		// The position appears in brackets as the whole text of its own TextView, which is why the
		// bracketed text matches.
		assertNotNull(row(list, "(店副)"));
		search(staff, "陈");
		waitForNoRow(list, "周店员");
		// Exactly one member matches: the adapter count minus header and footer views.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertNotNull(row(list, "陈店员"));
	}

	/** After a page is pulled up, the other tab and a search list from the first row again. */
	@Test
	public void tabsAndSearchAfterPagingStartFromTheTop() {
		MainActivity main = openMainAsOwner();
		View staff = openStaff(main);
		ListView list = list(staff, R.id.lv_employee);
		waitForRow(list, "王店主");
		((PullToRefreshListView) staff.findViewById(R.id.lv_employee)).setRefreshing(2);
		// A pull-up then a tab switch, and again back; each switch and the search after another
		// pull-up must list from the first row, which the first row's presence shows.
		settle();
		staff.findViewById(R.id.join_approval).performClick();
		waitForRow(list, "赵申请");
		((PullToRefreshListView) staff.findViewById(R.id.lv_employee)).setRefreshing(2);
		settle();
		staff.findViewById(R.id.staff).performClick();
		settle();
		assertNotNull(row(list, "王店主"));
		((PullToRefreshListView) staff.findViewById(R.id.lv_employee)).setRefreshing(2);
		settle();
		search(staff, "陈");
		settle();
		assertNotNull(row(list, "陈店员"));
	}

	@Test
	public void joinRequestMadeThroughJoinIsApproved() throws InterruptedException {
		// A user with no shop is shown btJoin_home; the shop is looked up by its number and the
		// application form appears only once it is found.
		MainActivity newcomer = openMainAs("13800000006");
		waitUntil("no shop yet", () -> newcomer.findViewById(R.id.btJoin_home).isShown());
		click(newcomer, R.id.btJoin_home);
		JoinActivity join = next(newcomer, JoinActivity.class);
		((EditText) join.findViewById(R.id.etShopName_home)).setText("100001");
		click(join, R.id.btApplyJoin_home);
		waitUntil("shop found", () -> join.findViewById(R.id.llSubmitApply_home).isShown());
		((EditText) join.findViewById(R.id.etApplyName_home)).setText("孙新人");
		((EditText) join.findViewById(R.id.etApplyNote_home)).setText("想来帮忙");
		click(join, R.id.btSubmitApply_home);
		// A started activity after submitting is taken as the sign that the request was stored.
		waitUntil("applied", () -> shadowOf(join).getNextStartedActivity() != null);

		MainActivity main = openMainAsOwner();
		View staff = openStaff(main);
		// The request badge shows on the tabs while requests wait, and the staff tab does not list
		// the applicant yet.
		waitUntil("request badge", () -> staff.findViewById(R.id.employee_tabs_tv).isShown());
		ListView list = list(staff, R.id.lv_employee);
		waitForRow(list, "陈店员");
		assertNull(row(list, "孙新人"));
		staff.findViewById(R.id.join_approval).performClick();
		waitForRow(list, "赵申请");
		waitForRow(list, "孙新人");
		// 拒绝 on the first request, 同意 on the second before the first answer is shown
		List<View> rows = rowsWith(list, R.id.btn_agree);
		assertNotNull(find(rows.get(0), "赵申请"));
		// The refusal is sent, the loop polls requestsDone every 10 ms, and agree is then tapped
		// on the second row view captured before any reload; both toasts must follow in that
		// order.
		rows.get(0).findViewById(R.id.btn_refuse).performClick();
		while (!requestsDone())
			Thread.sleep(10);
		rows.get(1).findViewById(R.id.btn_agree).performClick();
		waitForToast("已拒绝加入");
		waitForToast("已同意加入");
		waitForNoRow(list, "孙新人");
		// After both answers neither applicant is left on the requests tab; only the approved one
		// shows on the staff tab.
		assertNull(row(list, "赵申请"));
		staff.findViewById(R.id.staff).performClick();
		waitForRow(list, "孙新人");
		assertNull(row(list, "赵申请"));
		staff.findViewById(R.id.join_approval).performClick();
		waitUntil("no requests", () -> staff.findViewById(R.id.no_message_frameLayout).isShown());
	}

	@Test
	public void joinRequestIsRejectedAndBadgeGoes() {
		MainActivity main = openMainAsOwner();
		View staff = openStaff(main);
		ListView list = list(staff, R.id.lv_employee);
		staff.findViewById(R.id.join_approval).performClick();
		waitForRow(list, "赵申请").findViewById(R.id.btn_refuse).performClick();
		waitForToast("已拒绝加入");
		waitForNoRow(list, "赵申请");
		// The badge must disappear once the last request has been refused, and a reload of the tab
		// must then show it empty.
		assertFalse(staff.findViewById(R.id.employee_tabs_tv).isShown());
		pullDown(staff, R.id.lv_employee);
		waitUntil("empty", () -> staff.findViewById(R.id.no_message_frameLayout).isShown());
		staff.findViewById(R.id.staff).performClick();
		waitForRow(list, "陈店员");
		assertNull(row(list, "赵申请"));
	}

	@Test
	public void disabledClerkStaysOffAfterRefresh() {
		MainActivity main = openMainAsOwner();
		View staff = openStaff(main);
		ListView list = list(staff, R.id.lv_employee);
		CompoundButton sw = (CompoundButton) waitForRow(list, "陈店员").findViewById(R.id.employee_switchButton);
		// The switch is unchecked for an active member; after disabling and a reload it must read
		// checked.
		assertFalse(sw.isChecked());
		sw.performClick();
		waitForToast("禁用员工成功");
		pullDown(staff, R.id.lv_employee);
		assertTrue(((CompoundButton) waitForRow(list, "陈店员").findViewById(R.id.employee_switchButton)).isChecked());
		// the viewer sees no switch on the owner's own row
		assertFalse(row(list, "王店主").findViewById(R.id.employee_switchButton).isShown());
	}

	@Test
	public void detailsShowTheStaffMember() {
		MainActivity main = openMainAsOwner();
		EmployeeInfoActivity info = openInfo(main, openStaff(main), "陈店员");
		assertEquals("陈店员", ((TextView) info.findViewById(R.id.staff_name)).getText().toString());
		assertEquals("13800000003", ((TextView) info.findViewById(R.id.staff_phone)).getText().toString());
		assertEquals("店员", ((TextView) info.findViewById(R.id.staff_position)).getText().toString());
		assertEquals("负责送货", ((TextView) info.findViewById(R.id.staff_remark)).getText().toString());
		// staff_states reads unchecked here, as the list switch does for this active member.
		assertFalse(((CompoundButton) info.findViewById(R.id.staff_states)).isChecked());
	}

	@Test
	public void ownerMakesClerkDeputyShownOnReopening() {
		MainActivity main = openMainAsOwner();
		View staff = openStaff(main);
		EmployeeInfoActivity info = openInfo(main, staff, "陈店员");
		// Submit stays disabled until a new position has been picked.
		assertFalse(info.findViewById(R.id.btn_update_staff_submit).isEnabled());
		click(info, R.id.staff_position);
		// The positions are listed in a PopupWindow; the idle lets the list bind before the entry
		// is picked by its text at position 1.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.shopTypeList);
		idleFor(100);
		types.performItemClick(row(types, "店副"), 1, 1);
		click(info, R.id.btn_update_staff_submit);
		waitForToast("设置职位成功");
		// A successful change finishes the info screen; the list row shows the new bracketed
		// position once it reloads, and the detail shows it on reopening.
		assertTrue(info.isFinishing());
		ListView list = list(staff, R.id.lv_employee);
		waitUntil("deputy", () -> row(list, "陈店员") != null
				&& find(row(list, "陈店员"), "(店副)") != null);
		assertEquals("店副", ((TextView) openInfo(main, staff, "陈店员").findViewById(R.id.staff_position)).getText().toString());
	}

	@Test
	public void deputyCannotChangePositionsNorManageEqualRank() {
		// Signed in as the deputy: no switch on the other deputy's row and no submit on a clerk's
		// detail, though the state switch is shown.
		MainActivity main = openMainAs("13800000002");
		View staff = openStaff(main);
		ListView list = list(staff, R.id.lv_employee);
		waitForRow(list, "陈店员");
		assertFalse(row(list, "李副店").findViewById(R.id.employee_switchButton).isShown());
		EmployeeInfoActivity info = openInfo(main, staff, "陈店员");
		assertFalse(info.findViewById(R.id.btn_update_staff_submit).isShown());
		assertTrue(info.findViewById(R.id.staff_states).isShown());
	}

	@Test
	public void removedStaffMemberLeavesTheList() {
		MainActivity main = openMainAsOwner();
		View staff = openStaff(main);
		EmployeeInfoActivity info = openInfo(main, staff, "周店员");
		click(info, R.id.right_image);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定删除该员工吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// In the delete dialog the left button confirms, while in the call dialog below it is the
		// right one.
		dialog.findViewById(R.id.dialog_btn_left).performClick();
		waitForToast("删除员工成功");
		assertTrue(info.isFinishing());
		ListView list = list(staff, R.id.lv_employee);
		waitForNoRow(list, "周店员");
		assertNotNull(row(list, "陈店员"));
	}

	@Test
	public void phoningAStaffMemberAsksThenCalls() {
		MainActivity main = openMainAsOwner();
		View staff = openStaff(main);
		waitForRow(list(staff, R.id.lv_employee), "陈店员").findViewById(R.id.employee_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定拨打电话吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// After confirming, an ACTION_CALL intent with a tel: URI of the member's number must be
		// started.
		dialog.findViewById(R.id.dialog_btn_right).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());
	}

	/** The staff screen of the other version (EmployeeManagerActivity), turned once: a search filters the list shown. */
	@Test
	public void searchAfterTheScreenTurnedFiltersTheShownList() {
		MainActivity main = openMainAsOwner();
		// As in the customers test, the started intent is built into an activity that the test can
		// recreate.
		EmployeeManagerActivity.actionActivity(main, 1, 0);
		ActivityController<EmployeeManagerActivity> screen = Robolectric.buildActivity(
				EmployeeManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		settle();
		screen.recreate();
		EmployeeManagerActivity turned = screen.get();
		ViewPager pager = (ViewPager) turned.findViewById(R.id.employee_viewpager);
		// The page shown is found by the "android:switcher:" tag that FragmentPagerAdapter gives
		// its pages, and its list is unwrapped from employee_list.
		ListView list = list(turned.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.employee_viewpager + ":" + pager.getCurrentItem()).getView(),
				R.id.employee_list);
		waitForRow(list, "周店员");
		search(turned.getWindow().getDecorView(), "陈");
		waitForNoRow(list, "周店员");
		assertNotNull(row(list, "陈店员"));
	}
}

/*
 * Drives the settings tab of MainActivity under Robolectric and checks where each row leads: the
 * bonus total and its per-shop list, the feedback form, clearing the cache folder, the about
 * screen's update check and the goods row's browser link. Every test starts with openSettings,
 * which stores the activity in main. The helpers listView, position, sub and tapRow all reach the
 * tab's list through the fragment tagged SETTING_TAB_FLAG, so they work only after openSettings
 * has run. Rows are found by their label tag rather than by a fixed index, and amounts are read
 * from a freshly bound row view.
 */
package com.talvelio.bproject.shop.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BonusListActivity;
import com.talvelio.bproject.shop.adapter.SettingAdapter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import shopserver.ShopServer;

/** Jobs 36-40: the settings tab (SettingFragment2) and the screens its rows open. */
public class SettingFragment2Test extends AppTestCase {

	/**
	 * Set by openSettings at the start of each test; every helper below reads the settings list
	 * through it.
	 */
	private MainActivity main;

	/** Job 36. */
	@Test
	public void bonusTotalOpensThePerShopList() {
		openSettings();
		// The total arrives from ShopServer after the tab is shown, so the test polls a freshly
		// bound row until the formatted amount appears.
		waitUntil("the bonus total", () -> "¥150".equals(sub("我的红包")));
		tapRow("我的红包");
		BonusListActivity bonus = next(main, BonusListActivity.class);
		// The started screen must list exactly one shop, whose amount equals the total shown on
		// the settings row.
		ListView list = (ListView) bonus.findViewById(R.id.shop_bonus_listView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王记便利店", ((TextView) row.findViewById(R.id.bonus_name_tv)).getText().toString());
		assertEquals("¥150", ((TextView) row.findViewById(R.id.bonus_count_tv)).getText().toString());
		// a recycled row shows its own amount, none for a row without one
		ListView settings = listView();
		// The bonus row is bound first and its view is then passed as convertView for a row that
		// has no amount. The empty text expected proves the adapter clears the amount when it
		// reuses a view, instead of leaving the old one.
		View bonusRow = settings.getAdapter().getView(position("我的红包"), null, settings);
		View recycled = settings.getAdapter().getView(position("我要开店"), bonusRow, settings);
		assertEquals("", ((TextView) recycled.findViewById(R.id.sub)).getText().toString());
		// the bonuses are spent: shown again, the row follows the total down to 0
		ShopServer.spendBonuses(1);
		// Leaving for another bottom tab and coming back shows the settings fragment again, which
		// reloads the total, so the row must follow it down to ¥0.
		click(main, R.id.bottom_item_1);
		click(main, R.id.bottom_item_4);
		waitUntil("the spent total", () -> "¥0".equals(sub("我的红包")));
	}

	/** Job 36 on a phone set to Arabic, whose digits the total is written in. */
	@Test
	@Config(qualifiers = "ar")
	public void bonusTotalInArabicDigitsOpensTheList() {
		openSettings();
		// With the ar qualifier the amount is formatted in Arabic-Indic digits, so the expected
		// text differs from the default test; the row must still open the list when its text holds
		// those digits.
		waitUntil("the bonus total", () -> "¥١٥٠".equals(sub("我的红包")));
		tapRow("我的红包");
		next(main, BonusListActivity.class);
	}

	/** Job 37. */
	@Test
	public void feedbackIsSentWithThanksAndBlankTextCannotBeSent() {
		openSettings();
		tapRow("意见反馈");
		// The feedback form is shown through a fragment transaction; idling lets it attach before
		// its views are looked up.
		idleFor(200);
		EditText text = (EditText) main.findViewById(R.id.etOpinion_settting);
		Button send = (Button) main.findViewById(R.id.btSend_setting);
		// The bottom bar is hidden while the form is open and must be visible again once feedback
		// has been sent.
		assertEquals(View.GONE, main.findViewById(R.id.bottomBar_main).getVisibility());
		// Text made only of spaces counts as blank, so the send button must stay disabled for it.
		text.setText("   ");
		assertFalse(send.isEnabled());
		text.setText("希望增加库存提醒");
		assertTrue(send.isEnabled());
		send.performClick();
		waitForToast("谢谢您的宝贵意见。");
		// lastReport is the body of the last request ShopServer received; its Content field must
		// carry the typed text unchanged.
		assertTrue(ShopServer.lastReport().contains("\"Content\":\"希望增加库存提醒\""));
		idleFor(200);
		// After the thanks toast the form fragment, tagged with its class name, must be gone from
		// the fragment manager.
		assertNull(main.getFragmentManager().findFragmentByTag(OpinionFeedbackFragment.class.getName()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottomBar_main).getVisibility());
	}

	/** Job 38. */
	@Test
	public void clearCacheEmptiesTheCacheFolderOnConfirm() throws Exception {
		openSettings();
		File cache = main.getCacheDir();
		// Two files, a subfolder and a file inside it are created, so an empty cache afterwards
		// proves that the subfolder's contents are deleted too.
		assertTrue(new File(cache, "a.tmp").createNewFile());
		assertTrue(new File(cache, "b.tmp").createNewFile());
		assertTrue(new File(cache, "images").mkdir());
		assertTrue(new File(cache, "images/c.jpg").createNewFile());
		tapRow("清除缓存");
		// The confirmation is a custom dialog (dialog_content and two buttons), not an
		// AlertDialog; its right button confirms.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定清除缓存吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		dialog.findViewById(R.id.dialog_btn_right).performClick();
		// The toast is read straight after the click with no wait, so clearing and the toast must
		// both happen within the click.
		assertEquals("缓存已清除", latestToast());
		assertEquals(0, cache.listFiles().length);
	}

	/** Job 39. */
	@Test
	public void aboutShowsTheVersionAndTheCheckOffersTheNewerOne() {
		openSettings();
		tapRow("关于");
		idleFor(200);
		assertEquals("For Android 1.0", ((TextView) main.findViewById(R.id.version_tv)).getText().toString());
		// This row starts the update check; the dialog appears only after the server answers,
		// hence the wait.
		click(main, R.id.rlScore_setting);
		waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("订单提醒更及时"));
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** Job 40. */
	@Test
	public void goodsRowOpensThePortalInTheBrowser() {
		openSettings();
		tapRow("商品管理");
		// The goods row starts no screen of the app; it sends an ACTION_VIEW intent for the portal
		// login page, read from the shadow's queue of started activities.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://portal.example/login.html", intent.getDataString());
	}

	// ---- helpers ----

	private void openSettings() {
		// openMainAsOwner signs in as the shop owner; bottom_item_4 is the settings tab, and the
		// idle lets its fragment create its view.
		main = openMainAsOwner();
		click(main, R.id.bottom_item_4);
		idleFor(100);
	}

	private ListView listView() {
		// getView on the tagged fragment is non-null only once the tab has been created, which
		// openSettings ensures.
		return (ListView) main.getFragmentManager().findFragmentByTag("SETTING_TAB_FLAG").getView().findViewById(R.id.listview);
	}

	private int position(String label) {
		SettingAdapter adapter = (SettingAdapter) listView().getAdapter();
		// Only rows of view type 0 are compared by their item tag; rows of any other type are
		// passed over even if their tag matches.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItemViewType(i) == 0 && label.equals(adapter.getItem(i).getItemTag()))
				return i;
		// A label with no matching row fails the test with a message naming that label.
		throw new AssertionError("no row " + label);
	}

	/** The row's amount as the list shows it. */
	private String sub(String label) {
		ListView list = listView();
		// A null convertView makes the adapter bind a new view, so the text reflects the adapter's
		// current data rather than a row that may still be on screen.
		View row = list.getAdapter().getView(position(label), null, list);
		return ((TextView) row.findViewById(R.id.sub)).getText().toString();
	}

	private void tapRow(String label) {
		ListView list = listView();
		int p = position(label);
		// performItemClick with the bound view and p as both position and id fires the list's item
		// listener as a tap would; the idle lets the screen it opens settle.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		idleFor(100);
	}
}

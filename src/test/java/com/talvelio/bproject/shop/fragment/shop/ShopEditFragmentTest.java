/*
 * Tests the shop's basic-information form. Each test opens it through the home icon and the
 * management menu, edits or leaves fields, submits, and checks the value ShopServer then holds for
 * shop 1. openForm, openFormFromMenu, text and submit are public helpers, and the map test also
 * uses them to reach the form and save a picked position. openFormFromMenu needs the management
 * menu to be on its way to the screen, which both the icon tap and a finished submit bring about.
 */
package com.talvelio.bproject.shop.fragment.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.NewShopActivityTest;
import com.talvelio.bproject.shop.fragment.home.HomeFragmentTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import shopserver.ShopServer;

public class ShopEditFragmentTest extends AppTestCase {

	/** Home → the shop's icon → management menu → "店铺基本信息", shown with the server's data. */
	public static ShopEditFragment openForm(final MainActivity main) {
		HomeFragmentTest.homeRow(main, 0).findViewById(R.id.ivShopIcon_home).performClick();
		return openFormFromMenu(main);
	}

	static ShopEditFragment openFormFromMenu(final MainActivity main) {
		waitUntil("management menu", () -> main.getFragmentManager().findFragmentByTag("mShopManagementFragment").isVisible());
		ListView rows = (ListView) main.getFragmentManager().findFragmentByTag("mShopManagementFragment").getView()
				.findViewById(R.id.listview);
		// getChildAt(1) is the second shown row, which matches position 1 only while the list is
		// not scrolled.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		waitUntil("shop form", () -> {
			ShopEditFragment form = (ShopEditFragment) main.getFragmentManager()
					.findFragmentByTag(ShopEditFragment.class.getName());
			// A non-empty shop name shows that the server's data has been filled in, not just that
			// the empty form is on screen.
			return form != null && form.isVisible() && text(main, R.id.etShopName_setting).length() > 0;
		});
		return (ShopEditFragment) main.getFragmentManager().findFragmentByTag(ShopEditFragment.class.getName());
	}

	public static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Submits the form and waits until it is closed again. */
	public static void submit(MainActivity main) {
		click(main, R.id.btApplyModifying_setting);
		waitForToast("修改店铺信息成功，请等待审批");
	}

	@Test
	public void editedInformationIsWhatTheFormShowsNext() {
		MainActivity main = openMainAsOwner();
		openForm(main);
		assertEquals("便利店", text(main, R.id.tvShopType_class_setting));
		assertEquals("广东省 广州市 天河区", text(main, R.id.tvArea_setting));
		((EditText) main.findViewById(R.id.etShopName_setting)).setText("王记超市");
		click(main, R.id.etStart_setting);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picked 7:30 is shown zero-padded as 07:30.
		assertEquals("07:30", text(main, R.id.etStart_setting));
		submit(main);
		assertEquals("王记超市", ShopServer.shopField(1, "ShopName"));

		// Reopening from the menu reads the form afresh, so these asserts check what was saved and
		// loaded back rather than what was typed.
		openFormFromMenu(main);
		assertEquals("王记超市", text(main, R.id.etShopName_setting));
		assertEquals("07:30", text(main, R.id.etStart_setting));
	}

	@Test
	public void aFractionalMinimumPriceIsSavedAsItIs() {
		ShopServer.setMinDeliverPrice(1, 12.5);
		MainActivity main = openMainAsOwner();
		openForm(main);
		submit(main);
		// 12.5 must come back unchanged, not rounded to a whole number.
		assertEquals("12.5", ShopServer.shopField(1, "MinDeliverPrice"));
	}

	@Test
	public void anEmptiedTimeLimitIsLeftWithoutACrash() {
		MainActivity main = openMainAsOwner();
		openForm(main);
		EditText limit = (EditText) main.findViewById(R.id.etTimeLimit_setting);
		limit.requestFocus();
		limit.setText("");
		main.findViewById(R.id.etShopName_setting).requestFocus();
		// Focus leaves the emptied field without an exception, and the apply button is disabled
		// while the limit is empty.
		assertFalse(limit.hasFocus());
		assertFalse(main.findViewById(R.id.btApplyModifying_setting).isEnabled());
	}

	@Test
	public void invalidPhoneShowsTheFormsMessageAndSendsNothing() {
		MainActivity main = openMainAsOwner();
		openForm(main);
		((EditText) main.findViewById(R.id.etShopName_setting)).setText("王记超市");
		((EditText) main.findViewById(R.id.etHandPhone_setting)).setText("12ab");
		click(main, R.id.btApplyModifying_setting);
		idleFor(300);
		assertEquals("电话信息不能是字母或者电话信息格式不对", latestToast());
		// The seeded name is still on the server, so the rejected phone stopped the whole
		// submission, name included.
		assertEquals("王记便利店", ShopServer.shopField(1, "ShopName"));
	}

	@Test
	public void shopTypeIsChosenFromThePopup() {
		MainActivity main = openMainAsOwner();
		openForm(main);
		click(main, R.id.tvShopType_class_setting);
		waitUntil("type list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.shopTypeList);
		// The popup lists four types, and the second row, 超市, is saved as type id 2.
		assertEquals(4, types.getAdapter().getCount());
		types.performItemClick(types.getChildAt(1), 1, 1);
		assertEquals("超市", text(main, R.id.tvShopType_class_setting));
		submit(main);
		assertEquals("2", ShopServer.shopField(1, "ShopTypeId"));
	}

	@Test
	public void shopPictureIsCroppedUploadedAndServed() throws Exception {
		MainActivity main = openMainAsOwner();
		openForm(main);
		NewShopActivityTest.pickPhoto(main, R.id.pub_shop_bg_layout, true, "图片上传成功");
		submit(main);
		String picture = ShopServer.shopField(1, "HeadPicture");
		// The server stores the upload as a relative path under upload/. The test then opens that
		// path on the image server and reads one byte to show it is served.
		assertTrue(picture, picture.startsWith("upload/"));
		InputStream served = new URL("http://image.shop.example/" + picture).openStream();
		assertTrue(served.read() >= 0);
		served.close();
	}
}

/*
 * Drives the area picker from the shop edit form. Three taps descend through province, city and
 * district, and the picker's result is handed back to the main activity before the form is
 * submitted. The test then reads the area code stored on the server.
 */
package com.talvelio.bproject.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.fragment.shop.ShopEditFragmentTest;

import org.junit.Test;

import shopserver.ShopServer;

public class AreaActivityTest extends AppTestCase {

	/** Taps the row with this name once the list shows it. */
	static void pick(AreaActivity area, final String name) {
		final ListView list = (ListView) area.findViewById(R.id.lvArea_setting);
		final View[] row = { null };
		// The list fills asynchronously, so the visible rows are scanned on each poll until one's
		// address text matches; if several match, the last one seen wins.
		waitUntil(name, () -> {
			for (int i = 0; i < list.getChildCount(); i++)
				if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvAddress_setting)).getText().toString()))
					row[0] = list.getChildAt(i);
			return row[0] != null;
		});
		// The position is taken from the row view, so the click carries the adapter index even
		// when the list is scrolled.
		int position = list.getPositionForView(row[0]);
		list.performItemClick(row[0], position, position);
	}

	@Test
	public void provinceCityAndDistrictReachTheShopForm() {
		MainActivity main = openMainAsOwner();
		ShopEditFragmentTest.openForm(main);
		click(main, R.id.tvArea_setting);
		Intent asked = shadowOf(main).getNextStartedActivity();
		AreaActivity area = launch(AreaActivity.class, asked);
		pick(area, "广东省");
		pick(area, "深圳市");
		pick(area, "南山区");
		// The picker finishes itself after the district level. Its result is then passed to main
		// through the shadow, which the test must do itself.
		waitUntil("area chosen", () -> area.isFinishing());
		shadowOf(main).receiveResult(asked, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		assertEquals("广东省 深圳市 南山区", ShopEditFragmentTest.text(main, R.id.tvArea_setting));
		ShopEditFragmentTest.submit(main);
		// The submitted form belongs to shop 1, so its stored code is checked directly on the
		// server.
		assertEquals("440305", ShopServer.shopField(1, "AreaCode"));
	}
}

/*
 * Picks the shop's position on the map. With a GPS fix planted in Robolectric's LocationManager,
 * it opens the map from the shop form, searches coordinates typed as "lat,lng", taps the map and
 * confirms. It then hands the map's result back to the main activity so that the form's submit
 * saves it. The test launches the map activity itself from the intent the form asked for, since
 * Robolectric only records that request.
 */
package com.talvelio.bproject.shop.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.fragment.shop.ShopEditFragmentTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

public class LocationBaiduMapActivityTest extends AppTestCase {

	@Test
	public void searchedAndTappedPositionIsMarkedForTheShop() {
		MainActivity main = openMainAsOwner();
		ShopEditFragmentTest.openForm(main);
		Application app = RuntimeEnvironment.getApplication();
		// The LocationClient swallows a refused lookup and then delivers no fix, so the
		// permissions are granted before the map starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.12);
		here.setLongitude(113.26);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		click(main, R.id.ivAddress_setting);
		Intent asked = shadowOf(main).getNextStartedActivity();
		LocationBaiduMapActivity map = launch(LocationBaiduMapActivity.class, asked);
		final MapView view = (MapView) map.findViewById(R.id.bmapView);
		waitUntil("the shop's own mark", () -> view.getMap().getOverlays().size() == 1);
		assertEquals(23.1368, view.getMap().getMapStatus().target.latitude, 1e-9);

		((EditText) map.findViewById(R.id.address_text)).setText("23.150000,113.340000");
		click(map, R.id.btBack_setting);
		waitUntil("the searched place", () -> view.getMap().getMapStatus().target.latitude == 23.15);
		view.performClick();
		waitUntil("confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("23.150000,113.340000", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
		confirm.findViewById(R.id.dialog_btn_right).performClick();
		assertTrue(map.isFinishing());

		// Robolectric does not pass a finished activity's result back by itself, so the result
		// code and data are delivered to main by hand before submitting.
		shadowOf(main).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		ShopEditFragmentTest.submit(main);
		// The confirmed "23.150000,113.340000" is saved without trailing zeros, as 23.15 and
		// 113.34.
		assertEquals("23.15", ShopServer.shopField(1, "Lat"));
		assertEquals("113.34", ShopServer.shopField(1, "Lng"));
	}
}

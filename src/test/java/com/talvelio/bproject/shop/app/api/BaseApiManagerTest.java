package com.talvelio.bproject.shop.app.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.service.GetAllService;
import com.talvelio.bproject.shop.util.StringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Job 85: an expired session (403) logs in again; a revoked one (B001) clears the password. */
public class BaseApiManagerTest extends AppTestCase {

	@Test
	public void expiredSessionLogsInAgainAndRevokedOneClearsThePassword() {
		final MainActivity main = openMainAsOwner();
		final String token = GlobalVal.getGlobalVal(main).getToken();
		ShopServer.expireSessions();
		click(main, R.id.bottom_item_4); // the settings tab asks for the bonus list
		waitUntil("a new session", () -> !token.equals(GlobalVal.getGlobalVal(main).getToken()));
		assertEquals(PASSWORD, GlobalVal.getGlobalVal(main).getPassword());

		ShopServer.revokeSessions();
		click(main, R.id.bottom_item_2); // the orders tab syncs
		waitUntil("the password cleared", () -> StringUtil.isEmpty(GlobalVal.getGlobalVal(main).getPassword()));
		assertEquals(OWNER_PHONE, GlobalVal.getGlobalVal(main).getLoginName());
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(GetAllService.class.getName(), stopped.getComponent().getClassName());
	}
}

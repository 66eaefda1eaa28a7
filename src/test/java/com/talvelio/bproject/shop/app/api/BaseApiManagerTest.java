/*
 * Checks how the app's API layer reacts to bad server answers, using ShopServer switches. Expired
 * sessions make the next call log in again for a new token. Revoked sessions clear the saved
 * password but keep the phone, and stop the polling service. An empty body or an HTML page where a
 * reply was expected produces the network-failure toast.
 */
package com.talvelio.bproject.shop.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.login.LoginHomeActivity;
import com.talvelio.bproject.shop.fragment.shop.EmployeeManagerFragmentTest;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.service.GetAllService;
import com.talvelio.bproject.shop.util.StringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Job 85: an expired session (403) logs in again; a revoked one (B001) clears the password; an
 * answer that is no envelope is a failure.
 */
public class BaseApiManagerTest extends AppTestCase {

	@Test
	public void expiredSessionLogsInAgainAndRevokedOneClearsThePassword() {
		final MainActivity main = openMainAsOwner();
		// Kept so the wait below can tell when a new token has replaced it.
		final String token = GlobalVal.getGlobalVal(main).getToken();
		ShopServer.expireSessions();
		click(main, R.id.bottom_item_4); // the settings tab asks for the bonus list
		// A changed token shows the app logged in again on its own, and it needs the saved
		// password to do that, so the password must still be there.
		waitUntil("a new session", () -> !token.equals(GlobalVal.getGlobalVal(main).getToken()));
		assertEquals(PASSWORD, GlobalVal.getGlobalVal(main).getPassword());

		ShopServer.revokeSessions();
		click(main, R.id.bottom_item_2); // the orders tab syncs
		// After revocation only the password is cleared; the saved login name still holds the
		// owner's phone.
		waitUntil("the password cleared", () -> StringUtil.isEmpty(GlobalVal.getGlobalVal(main).getPassword()));
		assertEquals(OWNER_PHONE, GlobalVal.getGlobalVal(main).getLoginName());
		// Revocation also stops the polling service that login started.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(GetAllService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void emptyAnswerToLogInIsReportedAsAFailure() {
		LoginHomeActivity login = launch(LoginHomeActivity.class);
		// answerNextWith replaces the server's next answer for that path, here with an empty body.
		ShopServer.answerNextWith("Shop/ShopUserVirtualImp/Login", "");
		((EditText) login.findViewById(R.id.etHandphoneLogin_home)).setText(OWNER_PHONE);
		((EditText) login.findViewById(R.id.etPassW_home)).setText(PASSWORD);
		click(login, R.id.btLogin_home);
		waitForToast("访问网络失败，请重试");
		// When the login answer cannot be read, no screen is started.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void errorPageForAListIsReportedAsAFailure() {
		MainActivity main = openMainAsOwner();
		// An HTML error page is served where the customer list's answer should be.
		ShopServer.answerNextWith("Shop/ShopVirtualImp/GetCustomerListForApp", "<html><body>502 Bad Gateway</body></html>");
		EmployeeManagerFragmentTest.openShopRow(main, 4, "CustomerManagerFragment");
		waitForToast("访问网络失败，请重试");
	}
}

/*
 * Drives the app's entry screen under Robolectric against the in-process server. With nothing
 * saved, the launcher activity hands over to the login screen and finishes itself. A saved login
 * reaches the main screen and starts the polling service, while a stale password falls back to the
 * login screen with the server's message. The settings exit row clears the password, so the next
 * launch stops at login again.
 */
package com.talvelio.bproject.shop.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.service.GetAllService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Jobs 1 and 10: the launch (auto-login or the login screen) and logging out. */
public class LoginWelcomeActivityTest extends AppTestCase {

	@Test
	public void launcherWithNothingSavedReachesLogin() {
		// The launcher intent comes from the manifest through the package manager, so this also
		// checks which activity the manifest marks as the entry point.
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginWelcomeActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, resume and visible, so the welcome screen's own start logic
		// has already run before next() looks for the activity it started.
		LoginWelcomeActivity welcome = Robolectric.buildActivity(LoginWelcomeActivity.class, intent).setup().get();
		LoginHomeActivity login = next(welcome, LoginHomeActivity.class);
		assertNotNull(login.findViewById(R.id.btLogin_home));
		// Back on the login screen leaves the app: the welcome screen is not under it.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void theWelcomeScreenClosedIsNoLongerKept() {
		// The controller is kept so the welcome screen can still be driven through its later
		// lifecycle steps below.
		ActivityController<LoginWelcomeActivity> welcome = Robolectric.buildActivity(LoginWelcomeActivity.class).setup();
		next(welcome.get(), LoginHomeActivity.class);
		// Destroying the screen is what should drop it from BaseActivity's static list; the check
		// reads that private field by reflection, so renaming mActivitys breaks this test.
		welcome.pause().stop().destroy();
		List<?> kept = ReflectionHelpers.getStaticField(BaseActivity.class, "mActivitys");
		assertFalse(kept.contains(welcome.get()));
	}

	/** Job 1. */
	@Test
	public void savedLoginLogsInAgainAndOpensMain() {
		// The saved password matches the server's owner account, so the welcome screen's automatic
		// login succeeds.
		saveLogin(OWNER_PHONE, PASSWORD);
		next(launch(LoginWelcomeActivity.class), MainActivity.class);
		// After the automatic login, the stored user id is "1", the id carried by the server's
		// login answer for the owner.
		assertEquals("1", GlobalVal.getGlobalVal(RuntimeEnvironment.getApplication()).getUserId());
		// getNextStartedService takes the oldest recorded service start, so the polling service
		// must be the first service started after login.
		Intent polling = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GetAllService.class.getName(), polling.getComponent().getClassName());
	}

	@Test
	public void savedLoginWithAnOldPasswordShowsLoginAndTheServersMessage() {
		// A password other than the account's makes the automatic login fail with the server's
		// wrong-password message.
		saveLogin(OWNER_PHONE, "654321");
		LoginHomeActivity login = next(launch(LoginWelcomeActivity.class), LoginHomeActivity.class);
		// The login form is prefilled with the saved phone, so the user only retypes the password.
		assertEquals(OWNER_PHONE, RegisteredActivityTest.text(login, R.id.etHandphoneLogin_home));
		waitForToast("密码错误");
	}

	/** Job 10: the settings tab's exit row; the next launch stops at the login screen. */
	@Test
	public void logOutThenTheNextLaunchShowsLogin() {
		MainActivity main = openMainAsOwner();
		AccountSaveActivityTest.openSettingsRow(main, R.string.setting_exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.dialog_is_exit_app),
				((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// The right-hand dialog button confirms the exit.
		dialog.findViewById(R.id.dialog_btn_right).performClick();
		LoginHomeActivity login = next(main, LoginHomeActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(OWNER_PHONE, RegisteredActivityTest.text(login, R.id.etHandphoneLogin_home));
		// The password field is empty after logout, and the launch below shows the saved password
		// is gone too: the welcome screen now stops at login instead of reaching the main screen.
		assertEquals("", RegisteredActivityTest.text(login, R.id.etPassW_home));
		next(launch(LoginWelcomeActivity.class), LoginHomeActivity.class);
	}
}

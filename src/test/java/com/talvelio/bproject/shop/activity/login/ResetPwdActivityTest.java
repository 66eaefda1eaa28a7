/*
 * Tests both ways into the password-reset screen: the login screen's forgotten-password link with
 * the phone typed in, and account security, where the logged-in phone is filled in and locked.
 * Each path asks the server for an SMS code and submits the code and new password through the
 * shared reset field. It then checks which password the server and the saved login accept.
 */
package com.talvelio.bproject.shop.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.pref.GlobalVal;

import org.junit.Test;

import shopserver.ShopServer;

/** Jobs 6 and 7: a forgotten password reset with an SMS code, and changing the password. */
public class ResetPwdActivityTest extends AppTestCase {

	private ResetPwdActivity reset;

	/** Job 6. */
	@Test
	public void forgottenPasswordIsResetAndOnlyTheNewOneWorks() {
		LoginHomeActivity login = launch(LoginHomeActivity.class);
		click(login, R.id.btForgetPwLogin_home);
		reset = next(login, ResetPwdActivity.class);
		type(R.id.etHandPhone_resetpwd, OWNER_PHONE);
		submit(askCode(), "newpw1");
		// The screen finishes only once the server accepts the reset.
		waitUntil("reset", () -> reset.isFinishing());

		// The old password must now be refused and only the new one accepted.
		logIn(login, PASSWORD);
		waitForToast("密码错误");
		logIn(login, "newpw1");
		next(login, MainActivity.class);
	}

	/** Job 7: from account security, for the phone logged in. */
	@Test
	public void changedPasswordIsTheOneTheNextLaunchUses() {
		saveLogin(OWNER_PHONE, PASSWORD);
		AccountSaveActivity account = launch(AccountSaveActivity.class);
		click(account, R.id.loginPw_ly);
		reset = next(account, ResetPwdActivity.class);
		EditText phone = (EditText) reset.findViewById(R.id.etHandPhone_resetpwd);
		assertEquals(OWNER_PHONE, phone.getText().toString());
		// The phone comes from the saved login and cannot be edited on this path.
		assertFalse(phone.isEnabled());

		String code = askCode();
		// A code that differs from the real one (000000, or 111111 when the real code is 000000)
		// must be refused and leave the screen open.
		submit(code.equals("000000") ? "111111" : "000000", "newpw2");
		waitForToast("验证码错误");
		assertFalse(reset.isFinishing());
		submit(code, "newpw2");
		waitUntil("changed", () -> reset.isFinishing());
		// The saved login now holds the new password, so the next launch of the welcome screen
		// logs in automatically with it.
		assertEquals("newpw2", GlobalVal.getGlobalVal(reset).getPassword());
		next(launch(LoginWelcomeActivity.class), MainActivity.class);
	}

	private String askCode() {
		click(reset, R.id.btValidation_resetpwd);
		// Waits until the server has recorded a code for the owner's phone, then returns that
		// code.
		waitUntil("the SMS code", () -> ShopServer.lastSmsCode(OWNER_PHONE) != null);
		return ShopServer.lastSmsCode(OWNER_PHONE);
	}

	private void submit(String code, String password) {
		type(R.id.etValidation_resetpwd, code);
		type(R.id.etPasswd_resetpwd, password);
		type(R.id.etConfirmPassword_resetpwd, password);
		click(reset, R.id.btSubmit_resetpwd);
	}

	private void type(int id, String text) {
		((EditText) reset.findViewById(id)).setText(text);
	}

	private static void logIn(LoginHomeActivity login, String password) {
		((EditText) login.findViewById(R.id.etHandphoneLogin_home)).setText(OWNER_PHONE);
		((EditText) login.findViewById(R.id.etPassW_home)).setText(password);
		click(login, R.id.btLogin_home);
	}
}

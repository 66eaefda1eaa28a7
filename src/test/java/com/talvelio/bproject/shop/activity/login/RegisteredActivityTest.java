/*
 * Covers registration end to end against the in-process ShopServer. The form asks the server for
 * an SMS code, reads that code back from the server, then fills in name, code and agreement and
 * sets a password. The result goes back to the login screen, which then logs in. Other tests check
 * that a short phone, a wrong code and the agreement panel behave as they should. The shared reg
 * field holds the screen that fillIn, fillPassword and type act on.
 */
package com.talvelio.bproject.shop.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import shopserver.ShopServer;

/** Jobs 4 and 5: registering with the server's SMS code, and the agreement. */
public class RegisteredActivityTest extends AppTestCase {

	/**
	 * Eleven digits; the refused case below types the same number with its last digit dropped.
	 */
	private static final String NEW_PHONE = "13900001234";

	/**
	 * Set by each test before any helper runs, because every helper reads its views from it.
	 */
	private RegisteredActivity reg;

	/** Job 4. */
	@Test
	public void registerWithTheCodeThenBackOnLoginLoggedIn() {
		LoginHomeActivity login = launch(LoginHomeActivity.class);
		click(login, R.id.btRegisterLogin_home);
		ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		// The login screen starts registration with request code 1; receiveResult below passes the
		// same intent back so the login screen can match the result to it.
		assertEquals(1, request.requestCode);
		// Robolectric keeps the start in its list of started activities too: taken off, so that
		// next() below finds the main screen and not this.
		assertEquals(request.intent.getComponent(), shadowOf(login).getNextStartedActivity().getComponent());
		// Robolectric does not really start the requested activity, so the registration screen is
		// launched by hand with the login screen's intent.
		reg = launch(RegisteredActivity.class, request.intent);
		fillIn(NEW_PHONE, true);
		fillPassword("abc123");
		// The screen finishes only after the server accepts the registration, so this wait covers
		// the server round trip.
		waitUntil("registered", () -> reg.isFinishing());

		// Passes the registration screen's result code and intent to the login screen, as the
		// system would on return; the login form then holds the new phone and password.
		shadowOf(login).receiveResult(request.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals(NEW_PHONE, text(login, R.id.etHandphoneLogin_home));
		assertEquals("abc123", text(login, R.id.etPassW_home));
		next(login, MainActivity.class);
		assertEquals("登录成功", latestToast());
	}

	@Test
	public void shortPhoneEmptyFieldAndWrongCodeAreRefused() {
		reg = launch(RegisteredActivity.class);
		// Ten digits, one short of a full phone, so asking for a code is refused and the next
		// button stays disabled.
		type(R.id.etHandphoneLogin_home, "1390000123");
		click(reg, R.id.btValidation_registered);
		assertEquals(reg.getString(R.string.registered_error_message1), latestToast());
		assertFalse(reg.findViewById(R.id.btNext_registered).isEnabled());

		fillIn(NEW_PHONE, false);
		fillPassword("abc123");
		waitForToast("验证码错误");
		// A wrong code keeps the user on the registration screen.
		assertFalse(reg.isFinishing());
		// No account was made: logging in with it is refused.
		LoginHomeActivity login = launch(LoginHomeActivity.class);
		((EditText) login.findViewById(R.id.etHandphoneLogin_home)).setText(NEW_PHONE);
		((EditText) login.findViewById(R.id.etPassW_home)).setText("abc123");
		click(login, R.id.btLogin_home);
		waitForToast("该手机号未注册");
	}

	/** Job 5. */
	@Test
	public void readTheAgreementThenBack() {
		reg = launch(RegisteredActivity.class);
		click(reg, R.id.btAgreement_registered);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.llAgreement_rigistered).getVisibility());
		assertEquals(View.INVISIBLE, reg.findViewById(R.id.llPreliminary_rigistered).getVisibility());
		assertEquals(reg.getString(R.string.registered_text_title_terms), text(reg, R.id.header_title));
		assertTrue(LoginHomeActivityTest.shows(reg.findViewById(R.id.llAgreement_rigistered),
				"用户协议：使用本应用即表示同意遵守平台的服务条款。"));
		click(reg, R.id.press_back);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.llPreliminary_rigistered).getVisibility());
		assertFalse(reg.isFinishing());
	}

	/** Phone, the code the server sent (or a wrong one), a name, agreed, next. */
	private void fillIn(final String phone, boolean rightCode) {
		type(R.id.etHandphoneLogin_home, phone);
		click(reg, R.id.btValidation_registered);
		// The server records the last SMS code sent to each phone; polling for it waits until the
		// code request has been answered.
		waitUntil("the SMS code", () -> ShopServer.lastSmsCode(phone) != null);
		String code = ShopServer.lastSmsCode(phone);
		type(R.id.etName_registered, "新店主");
		// A wrong code is any six digits other than the real one: 000000, or 111111 when the real
		// code happens to be 000000.
		type(R.id.etValidation_registered, rightCode ? code : code.equals("000000") ? "111111" : "000000");
		// The agreement row is ticked before pressing next; the password panel must then be
		// showing.
		click(reg, R.id.rlBtAgreed_registered);
		click(reg, R.id.btNext_registered);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.llPassW_registered).getVisibility());
	}

	private void fillPassword(String password) {
		type(R.id.etCreatePW_registered, password);
		type(R.id.etConfirmPW_registered, password);
		click(reg, R.id.btComplete_registered);
	}

	private void type(int id, String text) {
		((EditText) reg.findViewById(id)).setText(text);
	}

	/**
	 * Package-visible so the other login tests can read a TextView's text through it.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * Walks through the two-step phone change. A code sent to the current number unlocks the
 * new-number panel, and a code sent to the new number completes the change. The tests read the
 * codes the server issued and check that a short number and a wrong code are refused. They then
 * follow the move to login and check the new number is the login name. The second test checks that
 * submit uses whatever number is in the field at that moment.
 */
package com.talvelio.bproject.shop.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.pref.GlobalVal;

import org.junit.Test;

import java.time.Duration;

import shopserver.ShopServer;

/** Job 9: changing the bound phone with a code to the old and one to the new number. */
public class ChangePhoneActivityTest extends AppTestCase {

	private static final String NEW_PHONE = "13900005678";

	/**
	 * Each test assigns it before calling type, which reads it.
	 */
	private ChangePhoneActivity change;

	@Test
	public void changedPhoneIsTheLoginNameNext() {
		openMainAsOwner();
		change = launch(ChangePhoneActivity.class);
		assertEquals("138****0001", RegisteredActivityTest.text(change, R.id.mine_phone));
		click(change, R.id.get_code_button);
		type(R.id.code_edit, code(OWNER_PHONE));
		click(change, R.id.next_button);
		assertEquals(View.VISIBLE, change.findViewById(R.id.change_phone_ly).getVisibility());

		// Ten digits, one short, so the activity rejects it locally with a toast.
		type(R.id.mEdtTelphone, "1390000567");
		click(change, R.id.get_new_code_button);
		assertEquals("请输入正确的手机号", latestToast());
		type(R.id.mEdtTelphone, NEW_PHONE);
		click(change, R.id.get_new_code_button);
		String newCode = code(NEW_PHONE);
		// Picks a code that surely differs from the real one: if the real code is 000000, 111111
		// is used instead.
		type(R.id.note_code_edit, newCode.equals("000000") ? "111111" : "000000");
		click(change, R.id.changephone_submit_button);
		waitForToast("验证码错误");
		assertEquals(View.VISIBLE, change.findViewById(R.id.change_phone_ly).getVisibility());
		type(R.id.note_code_edit, newCode);
		click(change, R.id.changephone_submit_button);
		// The complete panel only shows once the server accepts the new code.
		waitUntil("done", () -> change.findViewById(R.id.complete_ly).getVisibility() == View.VISIBLE);

		// Advances the main looper two seconds so the delayed move to the login screen runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		LoginHomeActivity login = next(change, LoginHomeActivity.class);
		assertEquals(NEW_PHONE, RegisteredActivityTest.text(login, R.id.etHandphoneLogin_home));
		// The login screen logs in with the saved password under the new number.
		next(login, MainActivity.class);
		assertEquals(NEW_PHONE, GlobalVal.getGlobalVal(login).getLoginName());
	}

	@Test
	public void submitGoesByTheNumberInTheField() {
		openMainAsOwner();
		change = launch(ChangePhoneActivity.class);
		click(change, R.id.get_code_button);
		type(R.id.code_edit, code(OWNER_PHONE));
		click(change, R.id.next_button);
		type(R.id.mEdtTelphone, NEW_PHONE);
		click(change, R.id.get_new_code_button);
		type(R.id.note_code_edit, code(NEW_PHONE));
		// The number is edited after its code was asked for: the current number is no change.
		type(R.id.mEdtTelphone, OWNER_PHONE);
		// Putting the current number back in the field disables submit.
		assertFalse(change.findViewById(R.id.changephone_submit_button).isEnabled());
		// Another number is sent as typed, and the code sent to NEW_PHONE is not its code.
		type(R.id.mEdtTelphone, "13900005679");
		click(change, R.id.changephone_submit_button);
		waitForToast("验证码错误");
		assertEquals(View.VISIBLE, change.findViewById(R.id.change_phone_ly).getVisibility());
	}

	private String code(final String phone) {
		// Codes arrive asynchronously, so this polls until the server holds one for the number. It
		// returns the latest, so a second request replaces the first.
		waitUntil("the SMS code for " + phone, () -> ShopServer.lastSmsCode(phone) != null);
		return ShopServer.lastSmsCode(phone);
	}

	private void type(int id, String text) {
		((EditText) change.findViewById(id)).setText(text);
	}
}

/*
 * Covers the login screen: logging in and what it stores, rejected input, and the hotline dialog.
 * It also covers the work the screen starts in the background when it opens: a device report,
 * cached shop types and enumerations, and the update offer with its downloaded installer. Each
 * test launches a fresh LoginHomeActivity, and the helpers type into its fields and press login.
 * shows searches a view tree for visible text and is used to wait for server data on the main
 * screen.
 */
package com.talvelio.bproject.shop.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;
import com.talvelio.bproject.shop.bean.apiResultBean.BaseData4List;
import com.talvelio.bproject.shop.bean.apiResultBean.shop.ShopTypeResult;
import com.talvelio.bproject.shop.db.DaoFactory;
import com.talvelio.bproject.shop.db.common.enums.EnumsDao;
import com.talvelio.bproject.shop.pref.AppPreferences;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.util.StringUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

/** Jobs 2, 3, 80-84: the login screen, its hotline, and the work it does when it opens. */
public class LoginHomeActivityTest extends AppTestCase {

	/**
	 * The activity under test. type and logIn act on it, so each test assigns it first.
	 */
	private LoginHomeActivity login;

	/** Job 2 (and 83: the JPush alias is the phone). */
	@Test
	public void logInOpensMainWhoseCallsCarryTheToken() {
		login = launch(LoginHomeActivity.class);
		logIn(OWNER_PHONE, PASSWORD);
		MainActivity main = next(login, MainActivity.class);
		assertEquals("登录成功", latestToast());
		GlobalVal gv = GlobalVal.getGlobalVal(login);
		// The owner account is user 1 on the server, and a token must be stored after login.
		assertEquals("1", gv.getUserId());
		assertFalse(StringUtil.isEmpty(gv.getToken()));
		// The alias is read by reflection from the push library's static field.
		assertEquals(OWNER_PHONE, ReflectionHelpers.getStaticField(JPushInterface.class, "sAlias"));
		// The dashboard is served only to the session's token.
		waitUntil("the owner's shop", () -> shows(main.getWindow().getDecorView(), "王记便利店"));
		// The password and the token go over https.
		assertFalse(ShopServer.calledInClear("Shop/ShopUserVirtualImp/Login"));
		// The dashboard call must not go over plain http either.
		assertFalse(ShopServer.calledInClear("Shop/ShopUserVirtualImp/GetMainData"));
	}

	@Test
	public void emptyFieldShortPhoneAndWrongPasswordStayOnLogin() {
		login = launch(LoginHomeActivity.class);
		type(R.id.etHandphoneLogin_home, OWNER_PHONE);
		// With only the phone filled in, the login button stays disabled.
		assertFalse(login.findViewById(R.id.btLogin_home).isEnabled());
		// A ten-digit number is rejected locally with a toast.
		logIn("1380000000", PASSWORD);
		assertEquals(login.getString(R.string.registered_error_message1), latestToast());
		logIn(OWNER_PHONE, "654321");
		waitForToast("密码错误");
		// Neither failure starts another activity or stores a token.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(StringUtil.isEmpty(GlobalVal.getGlobalVal(login).getToken()));
	}

	/** Job 3. */
	@Test
	public void hotlineAsksThenCalls() {
		login = launch(LoginHomeActivity.class);
		click(login, R.id.tvDialLogin_home);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.dialog_sure_hava_a_call),
				((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// The right button confirms, and the call goes straight out as ACTION_CALL.
		dialog.findViewById(R.id.dialog_btn_right).performClick();
		Intent call = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-00000000", call.getDataString());
	}

	/** Job 80. */
	@Test
	public void reportsTheDevice() {
		login = launch(LoginHomeActivity.class);
		// The report is sent in the background when the screen opens, so the test polls the server
		// until one arrives.
		waitUntil("the device report", () -> ShopServer.lastReport() != null);
		JsonObject report = JsonParser.parseString(ShopServer.lastReport()).getAsJsonObject();
		assertEquals("S", report.get("ClientType").getAsString());
		assertEquals(Build.MODEL, report.get("Model").getAsString());
		assertEquals(Build.BRAND, report.get("Brand").getAsString());
		// The device report must not go over plain http either.
		assertFalse(ShopServer.calledInClear("Basics/SystemVirtualImp/MobileSystem"));
	}

	/** Job 81: cached as ShopEditFragment reads it back. */
	@Test
	public void cachesTheShopTypes() {
		login = launch(LoginHomeActivity.class);
		final AppPreferences pref = new AppPreferences(login);
		// Polls until the cached JSON holds a known type name, then parses it with the same bean
		// that reads it back.
		waitUntil("the shop types", () -> pref.getShopType().contains("便利店"));
		List<?> types = BaseData4List.fromJson(pref.getShopType(), ShopTypeResult.class).getData();
		// There are four types, and the second entry must carry id 2.
		assertEquals(4, types.size());
		assertEquals("超市", ((ShopTypeResult) types.get(1)).getText());
		assertEquals(2, ((ShopTypeResult) types.get(1)).getShopTypeId());
	}

	/** Job 82. */
	@Test
	public void cachesTheEnumerations() {
		login = launch(LoginHomeActivity.class);
		final EnumsDao dao = DaoFactory.getEnumInstance(login);
		// The null check covers polls made before any data is saved, and the size of 5 waits for
		// the full bank list.
		waitUntil("the banks", () -> dao.getEnumDataByKey("OpeningBbank") != null
				&& dao.getEnumDataByKey("OpeningBbank").size() == 5);
		// The clerk positions are expected to be cached by the time the banks are.
		assertEquals(3, dao.getEnumDataByKey("ClerkPosition").size());
		assertEquals("中国工商银行", dao.getEnumDataByKey("OpeningBbank").get(0).getText());
	}

	/** Job 84. */
	@Test
	public void offersTheNewerVersionAndInstallsItsDownload() throws Exception {
		login = launch(LoginHomeActivity.class);
		waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog title carries the newer version number.
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] install = { null };
		// The assignment inside the condition keeps the intent, because getNextStartedActivity
		// removes it from the shadow's queue.
		waitUntil("the installer", () -> (install[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The installer intent's data is a file path. The file's bytes must be the package text
		// the server served.
		File apk = new File(install[0].getData().getPath());
		assertEquals("shop app package, version 1.1",
				new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	private void logIn(String phone, String password) {
		type(R.id.etHandphoneLogin_home, phone);
		type(R.id.etPassW_home, password);
		// Typing both fields before the click matters, because the button's enabled state depends
		// on them.
		click(login, R.id.btLogin_home);
	}

	/**
	 * A depth-first search over the tree. A TextView with the exact text counts only if isShown is
	 * true. A hidden match returns false, and the search goes on with its siblings.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view.isShown();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}

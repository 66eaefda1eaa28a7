package com.talvelio.bproject.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talvelio.bproject.shop.activity.login.LoginWelcomeActivity;
import com.talvelio.bproject.shop.app.api.BaseApiManager;
import com.talvelio.bproject.shop.db.XUtilDBHelper;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.pref.SettingMgr;
import com.talvelio.bproject.shop.util.scanbar.CaptureActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/**
 * Base of the job tests: the stand-in server (one per JVM, seed reloaded for each test), the
 * app's singletons dropped so that they bind to this test's application, and waiting on the
 * main looper until the server's answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** The seeded shop owner (stubs/server/shopserver/seed.json). */
	public static final String OWNER_PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	@Before
	public void resetApp() {
		ShopServer.start();
		ShopServer.reset();
		ReflectionHelpers.setStaticField(BaseApiManager.class, "uniqueInstance", null);
		ReflectionHelpers.setStaticField(XUtilDBHelper.class, "helper", null);
		ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingMgr.class, "instance", null);
		ReflectionHelpers.setStaticField(CaptureActivity.class, "sInstance", null);
		ShadowToast.reset();
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds (server answers come from other threads). */
	public static void waitUntil(String what, Condition condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper for the given real time. */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(final String text) {
		waitUntil("toast " + text, new Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the activity starts another one, and opens that one. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(final Activity from, Class<T> expected) {
		final Intent[] started = {null};
		waitUntil(expected.getSimpleName() + " started", new Condition() {
			public boolean holds() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertNotNull(started[0].getComponent());
		if (!expected.getName().equals(started[0].getComponent().getClassName()))
			fail("started " + started[0].getComponent().getClassName() + ", not " + expected.getName());
		return launch(expected, started[0]);
	}

	/** A login saved on an earlier run, as LoginHomeActivity keeps it. */
	public static void saveLogin(String phone, String password) {
		GlobalVal gv = new GlobalVal();
		gv.setLoginName(phone);
		gv.setPassword(password);
		gv.setUserId("0");
		GlobalVal.setGlobalVal(gv, RuntimeEnvironment.getApplication());
	}

	/** The app launched with the owner's saved login: auto-login, then the main screen. */
	public static MainActivity openMainAs(String phone) {
		saveLogin(phone, PASSWORD);
		LoginWelcomeActivity welcome = launch(LoginWelcomeActivity.class);
		return next(welcome, MainActivity.class);
	}

	public static MainActivity openMainAsOwner() {
		return openMainAs(OWNER_PHONE);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
	}
}

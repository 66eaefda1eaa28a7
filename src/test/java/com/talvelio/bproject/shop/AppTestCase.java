/*
 * Base class for Robolectric tests of the app against ShopServer. resetApp runs before each test
 * and restores the server's data and the app's static state. The helpers drive the main looper in
 * real time, because replies are posted from the HttpUtils and BitmapUtils worker pools, and
 * finishRequests waits for those pools to drain after each test. launch, next and openMainAs chain
 * screens the way a user reaches them.
 */
package com.talvelio.bproject.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.talvelio.bproject.shop.activity.BaseActivity;
import com.talvelio.bproject.shop.activity.login.LoginWelcomeActivity;
import com.talvelio.bproject.shop.app.api.BaseApiManager;
import com.talvelio.bproject.shop.db.XUtilDBHelper;
import com.talvelio.bproject.shop.event.EventBus;
import com.talvelio.bproject.shop.pref.GlobalVal;
import com.talvelio.bproject.shop.pref.SettingMgr;
import com.talvelio.bproject.shop.util.scanbar.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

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
		// start is called before every test; reset then reloads the seed so each test sees the
		// same data.
		ShopServer.start();
		ShopServer.reset();
		// Singletons would keep the previous test's application; nulling them makes each one be
		// built again for this test.
		ReflectionHelpers.setStaticField(BaseApiManager.class, "uniqueInstance", null);
		ReflectionHelpers.setStaticField(XUtilDBHelper.class, "helper", null);
		ReflectionHelpers.setStaticField(EventBus.class, "instance", null);
		ReflectionHelpers.setStaticField(SettingMgr.class, "instance", null);
		ReflectionHelpers.setStaticField(CaptureActivity.class, "sInstance", null);
		ShadowToast.reset();
		// waitForToast's cursor starts over for each test.
		sMatchedToast = null;
		((List<?>) ReflectionHelpers.getStaticField(BaseActivity.class, "mActivitys")).clear();
		// BaseActivity's static activity list, cleared just above, and these fragments would
		// otherwise still hold the previous test's screens.
		GlobalVal.fragments.clear();
		ReflectionHelpers.setStaticField(MainActivity.class, "mFlag", "");
	}

	/**
	 * Lets the requests still on their way finish now: their answers are then dropped with this
	 * test's main looper instead of landing in the next test's.
	 */
	@After
	public void finishRequests() throws InterruptedException {
		// Waits at most 15 s and does not fail if the pools are still busy then.
		long end = System.currentTimeMillis() + 15000;
		while (!requestsDone() && System.currentTimeMillis() < end)
			Thread.sleep(10);
	}

	/** No request of the app (HttpUtils) and no image load (BitmapUtils) is queued or running. */
	public static boolean requestsDone() {
		for (Class<?> c : new Class<?>[] { HttpUtils.class, BitmapUtils.class }) {
			// Both libraries run their work on a static EXECUTOR pool; a queued or running task
			// means an answer may still be posted.
			ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(c, "EXECUTOR");
			if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
				return false;
		}
		return true;
	}

	/** Runs the main looper until every request sent has been answered and its answer shown. */
	public static void settle() {
		waitUntil("the answers to all requests", new Condition() {
			int quiet;

			public boolean holds() {
				// Two quiet polls in a row are required, because a reply handled during one idle()
				// may queue a new request just after the first check.
				quiet = requestsDone() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
				return quiet >= 2;
			}
		});
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds (server answers come from other threads). */
	public static void waitUntil(String what, Condition condition) {
		// Fails the test with the description after 15 s of real time.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Tasks run before each check, so a condition already met after idling passes without
			// sleeping.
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
		// Only the last toast; waitForToast searches the whole list.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The toast that waitForToast found last in this test. */
	private static Toast sMatchedToast;

	/**
	 * Waits until a toast with this text has been shown after the one the previous call found
	 * (a later toast may already cover it).
	 */
	public static void waitForToast(final String text) {
		waitUntil("toast " + text, new Condition() {
			public boolean holds() {
				List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
				// indexOf gives -1 for null, so the first search in a test starts at the first
				// toast, and later searches start after the toast found last. Example: with toasts
				// A, B, A shown and "A" matched at index 0, the next waitForToast("A") matches
				// index 2.
				for (int i = shown.indexOf(sMatchedToast) + 1; i < shown.size(); i++) {
					// The text is read from the shadow's field named text.
					if (text.equals(ReflectionHelpers.getField(shadowOf(shown.get(i)), "text"))) {
						sMatchedToast = shown.get(i);
						return true;
					}
				}
				return false;
			}
		});
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		// setup() runs the activity through create, start and resume.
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
				// getNextStartedActivity removes the intent it returns, so each started activity
				// is seen once.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertNotNull(started[0].getComponent());
		// A different activity fails the test with both class names.
		if (!expected.getName().equals(started[0].getComponent().getClassName()))
			fail("started " + started[0].getComponent().getClassName() + ", not " + expected.getName());
		// The started intent is passed on, so the new activity gets its extras.
		return launch(expected, started[0]);
	}

	/** A login saved on an earlier run, as LoginHomeActivity keeps it. */
	public static void saveLogin(String phone, String password) {
		GlobalVal gv = new GlobalVal();
		gv.setLoginName(phone);
		gv.setPassword(password);
		// Stored for the test application through GlobalVal.setGlobalVal, with a user id of "0".
		gv.setUserId("0");
		GlobalVal.setGlobalVal(gv, RuntimeEnvironment.getApplication());
	}

	/**
	 * The app launched with the owner's saved login: auto-login, then the main screen once its
	 * first loads have answered.
	 */
	public static MainActivity openMainAs(String phone) {
		saveLogin(phone, PASSWORD);
		// The welcome screen must start MainActivity itself; next fails after 15 s otherwise.
		LoginWelcomeActivity welcome = launch(LoginWelcomeActivity.class);
		MainActivity main = next(welcome, MainActivity.class);
		// Waits until the main screen's first requests have answered and their answers are shown.
		settle();
		return main;
	}

	public static MainActivity openMainAsOwner() {
		return openMainAs(OWNER_PHONE);
	}

	/** Opens the header's search box, types the text and searches. */
	public static void search(View screen, String text) {
		// The header's right image opens the search box, and right_action runs the search.
		screen.findViewById(R.id.right_image).performClick();
		((EditText) screen.findViewById(R.id.search_edit)).setText(text);
		screen.findViewById(R.id.right_action).performClick();
	}

		public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The failure message names the missing id.
		assertNotNull("no view " + id, view);
		view.performClick();
	}

	/**
	 * Waits until ClipImageActivity shows the photo (loaded on a background thread) and has laid
	 * out its crop frame, as a user sees it before confirming.
	 */
	public static void waitForPhotoToCrop(final Activity clip) {
		waitUntil("the photo to crop", new Condition() {
			public boolean holds() {
				// The layout counts as ready once it holds three children.
				return ((ViewGroup) clip.findViewById(R.id.id_clipImageLayout)).getChildCount() == 3;
			}
		});
		// Unlike idleFor in this class, this advances the looper's clock by 100 ms without real
		// waiting, so delayed layout steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The list's rows holding a view with this id, laid out tall enough to show them all. */
	public static List<View> rowsWith(ListView lv, int id) {
		// 50 ms of real time lets the adapter's posted updates run first.
		idleFor(50);
		// A fixed 480 x 3000 layout makes the ListView create a child for every row that fits;
		// rows below 3000 pixels are not returned.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 3000);
		List<View> rows = new ArrayList<View>();
		// Only rows that contain the id are kept, so rows of other kinds are left out.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (lv.getChildAt(i).findViewById(id) != null)
				rows.add(lv.getChildAt(i));
		return rows;
	}
}

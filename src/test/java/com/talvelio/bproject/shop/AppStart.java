/*
 * Robolectric test that walks the app from its launcher activity, printing each screen's visible
 * texts and any toasts. start opens the first activity, waits for the next one it starts, and
 * opens that, up to six screens. When a screen starts nothing but has the login button and
 * start.phone is set, it types the phone and password and clicks once. open and waitForNext run
 * the main looper in real time, so replies posted from other threads are shown.
 */
package com.talvelio.bproject.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * README's start: starts the stand-in server, then the app from the manifest's launcher in
 * Robolectric, and prints each screen that opens with the texts on it. With
 * -Dstart.phone=... -Dstart.password=... it types them on the login screen and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ShopServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent from the manifest names the first activity to open.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = open(intent);
		String phone = System.getProperty("start.phone");
		// At most six screens are opened, so a cycle between screens still ends.
		for (int screens = 0; screens < 6; screens++) {
			Intent next = waitForNext(activity);
			// Login is tried only when nothing else started, and only once, since phone is set to
			// null after the click.
			if (next == null && phone != null && activity.findViewById(R.id.btLogin_home) != null) {
				((EditText) activity.findViewById(R.id.etHandphoneLogin_home)).setText(phone);
				((EditText) activity.findViewById(R.id.etPassW_home)).setText(System.getProperty("start.password", ""));
				System.out.println("-- login as " + phone);
				activity.findViewById(R.id.btLogin_home).performClick();
				phone = null;
				next = waitForNext(activity);
			}
			// Stops when a screen starts nothing within about 5 s.
			if (next == null)
				break;
			activity = open(next);
		}
	}

	private Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() drives the activity through create, start and resume. A second of looper time
		// then lets its first timers and replies show before printing.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle(1000);
		System.out.println("== " + cls.getSimpleName());
		print(activity.getWindow().getDecorView(), "   ");
		return activity;
	}

	/** The next activity that this one starts, within 5 s of real time (timers, server replies). */
	private Intent waitForNext(Activity activity) throws InterruptedException {
		// 100 rounds of 50 ms make the 5 s limit.
		for (int i = 0; i < 100; i++) {
			idle(50);
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null) {
				System.out.println("   toast: " + toast);
				// Reset so the same toast is not printed again in the next round; only the latest
				// toast of each round is seen.
				ShadowToast.reset();
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			// getNextStartedActivity consumes the intent; one without a component is skipped.
			if (next != null && next.getComponent() != null)
				return next;
		}
		return null;
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			// Runs what is due on the main looper, then sleeps so background threads can post more
			// before the deadline.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	private static void print(View view, String indent) {
		// An invisible view hides its whole subtree, so its children are not printed either.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// Text is printed as is; an empty field prints its hint in brackets instead.
			if (text != null && text.length() > 0)
				System.out.println(indent + text);
			else if (hint != null && hint.length() > 0)
				System.out.println(indent + "[" + hint + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent);
		}
	}
}

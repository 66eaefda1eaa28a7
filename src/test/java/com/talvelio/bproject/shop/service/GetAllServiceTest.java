/*
 * Runs GetAllService by hand under Robolectric. The intent that opening the main screen started is
 * taken from the shadow application, the service is built from it and given start commands, and
 * orders are added to ShopServer. The main looper is then moved on 10 s so that the next poll
 * runs. Each test first visits the order tab once and returns home, then reads the tab badge or
 * the text of notification 123. Every test destroys the service it built before it ends.
 */
package com.talvelio.bproject.shop.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talvelio.bproject.shop.AppTestCase;
import com.talvelio.bproject.shop.MainActivity;
import com.talvelio.bproject.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Job 79: the poll of new orders every 10 s, with the order tab's badge and a notification; one
 * poll however often the service starts, and every page of what changed.
 */
public class GetAllServiceTest extends AppTestCase {

	@Test
	public void aNewOrderShowsWithinOnePollWithBadgeAndNotification() {
		ShopServer.setOrderState(1001, 100000303);
		ShopServer.setOrderState(1002, 100000303);
		MainActivity main = openMainAsOwner();
		// Robolectric records started services without running them, so this intent is what the
		// service is built from below.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GetAllService.class.getName(), started.getComponent().getClassName());
		click(main, R.id.bottom_item_2);
		settle();
		click(main, R.id.bottom_item_1);
		View badge = main.findViewById(R.id.bottom_item_2).findViewById(R.id.msg_tab_tv);
		// With both seeded orders in this state the badge is hidden, so the order added later is
		// the only one counted as new.
		assertEquals(View.GONE, badge.getVisibility());

		ServiceController<GetAllService> service = Robolectric.buildService(GetAllService.class, started).create()
				.startCommand(0, 1);
		settle();
		ShopServer.addOrder(1, 4, "农夫山泉 550ml", 2, 2.0);
		// Advancing the main looper's clock by the poll interval runs the poll that is due then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(123);
		assertNotNull(notification);
		assertEquals("您有1个新订单，请及时处理", shadowOf(notification).getContentText().toString());
		service.destroy();

		click(main, R.id.bottom_item_2);
		waitUntil("the new order", () -> main.findViewById(R.id.unaccepty_count_tv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void startedAgainItStillPollsOnce() {
		ServiceController<GetAllService> service = pollOnTheHomeTab();
		// A second start command with a new start id must not add a second poll, so the
		// notification still counts the one order once.
		start(service, 2);
		ShopServer.addOrder(1, 4, "农夫山泉 550ml", 2, 2.0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		settle();
		assertEquals("您有1个新订单，请及时处理", notificationText());
		service.destroy();
	}

	@Test
	public void moreNewOrdersThanOnePageAreAllFetched() {
		ServiceController<GetAllService> service = pollOnTheHomeTab();
		// All 51 orders must be counted, so the poll has to fetch past its first page.
		for (int i = 0; i < 51; i++)
			ShopServer.addOrder(1, 4, "农夫山泉 550ml", 2, 2.0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		settle();
		assertEquals("您有51个新订单，请及时处理", notificationText());
		service.destroy();
	}

	/** The main screen on its home tab, the orders synced once, and the service's first poll answered. */
	private static ServiceController<GetAllService> pollOnTheHomeTab() {
		MainActivity main = openMainAsOwner();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		click(main, R.id.bottom_item_2);
		settle();
		click(main, R.id.bottom_item_1);
		ServiceController<GetAllService> service = Robolectric.buildService(GetAllService.class, started).create();
		start(service, 1);
		return service;
	}

	/** Starts the service and waits for the answers to the poll that its own thread begins. */
	private static void start(ServiceController<GetAllService> service, int startId) {
		service.startCommand(0, startId);
		// The poll begun at start runs on the looper kept in the service's mServiceLooper field,
		// which is idled here. settle then lets the answers reach the main thread.
		shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
		settle();
	}

	private static String notificationText() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(shadowOf(nm).getNotification(123)).getContentText().toString();
	}
}

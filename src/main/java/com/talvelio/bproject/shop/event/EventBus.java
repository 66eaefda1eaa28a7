/*
 * Keeps one shared list of subscriber objects and, for each posted event, finds onEventUI methods
 * by reflection and calls them. register and unregister change the list under the instance lock,
 * while deliver works from a copy, so subscribers may register or unregister during delivery. An
 * exception thrown inside a subscriber stops the round and comes out of post, or out of the main
 * looper for posts from other threads.
 */
package com.talvelio.bproject.shop.event;

import android.os.Handler;
import android.os.Looper;

import com.talvelio.bproject.shop.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands each posted event to every registered object that has a public method
 * onEventUI(T) whose parameter type accepts the event. Delivery is on the main thread: at once when
 * posted from it, otherwise through the main looper.
 */
public class EventBus {

	private static final String TAG = LogUtil.makeLogTag("BProject.shop", EventBus.class);

	private static final String METHOD_NAME = "onEventUI";

	private static EventBus instance;

	/**
	 * Compared by identity (==), not equals, in register and unregister.
	 */
	private final List<Object> subscribers = new ArrayList<Object>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private EventBus() {
	}

	public static synchronized EventBus getInstatnce() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	/**
	 * Registering the same object again changes nothing.
	 */
	public synchronized void register(Object subscriber) {
		for (Object o : subscribers) {
			if (o == subscriber) {
				return;
			}
		}
		subscribers.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		// Walks backwards so removing an entry does not skip the next one.
		for (int i = subscribers.size() - 1; i >= 0; i--) {
			if (subscribers.get(i) == subscriber) {
				subscribers.remove(i);
			}
		}
	}

	public void post(final Object event) {
		// On the main thread post returns only after every subscriber has run; from other threads
		// it returns at once.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(event);
				}
			});
		}
	}

	private void deliver(Object event) {
		List<Object> targets;
		synchronized (this) {
			// Snapshot taken under the lock, so changes to the list during delivery cannot disturb
			// the loop.
			targets = new ArrayList<Object>(subscribers);
		}
		for (Object subscriber : targets) {
			// A subscriber unregistered by an earlier one in this round gets nothing more.
			synchronized (this) {
				if (!subscribers.contains(subscriber)) {
					continue;
				}
			}
			// getMethods lists only public methods, inherited ones included, so a private or
			// protected onEventUI is never found; a method taking Object receives every event, and
			// several matching overloads are all called.
			for (Method method : subscriber.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (METHOD_NAME.equals(method.getName()) && types.length == 1
						&& types[0].isInstance(event)) {
					invoke(method, subscriber, event);
				}
			}
		}
	}

	private void invoke(Method method, Object subscriber, Object event) {
		try {
			// Lets calls reach public methods of classes that are not themselves public, such as
			// anonymous subscribers.
			method.setAccessible(true);
			method.invoke(subscriber, event);
		} catch (IllegalAccessException e) {
			// An access failure is only logged; the remaining subscribers still get the event.
			LogUtil.e(TAG, "" + e.getMessage());
		} catch (InvocationTargetException e) {
			// The subscriber's own failure is thrown on, as if it had been called directly.
			Throwable cause = e.getCause();
			// Rethrowing here ends delivery to the rest of this round.
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}

/*
 * Runs each named JUnit class in turn on a daemon thread and adds up their failures, turning a
 * crash or any failure into an exception from main so the exec run ends in error. main hands the
 * arguments to runAll and waits for the thread. The two one-element arrays carry the count and any
 * throwable out of the anonymous Runnable.
 */
package com.talvelio.bproject.shop;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs Robolectric classes outside Surefire (README's start: mvn -q test-compile exec:java@start).
 * Arguments: class names.
 */
public class RunRobolectric {
	public static void main(final String[] args) throws Exception {
		// Robolectric's main thread is a non-daemon thread that never ends; exec:java joins every
		// non-daemon thread, so everything runs on a daemon thread.
		final int[] failures = {-1};
		final Throwable[] error = {null};
		Thread runner = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					failures[0] = runAll(args);
				} catch (Throwable t) {
					error[0] = t;
				}
			}
		}, "robolectric-runner");
		runner.setDaemon(true);
		// Passes on the caller's context class loader, which runAll uses to load the test classes.
		runner.setContextClassLoader(Thread.currentThread().getContextClassLoader());
		runner.start();
		// join returns as soon as runAll ends, even though Robolectric's own looper thread keeps
		// running.
		runner.join();
		// A crash is checked first, so its cause is reported instead of the -1 count.
		if (error[0] != null)
			throw new IllegalStateException("runner crashed", error[0]);
		if (failures[0] != 0)
			throw new IllegalStateException(failures[0] + " failed");
	}

	static int runAll(String[] args) throws Exception {
		int failures = 0;
		for (String name : args) {
			// Static initializers run now. An unknown name throws, which ends the whole run
			// through error[0] and skips the remaining classes.
			Class<?> c = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
			Result r = new JUnitCore().run(Request.aClass(c));
			for (Failure f : r.getFailures())
				System.out.println("FAILED " + f.getTestHeader() + ": " + f.getTrace());
			// Failures add up across classes; 2 in one class and 1 in another give "3 failed".
			failures += r.getFailureCount();
		}
		return failures;
	}
}

/*
 * Process-wide hook for uncaught exceptions, kept as a lazily created singleton. init installs it
 * as the default handler and remembers the previous one. On a crash it logs the thread name,
 * package name and stack trace, then hands the exception to that previous handler.
 */
package com.talvelio.bproject.shop.app;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was in
 * place before init (normally the system's, which ends the process).
 */
public class CrashHandler implements UncaughtExceptionHandler {

	private static final String TAG = AppApplication.PROJECT_NAME + "_CrashHandler";

	private static CrashHandler instance;

	private UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private CrashHandler() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Used only to put the package name in the log line.
		mContext = context;
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own predecessor.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		Log.e(TAG, "crash in thread " + thread.getName() + " of "
				+ (mContext == null ? "" : mContext.getPackageName()) + "\n" + writer);
		// With no earlier handler, the exception is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}

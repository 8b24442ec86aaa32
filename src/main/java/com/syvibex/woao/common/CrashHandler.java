/*
 * Installs itself as the process-wide handler for uncaught exceptions. It logs each exception with
 * the thread name, then passes it on to the handler that was installed before. Obtain it through
 * getInstance and call init once at startup.
 */
package com.syvibex.woao.common;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}

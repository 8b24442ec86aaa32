/*
 * Keeps a process-wide list of live activities in creation order, so the last entry is the screen
 * on top. BaseActivity adds each activity in onCreate and removes it in onDestroy. AppExit
 * finishes everything still listed. Every read and write of the list is synchronized on the single
 * instance.
 */
package com.syvibex.woao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理：BaseActivity在onCreate入栈、onDestroy出栈
 */
public class AppManager {

	private static AppManager instance;
	/**
	 * Oldest first; removeActivity takes an activity out of any position, not only the top.
	 */
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 栈顶Activity，栈空时为null */
	public synchronized Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
	}

	/**
	 * 结束所有Activity。不结束进程：调用者随后会打开登录页或自己结束进程。
	 * 可在工作线程调用，此时结束动作交给主线程。
	 */
	public void AppExit(Context context, boolean isBackground) {
		// Away from the main thread, the finishing is posted to the main looper and happens later;
		// on the main thread it happens before AppExit returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					finishAllActivity();
				}
			});
		} else {
			finishAllActivity();
		}
	}

	private void finishAllActivity() {
		List<Activity> list;
		synchronized (this) {
			// The list is copied and cleared under the lock, and finish is called outside it;
			// removeActivity calls that come later from onDestroy then find nothing to remove.
			list = new ArrayList<Activity>(activityStack);
			activityStack.clear();
		}
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}

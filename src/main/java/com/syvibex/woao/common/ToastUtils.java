/*
 * Shows short or long toasts and does nothing when the context is null.
 */
package com.syvibex.woao.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具，context为null时不提示
 */
public class ToastUtils {

	public static void showShort(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		// The null check is needed here too, because resolving the string resource needs the
		// context before show runs.
		if (context != null) {
			show(context, context.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	public static void showLong(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	private static void show(Context context, CharSequence text, int duration) {
		if (context != null) {
			Toast.makeText(context, text, duration).show();
		}
	}
}

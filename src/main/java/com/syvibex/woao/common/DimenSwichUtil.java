/*
 * Converts dp to pixels by delegating to ScreenUtils.dipToPx, with the same rounding.
 */
package com.syvibex.woao.common;

import android.content.Context;

/**
 * dp转px
 */
public class DimenSwichUtil {

	public static int dip2px(Context context, float dpValue) {
		return ScreenUtils.dipToPx(context, dpValue);
	}
}

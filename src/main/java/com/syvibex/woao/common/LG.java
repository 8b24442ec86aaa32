/*
 * Forwards messages to android.util.Log, either under the fixed tag "tag" or under a tag the
 * caller supplies. Every call is dropped while the static isDebug flag is false, and false is its
 * starting value.
 */
package com.syvibex.woao.common;

import android.util.Log;

/**
 * 调试信息
 */
public class LG {
    public static boolean isDebug = false;
    public static final String TAG = "tag";

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void w(String msg) {
        if (isDebug)
            Log.w(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

}

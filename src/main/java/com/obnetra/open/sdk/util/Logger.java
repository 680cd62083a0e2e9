/*
 * Thin wrappers over android.util.Log: error logs under the caller's tag and debug under the fixed
 * tag MSdk.
 */
package com.obnetra.open.sdk.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "MSdk";

    public static boolean enabled = false;

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}

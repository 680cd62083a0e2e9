/*
 * Holds the application context for the SDK. SpUtils opens its preferences through this context,
 * so init must run before any preference read or write; AppActivity calls it in onCreate.
 */
package com.obnetra.open.sdk;

import android.content.Context;

import com.obnetra.open.sdk.util.SpUtils;

public class MConfigure {
    private static Context context;

    /**
     * Keeps the application context and stores appId where ShareHandler reads it.
     */
    public static void init(Context ctx, String appId) {
        context = ctx.getApplicationContext();
        SpUtils.getInstance().putString("", appId);
    }

    public static Context getContext() {
        return context;
    }
}

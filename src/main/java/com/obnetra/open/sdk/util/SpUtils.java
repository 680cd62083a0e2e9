/*
 * Reads and writes strings in the private preferences file obnetra_open_sdk. The file is looked up
 * afresh on every call through MConfigure's context, so the lookup fails unless MConfigure.init
 * has run.
 */
package com.obnetra.open.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnetra.open.sdk.MConfigure;

public class SpUtils {
    private static final SpUtils instance = new SpUtils();

    public static SpUtils getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return MConfigure.getContext().getSharedPreferences("obnetra_open_sdk", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to reads at once.
        preferences().edit().putString(key, value).apply();
    }

    public void clear() {
        preferences().edit().clear().apply();
    }
}

/*
 * Keeps one process-wide instance tied to the application context, and writeData stores a boolean
 * in its preferences.
 */
package com.talmezo.festsrch.festxnx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in the SharedPreferences file "shared_config".
 */
public class SharedConfig {
    private static SharedConfig instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedConfig(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("shared_config", Context.MODE_PRIVATE);
    }

    public static synchronized SharedConfig getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compares by identity, so a different application context object replaces the cached
        // instance.
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedConfig(appContext);
        }
        return instance;
    }

    public void writeData(String key, boolean value) {
        // apply writes to disk in the background, while later reads through these preferences see
        // the value at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}

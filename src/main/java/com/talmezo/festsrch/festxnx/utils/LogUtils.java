package com.talmezo.festsrch.festxnx.utils;

import android.content.Context;
import android.util.Log;

/**
 * Debug log under one tag. Nothing is logged unless init turned debug on.
 */
public class LogUtils {
    private static String tag = "LogUtils";
    private static boolean debug = false;

    public static void init(Context context, String logTag, boolean isDebug) {
        tag = logTag;
        debug = isDebug;
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}

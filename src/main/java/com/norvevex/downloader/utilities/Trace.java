package com.norvevex.downloader.utilities;

import android.util.Log;

public class Trace {
    private static final String TAG = "downloader";

    /**
     * Log refuses a null message, and exception messages can be null, so it is logged as "null".
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

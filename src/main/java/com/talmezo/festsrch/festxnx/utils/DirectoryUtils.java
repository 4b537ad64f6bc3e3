package com.talmezo.festsrch.festxnx.utils;

import android.content.Context;
import android.os.Environment;

public class DirectoryUtils {

    /**
     * The root of the shared external storage, e.g. /storage/emulated/0.
     */
    public static String getDefaultStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

package com.talmezo.festsrch.festxnx.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class BitmapUtils {

    /**
     * Asks the media scanner to index the new file at path, so galleries show it.
     */
    public static void updateResources(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}

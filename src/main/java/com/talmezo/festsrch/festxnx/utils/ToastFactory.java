/*
 * Shows a message at once as a toast, short or long, through Toast.makeText with the context and
 * text the caller gives.
 */
package com.talmezo.festsrch.festxnx.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

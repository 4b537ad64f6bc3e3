package com.talmezo.festsrch.festxnx.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommandAppUtil {

    /**
     * Opens the store page of packageName: the store app when there is one, else the web page.
     * With no handler for either, nothing happens.
     */
    public static void command(Context context, String packageName) {
        if (!open(context, "market://details?id=" + packageName)) {
            open(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static boolean open(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

// Stand-in for com.pesonal.adsdk.myActivities.Common (an ad service's helpers): the plain rate, share and
// privacy-policy intents; no gift offers.
package com.pesonal.adsdk.myActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pesonal.adsdk.AppManage;

public class Common {

    public static void rateApp(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        start(activity, intent);
    }

    /** Opens the link stored in pref "privacy_policy"; nothing when none is stored. */
    public static void privacyPolicy(Activity activity) {
        String link = activity.getSharedPreferences(AppManage.PREF_NAME, Context.MODE_PRIVATE).getString("privacy_policy", "");
        if (!link.isEmpty()) start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static boolean checkGifViewVisivbleOrNot(Activity activity) { return false; }
    public static void showGiftDialog(Activity activity) { }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

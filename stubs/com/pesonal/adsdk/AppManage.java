// Stand-in for com.pesonal.adsdk.AppManage (an ad service's manager): shows no ads and makes no network
// call; settings are read from the preferences file PREF_NAME, which the real service fills from its server.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppManage {
    public static final String PREF_NAME = "ad_pref";
    public static SharedPreferences mysharedpreferences;
    public static String Strcheckad = "";
    public static int app_adShowStatus = 1;
    public static String[] ADMOB_B = {""};
    public static String[] FACEBOOK_B = {""};
    public static String[] ADMOB_N = {""};
    public static String[] FACEBOOK_N = {""};
    private static AppManage instance;

    /** Also (re)opens mysharedpreferences and reads app_adShowStatus (an int, default 1). */
    public static AppManage getInstance(Context context) {
        mysharedpreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        app_adShowStatus = mysharedpreferences.getInt("app_adShowStatus", 1);
        if (instance == null) instance = new AppManage();
        return instance;
    }

    public void loadInterstitialAd(Activity activity) { }
    public void ShowInterstitialAdsOnCreate(Activity activity) { }
    public void showBanner(ViewGroup container, String admobId, String facebookId) { }
    public void showNative(ViewGroup container, String admobId, String facebookId) { }

    /** Closes the activity; the real service may show an interstitial first. */
    public void CloseActivityWithAds(Activity activity, String showAd) {
        activity.finish();
    }

    /** Pref "more_apps": a JSON array of {"app_name", "app_packageName"}; empty list when none. */
    public List<MoreApp_Data> get_SPLASHMoreAppData() {
        List<MoreApp_Data> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(mysharedpreferences.getString("more_apps", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new MoreApp_Data(o.optString("app_name"), o.optString("app_packageName")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

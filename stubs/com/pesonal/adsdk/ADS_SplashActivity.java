// Stand-in for com.pesonal.adsdk.ADS_SplashActivity (an ad service's splash base): no network. ADSinit
// answers from what the server would have stored in AppManage's preferences.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ADS_SplashActivity extends AppCompatActivity {

    /**
     * "update_link" set: onUpdate(link); else "redirect_link" set: onRedirect(link); else
     * onGetExtradata with the "extra_data" JSON object when one is stored, then onSuccess.
     * versionCode is not used: the stored update link already says an update is due.
     */
    public void ADSinit(Activity activity, int versionCode, getDataListner listner) {
        AppManage.getInstance(activity);
        SharedPreferences pref = AppManage.mysharedpreferences;
        String update = pref.getString("update_link", "");
        String redirect = pref.getString("redirect_link", "");
        String extra = pref.getString("extra_data", "");
        if (!update.isEmpty()) {
            listner.onUpdate(update);
        } else if (!redirect.isEmpty()) {
            listner.onRedirect(redirect);
        } else {
            if (!extra.isEmpty()) {
                try {
                    listner.onGetExtradata(new JSONObject(extra));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            listner.onSuccess();
        }
    }
}

// Stand-in for com.pesonal.adsdk.getDataListner (an ad service's init callbacks); see ADS_SplashActivity.
package com.pesonal.adsdk;

import org.json.JSONObject;

public abstract class getDataListner {
    public abstract void onSuccess();
    public abstract void onUpdate(String url);
    public abstract void onRedirect(String url);
    public abstract void onReload();
    public abstract void onGetExtradata(JSONObject extraData);
}

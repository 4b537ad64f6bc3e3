/*
 * Sets up the home screen and, when the ad settings loaded at splash turn this screen's
 * interstitial on, loads one and may show it at once. Each of the four buttons opens its screen;
 * My videos and Downloading both open VideoManageActivity on different tabs.
 */
package com.talmezo.festsrch.festxnx.activity;

import android.content.Intent;
import android.view.View;

import com.pesonal.adsdk.AppManage;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.base.DefaultBaseActivity;
import com.talmezo.festsrch.festxnx.localAd.SplashActivity;

/**
 * Home screen: the way to My videos, Downloading, Settings and Search. The boolean extra
 * "my_boolean_key" asks for the interstitial on entry (the splash passes false).
 */
public class MainActivity extends DefaultBaseActivity implements View.OnClickListener {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_main);
        // The ad list can be null or empty, for example when the splash loaded no settings; then
        // no ad is loaded at all.
        if (SplashActivity.adModelArrayList != null && SplashActivity.adModelArrayList.size() > 0) {
            // Only the first AdModel is read, and any case of "on" enables the ad.
            if (SplashActivity.adModelArrayList.get(0).MainActivity_ON_OFF_InterAds.equalsIgnoreCase("on")) {
                AppManage.getInstance(MainActivity.this).loadInterstitialAd(MainActivity.this);
                // Without the extra the default is false, so the interstitial is loaded but not
                // shown.
                if (getIntent().getBooleanExtra("my_boolean_key", false)) {
                    AppManage.getInstance(MainActivity.this).ShowInterstitialAdsOnCreate(MainActivity.this);
                }
            }
        }
    }

    @Override
    public void initViews() {
        findViewById(R.id.main_myvideos).setOnClickListener(this);
        findViewById(R.id.main_downloading).setOnClickListener(this);
        findViewById(R.id.main_setting).setOnClickListener(this);
        findViewById(R.id.main_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_myvideos:
                // Opens VideoManageActivity on tab 0; Downloading below passes 1. The extra key is
                // used exactly as spelled.
                startActivity(new Intent(activity, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 0));
                break;
            case R.id.main_downloading:
                startActivity(new Intent(activity, VideoManageActivity.class).putExtra("CURREUNT_ITEM", 1));
                break;
            case R.id.main_setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.main_search:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
        }
    }
}

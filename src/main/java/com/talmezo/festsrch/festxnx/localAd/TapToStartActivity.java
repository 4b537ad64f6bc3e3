/*
 * Start screen reached when StartMode is SingleStart. It offers a start button, rate, share and
 * more-apps actions, a navigation drawer, a three-column grid of promoted apps and an optional
 * gift icon. Its ad switches come from SplashActivity.adModelArrayList at index 0. The
 * NativeAdLoadPlace and BannerAdLoadPlace preferences decide whether native and banner ads are
 * requested in onCreate or onResume. onCreate must run initDrawer before Back can work, because
 * onBackPressed reads mDrawerLayout_.
 */
package com.talmezo.festsrch.festxnx.localAd;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.activity.MainActivity;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.MoreApp_Data;
import com.pesonal.adsdk.myActivities.Common;
import com.pesonal.adsdk.myActivities.SingleClickListener;

import java.util.List;

public class TapToStartActivity extends AppCompatActivity {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Assigned in initDrawer and null before it runs.
     */
    public DrawerLayout mDrawerLayout_;
    /**
     * Promoted-app entries fetched from AppManage in onCreate and shown by showMoreApps.
     */
    List<MoreApp_Data> splash_more_data;
    RelativeLayout ivGift;
    /**
     * True only when the launching intent carried my_boolean_key true; SplashActivity sends false.
     */
    private boolean myBooleanKey;
    private RecyclerView rvMoreAppList;
    /**
     * Set by the first Back press in double-back mode and cleared by a delayed task 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * When a preference says onResume, that ad is requested every time the screen comes to the
     * front, not just once. Each request also needs a non-empty model list and the matching switch
     * equal to on, ignoring case.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppManage.mysharedpreferences.getString("NativeAdLoadPlace", "").equalsIgnoreCase("onResume")) {
            if (SplashActivity.adModelArrayList != null && SplashActivity.adModelArrayList.size() > 0) {
                if (SplashActivity.adModelArrayList.get(0).TapToStartActivity_ON_OFF_NativeAds.equalsIgnoreCase("on")) {
                    AppManage.getInstance(TapToStartActivity.this).showNative(findViewById(R.id.native_container), AppManage.ADMOB_N[0], AppManage.FACEBOOK_N[0]);
                }

            }
        }

        if (AppManage.mysharedpreferences.getString("BannerAdLoadPlace", "").equalsIgnoreCase("onResume")) {
            if (SplashActivity.adModelArrayList != null && SplashActivity.adModelArrayList.size() > 0) {
                if (SplashActivity.adModelArrayList.get(0).TapToStartActivity_ON_OFF_BannerAds.equalsIgnoreCase("on")) {
                    AppManage.getInstance(TapToStartActivity.this).showBanner(findViewById(R.id.banner_container), AppManage.ADMOB_B[0], AppManage.FACEBOOK_B[0]);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tap_to_start);

        // With no parsed AdModel this whole block is skipped, so onCreate loads no interstitial,
        // native or banner ad.
        if (SplashActivity.adModelArrayList != null && SplashActivity.adModelArrayList.size() > 0) {
            if (SplashActivity.adModelArrayList.get(0).TapToStartActivity_ON_OFF_InterAds.equalsIgnoreCase("on")) {
                // The interstitial is loaded whenever its switch is on, but shown at once only
                // when my_boolean_key is true. Coming from SplashActivity it is only preloaded.
                AppManage.getInstance(TapToStartActivity.this).loadInterstitialAd(TapToStartActivity.this);
                if (getIntent().hasExtra("my_boolean_key")) {
                    myBooleanKey = getIntent().getBooleanExtra("my_boolean_key", false);
                } else {
                    myBooleanKey = false;
                }
                if (myBooleanKey) {
                    AppManage.getInstance(TapToStartActivity.this).ShowInterstitialAdsOnCreate(TapToStartActivity.this);
                }

            }
            // Mirrors the onResume checks: with NativeAdLoadPlace set to onCreate, the native ad
            // is requested once here and onResume skips it.
            if (AppManage.mysharedpreferences.getString("NativeAdLoadPlace", "").equalsIgnoreCase("onCreate")) {

                if (SplashActivity.adModelArrayList.get(0).TapToStartActivity_ON_OFF_NativeAds.equalsIgnoreCase("on")) {
                    AppManage.getInstance(TapToStartActivity.this).showNative(findViewById(R.id.native_container), AppManage.ADMOB_N[0], AppManage.FACEBOOK_N[0]);
                }
            }
            if (AppManage.mysharedpreferences.getString("BannerAdLoadPlace", "").equalsIgnoreCase("onCreate")) {
                if (SplashActivity.adModelArrayList.get(0).TapToStartActivity_ON_OFF_BannerAds.equalsIgnoreCase("on")) {
                    AppManage.getInstance(TapToStartActivity.this).showBanner(findViewById(R.id.banner_container), AppManage.ADMOB_B[0], AppManage.FACEBOOK_B[0]);
                }

            }
        }

        // Opens MainActivity with my_boolean_key true and does not finish this screen, so it stays
        // under MainActivity on the back stack.
        findViewById(R.id.startLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TapToStartActivity.this, MainActivity.class).putExtra("my_boolean_key", true));
            }
        });

        findViewById(R.id.rateLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.rateApp(TapToStartActivity.this);
            }
        });
        findViewById(R.id.shareLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.shareApp(TapToStartActivity.this);
            }
        });

        findViewById(R.id.moreLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TapToStartActivity.this, MoreActivity.class));
            }
        });
        rvMoreAppList = findViewById(R.id.rvMoreAppList);
        // Three promoted apps per row.
        rvMoreAppList.setLayoutManager(new GridLayoutManager(this, 3));
        splash_more_data = AppManage.getInstance(TapToStartActivity.this).get_SPLASHMoreAppData();
        // splash_more_data has to be fetched first, because showMoreApps reads it.
        showMoreApps();
        initDrawer();
        ivGift = findViewById(R.id.gift_view);
        // Common decides the gift icon's visibility once, at creation; the click handler is
        // attached either way.
        if (Common.checkGifViewVisivbleOrNot(TapToStartActivity.this)) {
            ivGift.setVisibility(View.VISIBLE);
        } else {
            ivGift.setVisibility(View.GONE);
        }
        ivGift.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                Common.showGiftDialog(TapToStartActivity.this);
            }
        });
    }


    /**
     * Looks up the drawer and wires the menu icon and the drawer items. Every item closes all
     * drawers before its action, and the home item does nothing else.
     */
    private void initDrawer() {
        mDrawerLayout_ = findViewById(R.id.drawer_layout);

        ImageView drawerbtn_ = findViewById(R.id.navigation_line);
        drawerbtn_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The menu icon toggles the left drawer open or closed.
                if (mDrawerLayout_.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout_.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout_.openDrawer(Gravity.LEFT);
                }
            }
        });


        findViewById(R.id.llrateapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout_.closeDrawers();
                Common.rateApp(TapToStartActivity.this);
            }
        });
        findViewById(R.id.llshareapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout_.closeDrawers();
                Common.shareApp(TapToStartActivity.this);
            }
        });

        findViewById(R.id.llpolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout_.closeDrawers();
                Common.privacyPolicy(TapToStartActivity.this);
            }
        });
        findViewById(R.id.llhomeapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout_.closeDrawers();
            }
        });
        findViewById(R.id.llmoreapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout_.closeDrawers();
                startActivity(new Intent(TapToStartActivity.this, MoreActivity.class));
            }
        });
    }


    private void showMoreApps() {
        // The adapter is set only when the list has entries and app_adShowStatus is nonzero.
        // Otherwise the grid has no adapter and shows nothing.
        if (splash_more_data != null && !splash_more_data.isEmpty()) {
            if (AppManage.app_adShowStatus != 0) {
                AdsAdapter adapter = new AdsAdapter(this, splash_more_data);
                rvMoreAppList.setAdapter(adapter);
            }

        }
    }


    /**
     * Checks run in order. An open drawer is closed first. Under DoubleStart, exiting is handed to
     * AppManage.CloseActivityWithAds. With DoubleBackToExit on, two presses within 2000 ms are
     * needed. In every other case ExitActivity opens and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout_.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout_.closeDrawer(GravityCompat.START);
        } else if (AppManage.mysharedpreferences.getString("StartMode", "").equalsIgnoreCase("DoubleStart")) {
            AppManage.getInstance(TapToStartActivity.this).CloseActivityWithAds(TapToStartActivity.this, "true");

        } else if (AppManage.mysharedpreferences.getString("DoubleBackToExit", "").equalsIgnoreCase("on")) {
            // Example: a press at 0 ms sets the flag and shows the toast. A second press at 1500
            // ms finds the flag true, and finishAffinity closes every activity in the task. A
            // press at 2500 ms finds it cleared and starts over.
            if (doubleBackToExitPressedOnce) {
                finishAffinity();
            } else {
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);

            }

        } else {
            Intent ie = new Intent(TapToStartActivity.this, ExitActivity.class);
            // Opens ExitActivity with no transition animation; finish() then drops this screen, so
            // ExitActivity takes its place.
            ie.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(ie);
            finish();
        }
    }
}

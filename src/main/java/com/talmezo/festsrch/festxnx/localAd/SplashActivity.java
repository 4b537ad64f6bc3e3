/*
 * Shows the launch screen while the ad SDK base class starts up, then sends the user on according
 * to the remote settings. onCreate passes the app's version code to ADSinit along with a listener.
 * Depending on which callback fires, the listener picks the next screen from the StartMode
 * preference, shows a blocking update or redirect dialog, restarts this screen, or parses
 * per-screen ad switches. The parsed switches go into the static adModelArrayList, which
 * TapToStartActivity reads at index 0, so that list is state shared between activities.
 * AppManage.Strcheckad holds StrOpen from before ADSinit until onSuccess sets StrClosed.
 */
package com.talmezo.festsrch.festxnx.localAd;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.activity.MainActivity;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.getDataListner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ADS_SplashActivity {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Filled only by onGetExtradata. Readers take element 0 and treat an empty list as every
     * switch being off, so if parsing failed no switch-gated ad is requested. Because it is static
     * it outlives this activity. Each successful parse in the same process adds another model, but
     * index 0 stays the first one.
     */
    public static ArrayList<AdModel> adModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake and hides the status bar while the SDK call is pending.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Set before ADSinit starts, and changed to StrClosed only in onSuccess, so it reads
        // StrOpen for as long as the splash is waiting.
        AppManage.Strcheckad = "StrOpen";
        // The version code from getCurrentVersionCode is handed to the SDK (it is 0 if the package
        // lookup failed). The base class decides which of the callbacks below fire and in what
        // order.
        ADSinit(this, getCurrentVersionCode(), new getDataListner() {
            @Override
            public void onSuccess() {
                AppManage.Strcheckad = "StrClosed";
                // StartMode is compared ignoring case: SingleStart leads to TapToStartActivity and
                // DoubleStart to SkipActivity. Any other value goes straight to MainActivity,
                // including the empty default when the preference is unset. Each target gets
                // my_boolean_key false; in TapToStartActivity that means the interstitial is
                // preloaded but not shown on create.
                if (AppManage.mysharedpreferences.getString("StartMode", "").equalsIgnoreCase("SingleStart")) {
                    startActivity(new Intent(SplashActivity.this, TapToStartActivity.class).putExtra("my_boolean_key", false));
                    // finish() takes the splash off the back stack, so Back in the next screen
                    // does not land here again.
                    finish();
                } else if (AppManage.mysharedpreferences.getString("StartMode", "").equalsIgnoreCase("DoubleStart")) {
                    startActivity(new Intent(SplashActivity.this, SkipActivity.class).putExtra("my_boolean_key", false));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("my_boolean_key", false));
                    finish();
                }
            }

            @Override
            public void onUpdate(String new_app_link) {
                Log.e("my_log", "onUpdate: " + new_app_link);
                // Opens a dialog that cannot be cancelled and whose only action is to open the new
                // link.
                showUpdateDialog(new_app_link);
            }

            @Override
            public void onRedirect(String new_app_link) {
                Log.e("my_log", "onRedirect: " + new_app_link);
                // Same flow as onUpdate, but with install wording and a description line.
                showRedirectDialog(new_app_link);
            }

            @Override
            public void onReload() {
                // Starts a fresh splash and finishes this one, so onCreate and ADSinit run again
                // from the start.
                startActivity(new Intent(SplashActivity.this, SplashActivity.class));
                finish();
            }

            @Override
            public void onGetExtradata(JSONObject extraData) {
                //used Extra api data
                Log.e("my_log", "ongetExtradata: " + extraData.toString());
                try {
                    // getString throws JSONException when a key is absent. A single missing switch
                    // therefore skips every later line, and no AdModel is added at all. Values
                    // stay as strings and are later compared with on, ignoring case.
                    String SkipActivity_ON_OFF_InterAds = extraData.getString("SkipActivity_ON_OFF_InterAds");
                    String SkipActivity_ON_OFF_NativeAds = extraData.getString("SkipActivity_ON_OFF_NativeAds");
                    String TapToStartActivity_ON_OFF_InterAds = extraData.getString("TapToStartActivity_ON_OFF_InterAds");
                    String TapToStartActivity_ON_OFF_NativeAds = extraData.getString("TapToStartActivity_ON_OFF_NativeAds");
                    String TapToStartActivity_ON_OFF_BannerAds = extraData.getString("TapToStartActivity_ON_OFF_BannerAds");
                    String MainActivity_ON_OFF_InterAds = extraData.getString("MainActivity_ON_OFF_InterAds");
                    String MainActivity_ON_OFF_NativeAds1 = extraData.getString("MainActivity_ON_OFF_NativeAds1");
                    String MainActivity_ON_OFF_NativeAds2 = extraData.getString("MainActivity_ON_OFF_NativeAds2");
                    String MainActivity_ON_OFF_NativeAds3 = extraData.getString("MainActivity_ON_OFF_NativeAds3");
                    String MainActivity_ON_OFF_NativeAds4 = extraData.getString("MainActivity_ON_OFF_NativeAds4");
                    String MainActivity_ON_OFF_BannerAds = extraData.getString("MainActivity_ON_OFF_BannerAds");
                    String SearchActivity_ON_OFF_InterAds = extraData.getString("SearchActivity_ON_OFF_InterAds");
                    String VideoManageActivity_ON_OFF_InterAds = extraData.getString("VideoManageActivity_ON_OFF_InterAds");
                    String VideoManageActivity_ON_OFF_BannerAds = extraData.getString("VideoManageActivity_ON_OFF_BannerAds");
                    String BookmarkAndHistoryActivity_ON_OFF_InterAds = extraData.getString("BookmarkAndHistoryActivity_ON_OFF_InterAds");
                    String BookmarkAndHistoryActivity_ON_OFF_BannerAds = extraData.getString("BookmarkAndHistoryActivity_ON_OFF_BannerAds");
                    String UserTipsActivity_ON_OFF_InterAds = extraData.getString("UserTipsActivity_ON_OFF_InterAds");
                    String UserTipsActivity_ON_OFF_NativeAds = extraData.getString("UserTipsActivity_ON_OFF_NativeAds");
                    String UserTipsActivity_ON_OFF_BannerAds = extraData.getString("UserTipsActivity_ON_OFF_BannerAds");
                    String VideoLocalPlayActivity_ON_OFF_InterAds = extraData.getString("VideoLocalPlayActivity_ON_OFF_InterAds");
                    String VideoLocalPlayActivity_ON_OFF_BannerAds = extraData.getString("VideoLocalPlayActivity_ON_OFF_BannerAds");
                    String ExitActivity_ON_OFF_InterAds = extraData.getString("ExitActivity_ON_OFF_InterAds");
                    String ExitActivity_ON_OFF_BannerAds = extraData.getString("ExitActivity_ON_OFF_BannerAds");
                    AdModel adModel = new AdModel();
                    adModel.setSkipActivity_ON_OFF_InterAds(SkipActivity_ON_OFF_InterAds);
                    adModel.setSkipActivity_ON_OFF_NativeAds(SkipActivity_ON_OFF_NativeAds);
                    adModel.setTapToStartActivity_ON_OFF_InterAds(TapToStartActivity_ON_OFF_InterAds);
                    adModel.setTapToStartActivity_ON_OFF_NativeAds(TapToStartActivity_ON_OFF_NativeAds);
                    adModel.setTapToStartActivity_ON_OFF_BannerAds(TapToStartActivity_ON_OFF_BannerAds);
                    adModel.setMainActivity_ON_OFF_InterAds(MainActivity_ON_OFF_InterAds);
                    adModel.setMainActivity_ON_OFF_NativeAds1(MainActivity_ON_OFF_NativeAds1);
                    adModel.setMainActivity_ON_OFF_NativeAds2(MainActivity_ON_OFF_NativeAds2);
                    adModel.setMainActivity_ON_OFF_NativeAds3(MainActivity_ON_OFF_NativeAds3);
                    adModel.setMainActivity_ON_OFF_NativeAds4(MainActivity_ON_OFF_NativeAds4);
                    adModel.setMainActivity_ON_OFF_BannerAds(MainActivity_ON_OFF_BannerAds);
                    adModel.setSearchActivity_ON_OFF_InterAds(SearchActivity_ON_OFF_InterAds);
                    adModel.setVideoManageActivity_ON_OFF_InterAds(VideoManageActivity_ON_OFF_InterAds);
                    adModel.setVideoManageActivity_ON_OFF_BannerAds(VideoManageActivity_ON_OFF_BannerAds);
                    adModel.setBookmarkAndHistoryActivity_ON_OFF_InterAds(BookmarkAndHistoryActivity_ON_OFF_InterAds);
                    adModel.setBookmarkAndHistoryActivity_ON_OFF_BannerAds(BookmarkAndHistoryActivity_ON_OFF_BannerAds);
                    adModel.setUserTipsActivity_ON_OFF_InterAds(UserTipsActivity_ON_OFF_InterAds);
                    adModel.setUserTipsActivity_ON_OFF_NativeAds(UserTipsActivity_ON_OFF_NativeAds);
                    adModel.setUserTipsActivity_ON_OFF_BannerAds(UserTipsActivity_ON_OFF_BannerAds);
                    adModel.setVideoLocalPlayActivity_ON_OFF_InterAds(VideoLocalPlayActivity_ON_OFF_InterAds);
                    adModel.setVideoLocalPlayActivity_ON_OFF_BannerAds(VideoLocalPlayActivity_ON_OFF_BannerAds);
                    adModel.setExitActivity_ON_OFF_InterAds(ExitActivity_ON_OFF_InterAds);
                    adModel.setExitActivity_ON_OFF_BannerAds(ExitActivity_ON_OFF_BannerAds);
                    // The model is appended, not replaced. After a reload the earlier model is
                    // still at index 0, and that is the one readers use.
                    adModelArrayList.add(adModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * Builds a dialog from installnewappdialog with install wording. With setCancelable(false),
     * Back and taps outside do not dismiss it, and the button only launches the link without
     * dismissing either. The dialog therefore stays open for the life of this activity.
     */
    public void showRedirectDialog(final String app_link) {
        final Dialog dialog = new Dialog(SplashActivity.this);
        dialog.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(dialogView);
        TextView update = dialogView.findViewById(R.id.update);

        TextView title = dialogView.findViewById(R.id.txt_title);
        TextView description = dialogView.findViewById(R.id.txt_decription);
        update.setText("Install Now");
        title.setText("Install our new app now and enjoy");
        description.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.parse accepts any string. The ACTION_VIEW intent goes to whichever app
                    // handles that scheme; if none does, the ActivityNotFoundException is caught
                    // and the tap has no effect.
                    Uri uri = Uri.parse(app_link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });

        // Dialog.create() exists from API 21. On older versions show() creates the dialog by
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        // The window is sized after show(): full width, wrapped height, and a transparent
        // background so that only the layout's own drawing shows.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Works like showRedirectDialog with the same layout and a button that cannot be dismissed. It
     * uses update wording, and the description is set to GONE so it takes no space.
     */
    public void showUpdateDialog(final String app_link) {
        final Dialog dialog = new Dialog(SplashActivity.this);
        dialog.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(dialogView);
        TextView update = dialogView.findViewById(R.id.update);

        TextView title = dialogView.findViewById(R.id.txt_title);
        TextView description = dialogView.findViewById(R.id.txt_decription);
        update.setText("Update Now");
        title.setText("Update our new app now and enjoy");
        description.setText("");
        description.setVisibility(View.GONE);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(app_link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Looks up this package's PackageInfo and returns its versionCode. If NameNotFoundException is
     * thrown, the stack trace is printed and 0 is returned.
     */
    public int getCurrentVersionCode() {
        PackageManager manager = this.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


}

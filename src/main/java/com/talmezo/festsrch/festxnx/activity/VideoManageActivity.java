/*
 * Screen with two tabs, downloaded videos and downloads in progress, held in a ViewPager fed by
 * PageAdapter. The starting tab comes from the CURREUNT_ITEM extra, both on create and in
 * onNewIntent. If tab 1 is requested but the download manager reports nothing in progress, the
 * pager falls back to tab 0, and a completed download passed as ENTRY opens in
 * VideoLocalPlayActivity. The activity binds DownloadService in onResume and unbinds it in
 * onPause, exposing the service through getmService, which is null until the connection callback
 * arrives. Interstitial and banner ads follow SplashActivity's ad model and the BannerAdLoadPlace
 * preference.
 */
package com.talmezo.festsrch.festxnx.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.base.DefaultBaseActivity;
import com.talmezo.festsrch.festxnx.fragment.FragmentVideoDownloadedVideo;
import com.talmezo.festsrch.festxnx.fragment.FragmentVideoDownloading;
import com.talmezo.festsrch.festxnx.localAd.SplashActivity;
import com.talmezo.festsrch.festxnx.utils.DeviceInfoUtils;
import com.talmezo.festsrch.festxnx.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.pesonal.adsdk.AppManage;
import com.norvevex.downloader.DownloadConfig;
import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.core.DownloadService;
import com.norvevex.downloader.entities.DownloadEntry;

import java.io.File;
import java.util.List;

public class VideoManageActivity extends DefaultBaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set only in onServiceConnected and never cleared, so after unbinding it still refers to the
     * last connected service.
     */
    public DownloadService mService;
    RelativeLayout titlebar;
    private List<DownloadEntry> entries;
    private boolean bound;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to DownloadService.MyBinder, and its getService supplies the
            // service instance.
            mService = ((DownloadService.MyBinder) service).getService();
            LogUtils.i("service===" + service.toString());
        }
    };
    private int currentItem = 0;
    /**
     * Both arrays are replaced in initViews before the adapter is created.
     */
    private Fragment[] fragments = new Fragment[2];
    private String[] titles = new String[2];
    private int versionCode;

    private void bindService() {
        Intent intent = new Intent(activity, DownloadService.class);
        // BIND_AUTO_CREATE starts the service if needed. bound records whether the bind request
        // was accepted, so unbindPlayService calls unbindService only for an accepted bind.
        bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds whenever bindService succeeded, even before the connection callback has delivered
     * mService.
     */
    private void unbindPlayService() {
        if (bound) {
            activity.unbindService(connection);
            bound = false;
        }
    }

    @Override
    public void initLayout() {
        // The fullscreen flag is set before setContentView, so the first layout pass already
        // happens without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_manage);
        // The misspelled key must match what callers put in the intent. A missing extra gives 0,
        // the My videos tab.
        currentItem = getIntent().getIntExtra("CURREUNT_ITEM", 0);

        // Ads run only once the ad list is loaded and non-empty, and the on/off switches are read
        // from its first entry.
        if (SplashActivity.adModelArrayList != null && SplashActivity.adModelArrayList.size() > 0) {
            if (SplashActivity.adModelArrayList.get(0).VideoManageActivity_ON_OFF_InterAds.equalsIgnoreCase("on")) {
                AppManage.getInstance(VideoManageActivity.this).loadInterstitialAd(VideoManageActivity.this);
                AppManage.getInstance(VideoManageActivity.this).ShowInterstitialAdsOnCreate(VideoManageActivity.this);
            }
            // The banner is shown here only when BannerAdLoadPlace equals onCreate, ignoring case.
            // onResume handles the onResume value, so each setting shows the banner from at most
            // one place.
            if (AppManage.mysharedpreferences.getString("BannerAdLoadPlace", "").equalsIgnoreCase("onCreate"))
                /*自定义横幅广告*/
                if (SplashActivity.adModelArrayList.get(0).VideoManageActivity_ON_OFF_BannerAds.equalsIgnoreCase("on")) {
                    AppManage.getInstance(VideoManageActivity.this).showBanner(findViewById(R.id.banner_container), AppManage.ADMOB_B[0], AppManage.FACEBOOK_B[0]);
                }

        }
    }

    @Override
    public void initViews() {
        LogUtils.i("Vitime1===" + System.currentTimeMillis());
        initTitleBar();
        backButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.video_manage));
        rightButton.setVisibility(View.GONE);
        versionCode = DeviceInfoUtils.getVersionCode(activity);
        // Titles and fragments must stay in the same order: index 0 pairs My videos with
        // FragmentVideoDownloadedVideo, and index 1 pairs Downloading with
        // FragmentVideoDownloading.
        fragments = new Fragment[2];
        titles = new String[]{getResources().getString(R.string.myvideos), getResources().getString(R.string.downloading)};
        fragments[0] = new FragmentVideoDownloadedVideo();
        fragments[1] = new FragmentVideoDownloading();

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        titlebar = findViewById(R.id.titlebar);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), titles, fragments));
        // With two pages, an offscreen limit of 1 keeps both fragments alive while either is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (currentItem == 1) {
            entries = DownloadManager.getInstance(activity).queryAllDownloadingEntries();
            if (entries == null || entries.size() <= 0) {
                // If ENTRY is missing or not completed, currentItem stays 1 and the later
                // setCurrentItem selects Downloading anyway. For example, with no entries and no
                // ENTRY the pager moves to 0 here and then back to 1.
                viewPager.setCurrentItem(0);
                DownloadEntry entry = (DownloadEntry) getIntent().getSerializableExtra("ENTRY");
                if (entry != null && entry.status == DownloadEntry.DownloadStatus.completed) {
                    // A finished download plays from My videos, which stays the selected tab.
                    currentItem = 0;
                    // The local file is looked up by the entry's name through DownloadConfig, and
                    // its absolute path becomes the player's URL extra.
                    File downloadedFile = DownloadConfig.getConfig().getDownloadFile(entry.name);
                    Intent intent = new Intent(context, VideoLocalPlayActivity.class);
                    intent.putExtra("URL", downloadedFile.getAbsolutePath());
                    startActivity(intent);
                }
                LogUtils.i("Vitime2===" + System.currentTimeMillis());
            }

        }
        viewPager.setCurrentItem(currentItem);
        LogUtils.i("Vitime2===" + System.currentTimeMillis());
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public DownloadService getmService() {
        return mService;
    }

    class PageAdapter extends FragmentPagerAdapter {

        private String[] titles;
        private Fragment[] fragments;


        public PageAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the titles array, and titles are shown
            // upper-cased, e.g. Downloading becomes DOWNLOADING.
            return titles[position % titles.length].toUpperCase();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance created in initViews for each position, so the pager never
            // builds a second copy of a fragment.
            return fragments[position];
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 3 switches to the Downloading tab, whatever the result code.
        if (requestCode == 3) {
            setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without the extra resets currentItem to 0 and so switches to My videos.
        currentItem = intent.getIntExtra("CURREUNT_ITEM", 0);
        if (currentItem == 1) {
            entries = DownloadManager.getInstance(activity).queryAllDownloadingEntries();
            if (entries == null || entries.size() <= 0) {
                viewPager.setCurrentItem(0);
                DownloadEntry entry = (DownloadEntry) intent.getSerializableExtra("ENTRY");
                if (entry != null && entry.status == DownloadEntry.DownloadStatus.completed) {
                    // A finished download plays from My videos, which stays the selected tab.
                    currentItem = 0;
                    File downloadedFile = DownloadConfig.getConfig().getDownloadFile(entry.name);
                    Intent playIntent = new Intent(context, VideoLocalPlayActivity.class);
                    playIntent.putExtra("URL", downloadedFile.getAbsolutePath());
                    startActivity(playIntent);
                    // Returns with the pager already on tab 0, skipping the final setCurrentItem.
                    return;
                }
            }
        }
        setCurrentItem(currentItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unbinding here pairs with bindService in onResume, so each resume makes one fresh
        // binding.
        unbindPlayService();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindService();
        // This is the onResume counterpart of the onCreate banner check. The same ad-list guard
        // applies before the first entry is read.
        if (AppManage.mysharedpreferences.getString("BannerAdLoadPlace", "").equalsIgnoreCase("onResume")) {
            if (SplashActivity.adModelArrayList != null && SplashActivity.adModelArrayList.size() > 0) {/*自定义横幅广告*/
                if (SplashActivity.adModelArrayList.get(0).VideoManageActivity_ON_OFF_BannerAds.equalsIgnoreCase("on")) {
                    AppManage.getInstance(VideoManageActivity.this).showBanner(findViewById(R.id.banner_container), AppManage.ADMOB_B[0], AppManage.FACEBOOK_B[0]);
                }
            }

        }
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving this screen relies on CloseActivityWithAds
        // closing it.
        AppManage.getInstance(VideoManageActivity.this).CloseActivityWithAds(VideoManageActivity.this, "True");
    }
}

/*
 * Plain holder of ad switches, one string per screen and ad kind; every field is public and has a
 * setter that only stores the value. A field that was never set stays null.
 */
package com.talmezo.festsrch.festxnx.localAd;

/**
 * The per-screen ad switches from the ad server's extra data ("on" or "off"), filled by
 * SplashActivity and read as fields by the screens.
 */
public class AdModel {
    /**
     * Switches for the skip screen's interstitial and native ads.
     */
    public String SkipActivity_ON_OFF_InterAds;
    public String SkipActivity_ON_OFF_NativeAds;
    /**
     * Switches for the tap-to-start screen's interstitial, native and banner ads.
     */
    public String TapToStartActivity_ON_OFF_InterAds;
    public String TapToStartActivity_ON_OFF_NativeAds;
    public String TapToStartActivity_ON_OFF_BannerAds;
    /**
     * Read by MainActivity.initLayout, which compares it with "on" ignoring case.
     */
    public String MainActivity_ON_OFF_InterAds;
    /**
     * Four numbered native ad switches for the main screen, one per slot.
     */
    public String MainActivity_ON_OFF_NativeAds1;
    public String MainActivity_ON_OFF_NativeAds2;
    public String MainActivity_ON_OFF_NativeAds3;
    public String MainActivity_ON_OFF_NativeAds4;
    public String MainActivity_ON_OFF_BannerAds;
    /**
     * Only an interstitial switch exists for the search screen.
     */
    public String SearchActivity_ON_OFF_InterAds;
    /**
     * The remaining switches come in pairs for the other screens, with a native switch as well for
     * the user tips screen.
     */
    public String VideoManageActivity_ON_OFF_InterAds;
    public String VideoManageActivity_ON_OFF_BannerAds;
    public String BookmarkAndHistoryActivity_ON_OFF_InterAds;
    public String BookmarkAndHistoryActivity_ON_OFF_BannerAds;
    public String UserTipsActivity_ON_OFF_InterAds;
    public String UserTipsActivity_ON_OFF_NativeAds;
    public String UserTipsActivity_ON_OFF_BannerAds;
    public String VideoLocalPlayActivity_ON_OFF_InterAds;
    public String VideoLocalPlayActivity_ON_OFF_BannerAds;
    public String ExitActivity_ON_OFF_InterAds;
    public String ExitActivity_ON_OFF_BannerAds;

    /**
     * The setters follow field order; each stores its argument unchanged.
     */
    public void setSkipActivity_ON_OFF_InterAds(String SkipActivity_ON_OFF_InterAds) {
        this.SkipActivity_ON_OFF_InterAds = SkipActivity_ON_OFF_InterAds;
    }

    public void setSkipActivity_ON_OFF_NativeAds(String SkipActivity_ON_OFF_NativeAds) {
        this.SkipActivity_ON_OFF_NativeAds = SkipActivity_ON_OFF_NativeAds;
    }

    public void setTapToStartActivity_ON_OFF_InterAds(String TapToStartActivity_ON_OFF_InterAds) {
        this.TapToStartActivity_ON_OFF_InterAds = TapToStartActivity_ON_OFF_InterAds;
    }

    public void setTapToStartActivity_ON_OFF_NativeAds(String TapToStartActivity_ON_OFF_NativeAds) {
        this.TapToStartActivity_ON_OFF_NativeAds = TapToStartActivity_ON_OFF_NativeAds;
    }

    public void setTapToStartActivity_ON_OFF_BannerAds(String TapToStartActivity_ON_OFF_BannerAds) {
        this.TapToStartActivity_ON_OFF_BannerAds = TapToStartActivity_ON_OFF_BannerAds;
    }

    public void setMainActivity_ON_OFF_InterAds(String MainActivity_ON_OFF_InterAds) {
        this.MainActivity_ON_OFF_InterAds = MainActivity_ON_OFF_InterAds;
    }

    public void setMainActivity_ON_OFF_NativeAds1(String MainActivity_ON_OFF_NativeAds1) {
        this.MainActivity_ON_OFF_NativeAds1 = MainActivity_ON_OFF_NativeAds1;
    }

    public void setMainActivity_ON_OFF_NativeAds2(String MainActivity_ON_OFF_NativeAds2) {
        this.MainActivity_ON_OFF_NativeAds2 = MainActivity_ON_OFF_NativeAds2;
    }

    public void setMainActivity_ON_OFF_NativeAds3(String MainActivity_ON_OFF_NativeAds3) {
        this.MainActivity_ON_OFF_NativeAds3 = MainActivity_ON_OFF_NativeAds3;
    }

    public void setMainActivity_ON_OFF_NativeAds4(String MainActivity_ON_OFF_NativeAds4) {
        this.MainActivity_ON_OFF_NativeAds4 = MainActivity_ON_OFF_NativeAds4;
    }

    public void setMainActivity_ON_OFF_BannerAds(String MainActivity_ON_OFF_BannerAds) {
        this.MainActivity_ON_OFF_BannerAds = MainActivity_ON_OFF_BannerAds;
    }

    public void setSearchActivity_ON_OFF_InterAds(String SearchActivity_ON_OFF_InterAds) {
        this.SearchActivity_ON_OFF_InterAds = SearchActivity_ON_OFF_InterAds;
    }

    public void setVideoManageActivity_ON_OFF_InterAds(String VideoManageActivity_ON_OFF_InterAds) {
        this.VideoManageActivity_ON_OFF_InterAds = VideoManageActivity_ON_OFF_InterAds;
    }

    public void setVideoManageActivity_ON_OFF_BannerAds(String VideoManageActivity_ON_OFF_BannerAds) {
        this.VideoManageActivity_ON_OFF_BannerAds = VideoManageActivity_ON_OFF_BannerAds;
    }

    public void setBookmarkAndHistoryActivity_ON_OFF_InterAds(String BookmarkAndHistoryActivity_ON_OFF_InterAds) {
        this.BookmarkAndHistoryActivity_ON_OFF_InterAds = BookmarkAndHistoryActivity_ON_OFF_InterAds;
    }

    public void setBookmarkAndHistoryActivity_ON_OFF_BannerAds(String BookmarkAndHistoryActivity_ON_OFF_BannerAds) {
        this.BookmarkAndHistoryActivity_ON_OFF_BannerAds = BookmarkAndHistoryActivity_ON_OFF_BannerAds;
    }

    public void setUserTipsActivity_ON_OFF_InterAds(String UserTipsActivity_ON_OFF_InterAds) {
        this.UserTipsActivity_ON_OFF_InterAds = UserTipsActivity_ON_OFF_InterAds;
    }

    public void setUserTipsActivity_ON_OFF_NativeAds(String UserTipsActivity_ON_OFF_NativeAds) {
        this.UserTipsActivity_ON_OFF_NativeAds = UserTipsActivity_ON_OFF_NativeAds;
    }

    public void setUserTipsActivity_ON_OFF_BannerAds(String UserTipsActivity_ON_OFF_BannerAds) {
        this.UserTipsActivity_ON_OFF_BannerAds = UserTipsActivity_ON_OFF_BannerAds;
    }

    public void setVideoLocalPlayActivity_ON_OFF_InterAds(String VideoLocalPlayActivity_ON_OFF_InterAds) {
        this.VideoLocalPlayActivity_ON_OFF_InterAds = VideoLocalPlayActivity_ON_OFF_InterAds;
    }

    public void setVideoLocalPlayActivity_ON_OFF_BannerAds(String VideoLocalPlayActivity_ON_OFF_BannerAds) {
        this.VideoLocalPlayActivity_ON_OFF_BannerAds = VideoLocalPlayActivity_ON_OFF_BannerAds;
    }

    public void setExitActivity_ON_OFF_InterAds(String ExitActivity_ON_OFF_InterAds) {
        this.ExitActivity_ON_OFF_InterAds = ExitActivity_ON_OFF_InterAds;
    }

    public void setExitActivity_ON_OFF_BannerAds(String ExitActivity_ON_OFF_BannerAds) {
        this.ExitActivity_ON_OFF_BannerAds = ExitActivity_ON_OFF_BannerAds;
    }
}

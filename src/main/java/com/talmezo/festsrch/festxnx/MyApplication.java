/*
 * Application subclass that installs MultiDex before anything else, stores itself in a static
 * singleton on create, and caches the screen size and the runtime's maximum heap for other code to
 * read through getters. Storage folders are not set up on create. initDir has to be called
 * separately: it builds the app, video, download and picture paths under the default storage root,
 * creates any that are missing, and points DownloadConfig at the video folder. Until initDir has
 * run, the path getters return null. isDownLoading is a plain shared boolean that callers set and
 * read.
 */
package com.talmezo.festsrch.festxnx;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.talmezo.festsrch.festxnx.utils.DeviceInfoUtils;
import com.talmezo.festsrch.festxnx.utils.DirectoryUtils;
import com.talmezo.festsrch.festxnx.utils.LogUtils;
import com.norvevex.downloader.DownloadConfig;

import java.io.File;
import java.lang.reflect.Method;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance and getContext return null before the application has
     * been created.
     */
    private static MyApplication instance;

    private int screenWidth;
    private int screenHeight;
    private long maxMemory;

    private String BASE_PATH;
    private String APP_PATH;
    private String VIDEO_PATH;
    private String DOWNLOAD_PATH;
    private String PICTURE_PATH;

    /**
     * Only setDownLoading changes this flag; other code reaches it through the singleton.
     */
    private boolean isDownLoading = false;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex has to be installed here, right after super, so that classes in secondary dex
        // files can load before onCreate runs.
        super.attachBaseContext(base);
        // 开启多dex配置
        MultiDex.install(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void initMemorySize() {
        maxMemory = Runtime.getRuntime().maxMemory();//获取最大内存
        // Integer division reports whole megabytes, e.g. 268435456 bytes is logged as 256MB.
        LogUtils.i("最大申请内存:"+Long.toString(maxMemory / (1024 * 1024))+"MB");
    }

    public String getAPP_PATH() {
        return APP_PATH;
    }

    public String getBASE_PATH() {
        return BASE_PATH;
    }

    public Context getContext() {
        return instance;
    }

    public String getDOWNLOAD_PATH() {
        return DOWNLOAD_PATH;
    }

    public long getMaxMemory() {
        return maxMemory;
    }

    public String getPicturePath() {
        return PICTURE_PATH;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getVIDEO_PATH() {
        return VIDEO_PATH;
    }

    public void initDir(){
        BASE_PATH = DirectoryUtils.getDefaultStoragePath(this);
        // APP_PATH and VIDEO_PATH use the same folder name, so videos sit one level deeper, as
        // root/Video Downloader/Video Downloader.
        APP_PATH = BASE_PATH + File.separator + "Video Downloader";
        LogUtils.i("应用存储根目录:"+APP_PATH);
        VIDEO_PATH = APP_PATH + File.separator + "Video Downloader";
        DOWNLOAD_PATH = APP_PATH + File.separator + "festxnx";
        // Unlike the other paths, this one ignores BASE_PATH and always resolves to the Camera
        // folder under public DCIM storage.
        PICTURE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";

        // mkdirs also creates missing parents, and the paths above are assigned whether or not
        // creation succeeds.
        File appPath = new File(APP_PATH);
        if(!appPath.exists()){
            appPath.mkdirs();
        }

        File videoPath = new File(VIDEO_PATH);
        if(!videoPath.exists()){
            videoPath.mkdirs();
        }

        File downPath = new File(DOWNLOAD_PATH);
        if(!downPath.exists()){
            downPath.mkdirs();
        }

        File pictPath = new File(PICTURE_PATH);
        if(!pictPath.exists()){
            pictPath.mkdirs();
        }
        // Downloads go to VIDEO_PATH, not to DOWNLOAD_PATH.
        DownloadConfig.getConfig().setDownloadDir(new File(VIDEO_PATH));

    }

    public boolean isDownLoading() {
        return isDownLoading;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, so anything later in startup that calls getInstance sees this
        // object.
        instance = MyApplication.this;
        LogUtils.init(MyApplication.this , "Video Downloader" , false);
        screenWidth = DeviceInfoUtils.getScreenWidth(MyApplication.this);
        screenHeight = DeviceInfoUtils.getScreenHeight(MyApplication.this);
        initMemorySize();
        // The method is static, so it is invoked with a null target. Any exception, such as
        // NoSuchMethodException, is printed and startup carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null); // 针对7.0以上分享文件只能是Uri类型的变通方法
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void setAPP_PATH(String APP_PATH) {
        this.APP_PATH = APP_PATH;
    }

    public void setBASE_PATH(String BASE_PATH) {
        this.BASE_PATH = BASE_PATH;
    }

    public void setDOWNLOAD_PATH(String DOWNLOAD_PATH) {
        this.DOWNLOAD_PATH = DOWNLOAD_PATH;
    }

    public void setDownLoading(boolean downLoading) {
        isDownLoading = downLoading;
    }

    public void setMaxMemory(long maxMemory) {
        this.maxMemory = maxMemory;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setVIDEO_PATH(String VIDEO_PATH) {
        this.VIDEO_PATH = VIDEO_PATH;
    }
}

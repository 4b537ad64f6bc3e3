// Stand-in for com.pesonal.adsdk.MoreApp_Data (an ad service's "more apps" entry): name and package.
package com.pesonal.adsdk;

public class MoreApp_Data {
    private final String app_name;
    private final String app_packageName;

    public MoreApp_Data(String app_name, String app_packageName) {
        this.app_name = app_name;
        this.app_packageName = app_packageName;
    }

    public String getApp_name() { return app_name; }
    public String getApp_packageName() { return app_packageName; }
}

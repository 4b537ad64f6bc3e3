/*
 * Base for the app's screens: onCreate sets the shared context fields, handles storage permission
 * on newer API levels, then runs the subclass hooks in the fixed order initView, initData,
 * initListeners, initExtras. When storage access is already granted, or the user grants both
 * permissions in the result callback, the app-wide directories are set up through MyApplication.
 * If the user refuses, the screen is closed. Back key presses go to handleBackKey first, and a
 * subclass can override it to consume them.
 */
package com.talmezo.festsrch.festxnx.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talmezo.festsrch.festxnx.MyApplication;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;

    /**
     * 初始化各类
     */
    public void initContexts() {
        // Called first in onCreate, so both fields are set before any init hook runs; both refer
        // to this same instance.
        context = this;
        activity = this;
    }
    /**
     * 检查是否有权限（读写任一已授予即可）
     */
    private boolean checkPermission() {
        // Example: write denied but read granted still returns true, so onCreate calls initDir
        // without asking the user.
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED
                || permission2 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 请求权限
     */
    private void requestPermission() {
        // Both permissions are asked in one request with code 1000, which
        // onRequestPermissionsResult matches. Results come back in array order: write at index 0,
        // read at index 1.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
    }

    /**
     * 请求权限返回的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000:
                // Unlike checkPermission, this path needs both permissions granted. Any denial
                // finishes the activity.
                if (grantResults.length>0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    MyApplication.getInstance().initDir();
                } else {
                    this.finish();
                }
                break;
        }
    }

    public abstract void initView();

    public abstract void initData();

    public void initListeners(){}
    public void initExtras(){}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initContexts();
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Runs only when SDK_INT is above LOLLIPOP; on that level or lower, onCreate neither
        // checks permissions nor calls initDir.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP){ //API 21以上，单独处理
            if(checkPermission()){
                MyApplication.getInstance().initDir();
            }else {
                requestPermission();
            }
        }
        // requestPermissions returns at once, so these hooks may run before the user answers and
        // before initDir has run.
        initView();
        initData();
        initListeners();
        initExtras();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is offered to handleBackKey; every other key goes straight to the
        // default handling.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(handleBackKey()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Return true to consume the back press. The default false keeps the normal back behaviour.
     */
    public boolean handleBackKey(){
        return false;
    }
}

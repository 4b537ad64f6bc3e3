/*
 * The tests drive the screens through launch, which follows each started intent in turn and
 * returns the last screen. classOf loads the class named by an intent's component, printTexts
 * walks the final view tree, and launcher asks the package manager for the app's launch intent.
 * The three tests cover the default start mode, the "SingleStart" mode read from the "ad_pref"
 * preferences, and the update dialog the splash shows when an update link is stored.
 */
package com.talmezo.festsrch.festxnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvevex.downloader.DownloadConfig;
import com.talmezo.festsrch.festxnx.activity.MainActivity;
import com.talmezo.festsrch.festxnx.localAd.SplashActivity;
import com.talmezo.festsrch.festxnx.localAd.TapToStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Starts the app from its launcher, SplashActivity, as a phone would: each started screen is
 * created in turn, a storage permission prompt is answered with "allow", and the screen the app
 * ends on is printed with its texts. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * The loop ends only when the current screen has no started intent left; only that last screen
     * is printed and returned.
     */
    static Activity launch(Intent intent) {
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each intent is handled once;
        // after a skipped intent the same activity is asked again.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // the system's permission prompt
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            // Permissions are granted in the shadow application before the callback runs, so
            // checks made inside onRequestPermissionsResult see them as granted.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                // One PERMISSION_GRANTED per requested permission, so the results array matches
                // the permissions array in length.
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // Runs main-looper tasks that are due now, so a start the screen posts from a handler
            // is queued before the next poll.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // The visibility check comes before the recursion, so a hidden group hides its whole
        // subtree; the walk is depth-first and skips empty texts.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void defaultStartModeOpensMainScreenAndMakesTheStorageFolders() {
        // A splash built on its own must be finishing after setup, that is, it hands over to
        // another screen instead of staying open.
        assertTrue(Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get().isFinishing());
        Activity screen = launch(launcher());
        assertEquals(MainActivity.class, screen.getClass());
        // The video folder must exist after start-up, and the download config must place files in
        // that same folder.
        File videoDir = new File(MyApplication.getInstance().getVIDEO_PATH());
        assertEquals(true, videoDir.isDirectory());
        assertEquals(videoDir, DownloadConfig.getConfig().getDownloadFile("a.mp4").getParentFile());
    }

    @Test
    public void singleStartOpensTapToStart() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the splash reads "SingleStart" when it is built.
        app.getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit().putString("StartMode", "SingleStart").commit();
        assertEquals(TapToStartActivity.class, launch(launcher()).getClass());
    }

    @Test
    public void updateDialogOpensTheStoredLink() {
        Context app = RuntimeEnvironment.getApplication();
        String link = "market://details?id=" + app.getPackageName();
        app.getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit().putString("update_link", link).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // With update_link stored, the splash shows a dialog; tapping its update view must start
        // ACTION_VIEW with exactly that link as data.
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }
}

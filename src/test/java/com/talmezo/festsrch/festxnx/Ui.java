/*
 * Test classes call prepareVideoManager before building VideoManageActivity, then reach its tabs
 * with fragment, let background loads land with waitFor, and tap dialog items with clickText.
 */
package com.talmezo.festsrch.festxnx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norvevex.downloader.core.DownloadService;
import com.pesonal.adsdk.AppManage;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helpers: the state VideoManageActivity needs, run the looper until a condition holds, tap a text. */
public class Ui {

    /** Ad prefs opened (as the splash leaves them), storage granted, DownloadService bindable. */
    public static void prepareVideoManager(Application app) {
        // Called only for its side effect on the application; the returned instance is not kept.
        AppManage.getInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent bind = new Intent(app, DownloadService.class);
        // Binding to this intent now returns the binder of a service that Robolectric really
        // creates, so the screen's bind connects to a live DownloadService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(bind));
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first added fragment of the type; if there is none, the test fails with
        // AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not shown");
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms real sleep plus 10 ms of looper time, about ten seconds in
        // all for background threads to post their results.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked again after the loop, so a condition met in the last round still passes.
        if (!condition.call()) throw new AssertionError("condition not met");
    }

    public static boolean clickText(View view, String text) {
        // The text must match exactly and the view must be shown with every ancestor visible;
        // performClick is true only when a listener handled the click.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search stops at the first view whose click was handled.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

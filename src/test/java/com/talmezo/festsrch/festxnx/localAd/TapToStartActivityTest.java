/*
 * Checks TapToStartActivity's back handling with DoubleBackToExit on. The first back only closes
 * an open navigation drawer. The next one shows a toast asking for a second press, and the back
 * after that finishes the activity.
 */
package com.talmezo.festsrch.festxnx.localAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talmezo.festsrch.festxnx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest {

    @Test
    public void drawerOpensAndClosesAndBackAsksForASecondPress() {
        Context app = RuntimeEnvironment.getApplication();
        // Written before the activity is created, so the setting is already stored when it starts.
        app.getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit().putString("DoubleBackToExit", "on").commit();
        TapToStartActivity activity = Robolectric.setupActivity(TapToStartActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        activity.findViewById(R.id.navigation_line).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // This back only closes the drawer. The asserts that follow show it does not count as the
        // first of the two exit presses.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The drawer slides in computeScroll, which runs when the window draws: draw frame by frame. */
    private static void settle(Activity activity) {
        // A 1x1 bitmap is enough, since drawing only has to run computeScroll and the pixels are
        // never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Fifty frames 20 ms apart advance the clock by one second, the time the drawer gets to
        // finish sliding.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}

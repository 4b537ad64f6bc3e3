/*
 * Taps each of the main screen's four buttons and checks which activity each one starts.
 */
package com.talmezo.festsrch.festxnx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talmezo.festsrch.festxnx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.main_myvideos, R.id.main_downloading, R.id.main_setting, R.id.main_search};
        // Parallel to buttons: button i must start screens[i]. The first two both open
        // VideoManageActivity and differ only in CURREUNT_ITEM, 0 and 1.
        Class<?>[] screens = {VideoManageActivity.class, VideoManageActivity.class, SettingActivity.class, SearchActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The intent is removed as it is read, so each round sees only the start caused by its
            // own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < 2) {
                assertEquals(i, next.getIntExtra("CURREUNT_ITEM", -1));
            }
        }
    }
}

/*
 * Checks that each choice in the "save to album" dialog writes AUTOSAVEALUM to "shared_config" and
 * updates the label shown on the screen.
 */
package com.talmezo.festsrch.festxnx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.talmezo.festsrch.festxnx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void saveToAlbumChoiceIsStoredAndShown() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        SharedPreferences prefs = activity.getSharedPreferences("shared_config", Context.MODE_PRIVATE);
        TextView label = activity.findViewById(R.id.text_save_alum);
        String[] labels = {"Yes", "No"};
        // Choice 0 is "Yes" and stores true, choice 1 is "No" and stores false.
        for (int which = 0; which < 2; which++) {
            activity.findViewById(R.id.rela_save_alum).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            shadowOf(Looper.getMainLooper()).idle();
            // The default given to getBoolean is the opposite of the expected value, so a key that
            // was never written fails the check.
            assertEquals(which == 0, prefs.getBoolean("AUTOSAVEALUM", which != 0));
            assertEquals(labels[which], label.getText().toString());
        }
    }
}

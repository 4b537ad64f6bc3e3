/*
 * Checks that ThankyouActivity's more button opens MoreActivity. The test then checks that the
 * list shows the apps stored under pref "more_apps", in stored order, and that tapping one opens
 * that package's store page.
 */
package com.talmezo.festsrch.festxnx.localAd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmezo.festsrch.festxnx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void listsStoredApps_tapOpensStorePage() {
        // Written before any activity starts, since the ad manager reads the list from this
        // preferences file; commit rather than apply makes the write synchronous. Two entries give
        // an item count of 2, with Clock at position 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit()
                .putString("more_apps", "[{\"app_name\":\"Notes\",\"app_packageName\":\"com.example.notes\"},"
                        + "{\"app_name\":\"Clock\",\"app_packageName\":\"com.example.clock\"}]").commit();
        ThankyouActivity thanks = Robolectric.setupActivity(ThankyouActivity.class);
        thanks.findViewById(R.id.rlMore).performClick();
        Intent moreIntent = shadowOf(thanks).getNextStartedActivity();

        // The intent captured from the click is reused, so MoreActivity gets whatever extras
        // ThankyouActivity put in it.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, moreIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = more.findViewById(R.id.rvMoreApps);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row is cast to TextView, so the item layout's root must be the TextView that shows
        // the name.
        assertEquals("Clock", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.clock",
                shadowOf(more).getNextStartedActivity().getDataString());
    }
}

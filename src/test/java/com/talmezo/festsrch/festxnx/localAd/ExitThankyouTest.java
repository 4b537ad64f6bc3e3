/*
 * Robolectric tests of the exit flow. Back on the tap-to-start screen must open ExitActivity. Its
 * yes button must lead to ThankyouActivity and its no button back to TapToStartActivity, and
 * either way the exit screen must be finishing.
 */
package com.talmezo.festsrch.festxnx.localAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talmezo.festsrch.festxnx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitThankyouTest {

    @Test
    public void tapToStartBack_exitYes_reachesThankyou() {
        TapToStartActivity tap = Robolectric.setupActivity(TapToStartActivity.class);
        tap.onBackPressed();
        // getNextStartedActivity takes the intent Robolectric recorded, so the launch from
        // onBackPressed is checked without the next activity running.
        Intent exitIntent = shadowOf(tap).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        // The captured intent is reused so ExitActivity starts with the same extras it would have
        // received.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.exit_yes).performClick();
        // Idling the main looper runs any work the click posted, so a start or finish queued by it
        // has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThankyouActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitNo_returnsToTapToStart() {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        exit.findViewById(R.id.exit_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TapToStartActivity.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }
}

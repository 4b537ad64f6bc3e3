/*
 * Drives SplashActivity in DoubleStart mode with an extra_data object, then checks the next screen
 * and the AdModel it builds. Every public AdModel field must be read from a key of the same name.
 * The static adModelArrayList outlives each test, so it is cleared before and after each one.
 */
package com.talmezo.festsrch.festxnx.localAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talmezo.festsrch.festxnx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashDoubleStartTest {

    @Before
    @After
    public void clearModels() {
        SplashActivity.adModelArrayList.clear();
    }

    /** Every AdModel field as an extra-data key whose value is its own name. */
    private static JSONObject allFlags() throws Exception {
        JSONObject extra = new JSONObject();
        // getFields lists only public fields, inherited ones included; giving each key its own
        // name as value lets the model be checked field by field.
        for (Field f : AdModel.class.getFields()) {
            extra.put(f.getName(), f.getName());
        }
        return extra;
    }

    private static Intent splash(JSONObject extra) {
        // Stored where the stubbed ADSinit reads it. With no update or redirect link stored, that
        // call passes this object to onGetExtradata and then calls onSuccess.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit()
                .putString("StartMode", "DoubleStart").putString("extra_data", extra.toString()).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void doubleStartOpensSkipThenTapToStart_withEveryFlagParsed() throws Exception {
        Intent next = splash(allFlags());
        assertEquals(SkipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, SplashActivity.adModelArrayList.size());
        AdModel model = SplashActivity.adModelArrayList.get(0);
        // Pins the field count at 23, so adding or removing an AdModel field fails here until the
        // test is revisited.
        assertEquals(23, AdModel.class.getFields().length);
        for (Field f : AdModel.class.getFields()) {
            assertEquals(f.getName(), f.get(model));
        }

        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class, next).setup().get();
        skip.findViewById(R.id.skip_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TapToStartActivity.class.getName(),
                shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneMissingFlagDropsTheModel() throws Exception {
        JSONObject extra = allFlags();
        // With one key removed the model is not added at all, yet the splash still moves on to
        // SkipActivity.
        extra.remove("ExitActivity_ON_OFF_BannerAds");
        assertEquals(SkipActivity.class.getName(), splash(extra).getComponent().getClassName());
        assertTrue(SplashActivity.adModelArrayList.isEmpty());
    }
}

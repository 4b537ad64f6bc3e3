// Stand-in for com.pesonal.adsdk.myActivities.SingleClickListener (an ad service's helper): a click
// listener that ignores a second click within one second.
package com.pesonal.adsdk.myActivities;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private long lastClick = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < 1000) return;
        lastClick = now;
        performClick(v);
    }

    public abstract void performClick(View v);
}

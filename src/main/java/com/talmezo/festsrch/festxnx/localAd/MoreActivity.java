/*
 * Builds the screen once in onCreate. It inflates activity_more, then gives its RecyclerView a
 * vertical LinearLayoutManager and an AdsAdapter over the list that AppManage returns from
 * get_SPLASHMoreAppData.
 */
package com.talmezo.festsrch.festxnx.localAd;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.AppManage;
import com.talmezo.festsrch.festxnx.R;

/**
 * The ad service's more-apps list; a tap opens the app's store page (see AdsAdapter).
 */
public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        RecyclerView rvMoreApps = findViewById(R.id.rvMoreApps);
        // Without a layout manager the RecyclerView lays out no rows.
        rvMoreApps.setLayoutManager(new LinearLayoutManager(this));
        rvMoreApps.setAdapter(new AdsAdapter(this, AppManage.getInstance(this).get_SPLASHMoreAppData()));
    }
}

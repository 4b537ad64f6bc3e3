package com.talmezo.festsrch.festxnx.localAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talmezo.festsrch.festxnx.R;

/**
 * First screen in "DoubleStart" mode. It stays under TapToStartActivity, so back from there
 * returns here.
 */
public class SkipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);
        findViewById(R.id.skip_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true lets TapToStartActivity show its interstitial on entry, as for a tap.
                startActivity(new Intent(SkipActivity.this, TapToStartActivity.class).putExtra("my_boolean_key", true));
            }
        });
    }
}

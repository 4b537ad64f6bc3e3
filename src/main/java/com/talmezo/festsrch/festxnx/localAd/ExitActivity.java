package com.talmezo.festsrch.festxnx.localAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talmezo.festsrch.festxnx.R;

/**
 * Asks whether to leave. Yes goes on to ThankyouActivity; no (or back) returns to
 * TapToStartActivity, which finished itself when it opened this screen.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExitActivity.this, ThankyouActivity.class));
                finish();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ExitActivity.this, TapToStartActivity.class));
        finish();
    }
}

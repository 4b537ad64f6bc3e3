/*
 * Final thank-you screen. The yes button calls finishAffinity to close every activity in the task,
 * and Back is ignored. The other controls offer rate, share, more apps and a gift dialog, and
 * Common decides whether the gift icon is shown.
 */
package com.talmezo.festsrch.festxnx.localAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talmezo.festsrch.festxnx.R;
import com.pesonal.adsdk.myActivities.Common;
import com.pesonal.adsdk.myActivities.SingleClickListener;

public class ThankyouActivity extends AppCompatActivity {
    ImageView llYes;
    LinearLayout ivGift;
    private RelativeLayout rlRate;
    private LinearLayout rlMore, rlShare;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.x1_act_thankyou);

        rlRate = findViewById(R.id.rlRate);
        llYes = findViewById(R.id.llYes);
        rlMore = findViewById(R.id.rlMore);
        rlShare = findViewById(R.id.rlShare);
        ivGift = findViewById(R.id.ivGift);
        // finishAffinity closes this activity and every one below it in the same task.
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });

        rlRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.rateApp(ThankyouActivity.this);
            }
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.shareApp(ThankyouActivity.this);
            }
        });

        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ThankyouActivity.this, MoreActivity.class));
            }
        });
        // Visibility is decided once here; the click handler is attached whether or not the icon
        // is visible.
        if (Common.checkGifViewVisivbleOrNot(ThankyouActivity.this)) {
            ivGift.setVisibility(View.VISIBLE);
        } else {
            ivGift.setVisibility(View.GONE);
        }
        ivGift.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                Common.showGiftDialog(ThankyouActivity.this);
            }
        });
        // A view keeps only one click listener, so this replaces the identical rate listener set
        // above.
        rlRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.rateApp(ThankyouActivity.this);
            }
        });
    }

    /**
     * The body is empty and does not call super, so Back neither closes this screen nor returns to
     * the one before it.
     */
    @Override
    public void onBackPressed() {
    }
}

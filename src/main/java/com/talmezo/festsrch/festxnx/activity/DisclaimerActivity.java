/*
 * Shows the disclaimer layout under the shared title bar, with the title text set and the right
 * button hidden.
 */
package com.talmezo.festsrch.festxnx.activity;

import android.view.View;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.base.DefaultBaseActivity;

/**
 * The disclaimer text under the title bar; its back button closes the screen.
 */
public class DisclaimerActivity extends DefaultBaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_disclaimer);
    }

    @Override
    public void initViews() {
        initTitleBar();
        // Back closes this screen and returns to the one that opened it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(getResources().getString(R.string.disclaimer_of_liability));
        // Removed from the layout, so the title bar takes no space for it.
        rightButton.setVisibility(View.GONE);
    }
}

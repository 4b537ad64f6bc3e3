package com.talmezo.festsrch.festxnx.base;

import android.widget.ImageView;
import android.widget.TextView;

import com.talmezo.festsrch.festxnx.R;

/**
 * Screens with the shared title bar (res/layout/title_bar.xml). initView runs initLayout, which
 * sets the content view; initData then runs initViews, so the views exist by then.
 */
public abstract class DefaultBaseActivity extends BaseActivity {

    protected ImageView backButton;
    protected TextView titleText;
    protected TextView rightButton;

    public abstract void initLayout();

    public abstract void initViews();

    @Override
    public void initView() {
        initLayout();
    }

    @Override
    public void initData() {
        initViews();
    }

    /**
     * Finds the title bar's views; the layout set in initLayout must include title_bar.
     */
    public void initTitleBar() {
        backButton = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        rightButton = findViewById(R.id.title_right);
    }
}

/*
 * The three constructors pass straight to ProgressBar, so the view can be built in code or from
 * XML with attributes and a default style.
 */
package com.talmezo.festsrch.festxnx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator: start shows it, hide removes it from the layout.
 */
public class EasyProgressView extends ProgressBar {

    public EasyProgressView(Context context) {
        super(context);
    }

    public EasyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the space it took collapses; start makes it visible again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}

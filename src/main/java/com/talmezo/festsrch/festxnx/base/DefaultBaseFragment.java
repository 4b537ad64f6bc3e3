package com.talmezo.festsrch.festxnx.base;

import android.os.Bundle;
import android.view.View;

/**
 * Fragments that load their data once their views exist: initData (from onCreate) calls
 * setContentLayout, onCreateView inflates it and runs initView, and onViewCreated runs fetchData.
 */
public abstract class DefaultBaseFragment extends BaseFragment {

    public void setContentLayout(int layoutId) {
        setLayoutId(layoutId);
    }

    public abstract void initView();

    public abstract void fetchData();

    @Override
    public void initViews() {
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchData();
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * The fragment layouts have no toolbar of their own; the host activity's title bar is used.
     */
    public void initToolbar() {
    }
}

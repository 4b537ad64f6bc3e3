/*
 * Base for fragments. onCreate captures the host activity, runs preInit and then initData.
 * onCreateView inflates layoutId, then runs initViews, initListeners and initAfterInflate before
 * returning the view. Two Runnables turn a SwipeRefreshLayout's refreshing spinner on and off.
 */
package com.talmezo.festsrch.festxnx.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class BaseFragment extends Fragment {
    protected View view;
    public Context context;
    public FragmentActivity activity;

    /**
     * Must be set through setLayoutId before onCreateView runs, because the inflate call uses it.
     */
    protected int layoutId;
    public void setLayoutId(int layoutId){
        this.layoutId = layoutId;
    }
    // 辅助方法
    public View findView(int resId) {
        // view stays null until onCreateView, so this cannot be used from initData, which runs
        // during onCreate.
        return view.findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = getActivity();
        context = getActivity();
        // Runs after activity and context are set but before super.onCreate and initData.
        preInit();
        super.onCreate(savedInstanceState);
        initData();
    }

    public void preInit(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(layoutId, container, false);
        initViews();
        initListeners();
        initAfterInflate();
        return view;
    }
    public void initAfterInflate(){}
    public abstract void initData();

    public void initListeners(){}

    public abstract void initViews();


    /********************************************************************************/
    /* 刷新动画
     * ******************************************************************************/
    class StartRefreshRunnable implements Runnable{
        /**
         * No constructor sets this, so it must be assigned before the Runnable runs.
         */
        SwipeRefreshLayout refreshLayout;
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    }

    class StopRefreshRunnable implements Runnable{
        SwipeRefreshLayout refreshLayout;

        @Override
        public void run() {
            // Only switches the spinner off when it is currently showing.
            if(refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

}

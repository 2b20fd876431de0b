package com.welderia.imo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welderia.imo.widget.dialog.LoadingDialog;

/**
 * Base of the pages: it inflates getLayoutId (subclasses inject their views after
 * super.onCreateView), shows the loading dialog, and loads lazily. onLazyLoad runs the first time
 * the page is shown to the user once its view exists, whether a ViewPager shows it
 * (setUserVisibleHint) or a transaction does (show/hide, onHiddenChanged); onInvisible runs each
 * time a shown page is hidden again. A page whose view is destroyed and created again loads again.
 */
public abstract class BaseFragment2 extends BaseFragment {
    private static final String LOADING_TAG = "loading";

    /**
     * True from onViewCreated to onDestroyView.
     */
    private boolean viewCreated;
    /**
     * True once onLazyLoad ran for the current view.
     */
    private boolean lazyLoaded;
    /**
     * Whether the hooks last reported the page as shown.
     */
    private boolean shown;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    /**
     * The work of the first display: called once per view, on the main thread.
     */
    public abstract void onLazyLoad();

    /**
     * Called when the shown page becomes hidden or leaves the screen of its pager.
     */
    public abstract void onInvisible();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses inject their views in onCreateView, which has returned by now.
        viewCreated = true;
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        lazyLoaded = false;
        shown = false;
    }

    /**
     * Compares what the user sees now with what the hooks last reported, and reports the change.
     * Before the view exists nothing is reported; onViewCreated catches up.
     */
    private void updateVisibility() {
        if (!viewCreated) {
            return;
        }
        boolean visible = getUserVisibleHint() && !isHidden();
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            if (!lazyLoaded) {
                lazyLoaded = true;
                onLazyLoad();
            }
        } else {
            onInvisible();
        }
    }

    /**
     * Shows the loading dialog over this page; the back key does not close it, hideLoading does. A
     * second call replaces the dialog of the first.
     */
    public void showLoading() {
        hideLoading();
        if (!isAdded()) {
            return;
        }
        loadingDialog = LoadingDialog.newInstance("", false);
        getChildFragmentManager().beginTransaction().add(loadingDialog, LOADING_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Dismisses the dialog of the last showLoading, also when it was restored with the page;
     * without one it does nothing.
     */
    public void hideLoading() {
        if (loadingDialog == null && isAdded()) {
            loadingDialog = (LoadingDialog) getChildFragmentManager().findFragmentByTag(LOADING_TAG);
        }
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }
}

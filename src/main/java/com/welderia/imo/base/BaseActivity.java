package com.welderia.imo.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.welderia.imo.helper.AppManager;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.LoadingDialog;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.library.ui.SupportActivity;

/**
 * Base of every screen. SupportActivity sets the layout from getLayoutId, makes the status bar
 * transparent and emits the lifecycle states on lifeCycleSubject, which the presenters read; this
 * class injects the ButterKnife views into that layout, keeps the screen in AppManager's stack
 * while it lives, and shows the loading dialog.
 */
public abstract class BaseActivity extends SupportActivity {
    /**
     * Tint of the status bar over a light screen below API 23, where its icons stay white: black at
     * 30 % alpha.
     */
    private static final int STATUS_BAR_TINT = 0x4D000000;
    private static final String LOADING_TAG = "loading";

    /**
     * The dialog of the last showLoading, until hideLoading dismisses it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set by SupportActivity.onCreate, so the views can be injected right after.
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Every screen draws under a transparent status bar; MyToolBar holds the space for it.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * The status-bar fallback below API 23, where StatusBarHelper.setLightStatusBar cannot darken
     * the status bar icons: true tints the transparent status bar dark, so its white icons stay
     * readable over a light screen; false makes it transparent again for a dark screen.
     */
    protected void setStatusBarCompat(boolean lightScreen) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(lightScreen ? STATUS_BAR_TINT : Color.TRANSPARENT);
        }
    }

    /**
     * Sets up a screen's status bar and toolbar in one call: dark status-bar icons over a light
     * screen when lightStatusBar, and the toolbar's status-bar space hidden when hideStatusBarSpace.
     */
    protected void setupToolBar(boolean lightStatusBar, MyToolBar toolBar, boolean hideStatusBarSpace) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, lightStatusBar);
        } else {
            setStatusBarCompat(lightStatusBar);
        }
        toolBar.setStatusBarVisible(!hideStatusBarSpace);
    }

    /**
     * Shows the loading dialog without a message; the back key does not close it, hideLoading
     * does. A second call replaces the dialog of the first, so one hideLoading always closes it.
     */
    public void showLoading() {
        hideLoading();
        loadingDialog = LoadingDialog.newInstance("", false);
        // Allowing state loss, a call made while the screen is stopped does not throw.
        getSupportFragmentManager().beginTransaction().add(loadingDialog, LOADING_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Dismisses the dialog of the last showLoading; without one it does nothing.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }
}

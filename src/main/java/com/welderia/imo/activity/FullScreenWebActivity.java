package com.welderia.imo.activity;

import com.welderia.imo.R;

/**
 * Shows a web page over the whole screen, without a toolbar (the red packet pages bring their own).
 * Everything else is WebActivity's: the "bundle" extra names the page ("url"); its "title", or with
 * "isUseWebTitle" the page's own title, names the screen in the list of recent apps.
 */
public class FullScreenWebActivity extends WebActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_web;
    }
}

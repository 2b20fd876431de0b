/*
 * Binds the four views of the flash exchange screen to MyFlashExActivity by resource id through
 * ButterKnife, and clears those bindings again on reset.
 */
package com.welderia.imo.activity.trade;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class MyFlashExActivity$$ViewInjector {
    /**
     * Each lookup is a required one, so the layout in source must contain all four ids; the cast
     * types must match the views declared there.
     */
    public static void inject(ButterKnife.Finder finder, final MyFlashExActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_mfe, "field 'myToolBar'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_mfe, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_mfe, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_mfe, "field 'srl'");
    }

    /**
     * Sets every bound field back to null so the views are no longer held after the activity is
     * finished with them.
     */
    public static void reset(MyFlashExActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
    }
}

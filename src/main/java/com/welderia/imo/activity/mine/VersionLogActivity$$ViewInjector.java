/*
 * Binds the four views VersionLogActivity uses to their layout ids and clears them again; inject
 * must run before the activity touches any of these fields.
 */
package com.welderia.imo.activity.mine;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

/**
 * @Description: 注入器
 */
public class VersionLogActivity$$ViewInjector {
    /**
     * Each findRequiredView call finds the view in source by id and casts it; the quoted string
     * names the field in the error raised when the view is absent.
     */
    public static void inject(ButterKnife.Finder finder, final VersionLogActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_vl, "field 'myToolBar'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_vl, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_vl, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_vl, "field 'srl'");
    }

    public static void reset(VersionLogActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
    }
}

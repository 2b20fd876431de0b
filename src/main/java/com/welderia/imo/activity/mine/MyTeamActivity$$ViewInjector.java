/*
 * Binds MyTeamActivity's toolbar, list, empty-data layout and swipe-refresh views to its fields,
 * and later clears them. inject looks up each id through the finder's required lookup, giving a
 * message that names the field, and casts the result to the field's type. reset sets the same four
 * fields back to null, so both methods must list the same fields.
 */
package com.welderia.imo.activity.mine;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class MyTeamActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.mine.MyTeamActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_mt, "field 'myToolBar'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_mt, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_mt, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_mt, "field 'srl'");
    }

    public static void reset(com.welderia.imo.activity.mine.MyTeamActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
    }
}

/*
 * Binds the four views of the help screen onto a HelpActivity, and clears them again. inject runs
 * a required lookup in source for each id and casts the result onto the matching field. The quoted
 * description names that field in the finder's failure message. reset sets the same fields back to
 * null so the activity no longer holds its views. inject must run before any of these fields are
 * read.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class HelpActivity$$ViewInjector {
    /**
     * Each cast assumes the layout declares that id with this view type. If the types differ, the
     * cast throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.mine.HelpActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.myToolBar_h, "field 'myToolBar'");
        target.myToolBar = (MyToolBar) view;
        view = finder.findRequiredView(source, R.id.recyclerView_h, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.layout_no_data_h, "field 'layout_no_data'");
        target.layout_no_data = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.srl_h, "field 'srl'");
        target.srl = (SwipeRefreshLayout) view;
    }

    /**
     * Clears every field that inject set, so later use of a view after reset finds null.
     */
    public static void reset(com.welderia.imo.activity.mine.HelpActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
    }
}

/*
 * Binds the three views MyOrderFragment needs by their ids from the given source, through
 * ButterKnife's findRequiredView, and reset clears the same fields again.
 */
package com.welderia.imo.fragment.trade;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class MyOrderFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a missing id fails here instead of leaving a
     * null field for the fragment to dereference later.
     */
    public static void inject(ButterKnife.Finder finder, final MyOrderFragment target, Object source) {
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl, "field 'srl'");
    }

    /**
     * Sets every bound field back to null, so the fragment keeps no references to the old views.
     */
    public static void reset(MyOrderFragment target) {
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
    }
}

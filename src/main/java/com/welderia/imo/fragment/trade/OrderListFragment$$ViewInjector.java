package com.welderia.imo.fragment.trade;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class OrderListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OrderListFragment target, Object source) {
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl, "field 'srl'");
    }

    /**
     * After this srl is null, which makes refresh skip its work.
     */
    public static void reset(OrderListFragment target) {
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
    }
}

/*
 * Binds the select-currency screen's toolbar, token list and empty-state layout into the
 * activity's fields, and clears them again.
 */
package com.welderia.imo.activity.asset;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class SelectCurrencyActivity$$ViewInjector {
    /**
     * Each lookup is required: a view id missing from the source makes the call fail with the
     * quoted field description rather than leave the field null.
     */
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.asset.SelectCurrencyActivity target, Object source) {
        target.myToolBar = (com.welderia.imo.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_sc, "field 'myToolBar'");
        target.recyclerView = (androidx.recyclerview.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerView_sc, "field 'recyclerView'");
        target.layout_no_data = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_sc, "field 'layout_no_data'");
    }

    public static void reset(com.welderia.imo.activity.asset.SelectCurrencyActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
        target.layout_no_data = null;
    }
}

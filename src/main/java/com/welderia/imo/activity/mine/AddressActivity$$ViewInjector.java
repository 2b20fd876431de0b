/*
 * Binds AddressActivity's toolbar, address list and empty-state layout by id, each through
 * findRequiredView, so a layout missing any of these ids fails injection; reset nulls the same
 * three fields.
 */
package com.welderia.imo.activity.mine;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class AddressActivity$$ViewInjector {
    /**
     * None of these views gets a click listener here; the activity wires its own clicks in code.
     */
    public static void inject(ButterKnife.Finder finder, final AddressActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_address, "field 'myToolBar'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_address, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_address, "field 'layout_no_data'");
    }

    public static void reset(AddressActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
        target.layout_no_data = null;
    }
}

/*
 * Binds the four views of the invitation-record screen onto an InvitationRecordActivity, and
 * clears them again. inject runs a required lookup in source for each id, using the quoted field
 * name in any failure message, and casts the view onto the field. reset sets those fields to null.
 * These fields are only usable between inject and reset.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class InvitationRecordActivity$$ViewInjector {
    /**
     * Each cast relies on the layout giving that id this view type; if it does not, a
     * ClassCastException is thrown here.
     */
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.mine.InvitationRecordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.myToolBar_mt, "field 'myToolBar'");
        target.myToolBar = (MyToolBar) view;
        view = finder.findRequiredView(source, R.id.recyclerView_mt, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.layout_no_data_mt, "field 'layout_no_data'");
        target.layout_no_data = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.srl_mt, "field 'srl'");
        target.srl = (SwipeRefreshLayout) view;
    }

    /**
     * Nulls the same four fields so the activity stops holding references to its views.
     */
    public static void reset(com.welderia.imo.activity.mine.InvitationRecordActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
    }
}

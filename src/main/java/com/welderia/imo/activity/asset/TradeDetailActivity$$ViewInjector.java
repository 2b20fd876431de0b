/*
 * Binds the trade-detail screen's twelve views into the activity's fields and routes taps on the
 * three copy icons to the activity's onViewClicked; reset clears those fields again. Every lookup
 * goes through findRequiredView, so a missing id fails at bind time with the quoted description
 * instead of leaving a null field. All three icons share one handler, and the tapped view is
 * passed through so the handler can tell them apart by id.
 */
package com.welderia.imo.activity.asset;

import android.view.View;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class TradeDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.asset.TradeDetailActivity target, Object source) {
        target.myToolBar = (com.welderia.imo.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_td, "field 'myToolBar'");
        target.img_currency = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_currency_td, "field 'img_currency'");
        target.txt_currency = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_currency_td, "field 'txt_currency'");
        target.txt_state = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_state_td, "field 'txt_state'");
        target.txt_time = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_time_td, "field 'txt_time'");
        target.txt_id = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_id_td, "field 'txt_id'");
        // The transaction-id copy icon is both stored in a field and given a listener; the
        // listener hands the tapped view on, and onViewClicked uses its id to choose which text to
        // copy.
        View view;
        view = finder.findRequiredView(source, R.id.img_copy_td, "field 'img_copy' and method 'onViewClicked'");
        target.img_copy = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.onViewClicked(clicked);
                    }
                });
        target.txt_origin = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_origin_td, "field 'txt_origin'");
        target.txt_target = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_target_td, "field 'txt_target'");
        target.recyclerView = (androidx.recyclerview.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerView_td, "field 'recyclerView'");
        View view1;
        // Same wiring for the origin-address copy icon, told apart in the shared handler by
        // R.id.img_copy_origin_td.
        view1 = finder.findRequiredView(source, R.id.img_copy_origin_td, "field 'img_copy_origin' and method 'onViewClicked'");
        target.img_copy_origin = (android.widget.ImageView) view1;
        view1.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.onViewClicked(clicked);
                    }
                });
        View view2;
        // Same again for the target-address copy icon, identified by R.id.img_copy_target_td.
        view2 = finder.findRequiredView(source, R.id.img_copy_target_td, "field 'img_copy_target' and method 'onViewClicked'");
        target.img_copy_target = (android.widget.ImageView) view2;
        view2.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.onViewClicked(clicked);
                    }
                });
    }

    /**
     * Nulls the same twelve fields that inject sets; the click listeners were attached to the
     * views themselves and are not removed here.
     */
    public static void reset(com.welderia.imo.activity.asset.TradeDetailActivity target) {
        target.myToolBar = null;
        target.img_currency = null;
        target.txt_currency = null;
        target.txt_state = null;
        target.txt_time = null;
        target.txt_id = null;
        target.img_copy = null;
        target.txt_origin = null;
        target.txt_target = null;
        target.recyclerView = null;
        target.img_copy_origin = null;
        target.img_copy_target = null;
    }
}

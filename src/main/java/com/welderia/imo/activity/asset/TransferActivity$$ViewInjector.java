/*
 * Binds the transfer screen's views into the TransferActivity fields and wires up click handling,
 * and reset clears those references again. inject looks up each view id through the finder against
 * the given source, casts the view to the field's type and assigns it. The transfer button and the
 * platform row both forward clicks to target.onViewClicked, which switches on the view id.
 */
package com.welderia.imo.activity.asset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

/**
 * Auto injection of {@link com.welderia.imo.activity.asset.TransferActivity}
 */
public class TransferActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, and the quoted text names the field and method that need
     * the view, so the finder's error can say what is missing when an id is absent from the
     * layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.asset.TransferActivity target, Object source) {
        View view;
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_t, "field 'myToolBar'");
        target.edt_usdm = (EditText) finder.findRequiredView(source, R.id.edt_usdm_t, "field 'edt_usdm'");
        view = finder.findRequiredView(source, R.id.btn_transfer_t, "field 'btn_transfer' and method 'onViewClicked'");
        target.btn_transfer = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        target.txt_platform = (TextView) finder.findRequiredView(source, R.id.txt_platform_t, "field 'txt_platform'");
        view = finder.findRequiredView(source, R.id.layout_platform_t, "field 'layout_platform' and method 'onViewClicked'");
        target.layout_platform = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        target.txt_cost = (TextView) finder.findRequiredView(source, R.id.txt_cost_t, "field 'txt_cost'");
        target.txt_cost_unit = (TextView) finder.findRequiredView(source, R.id.txt_cost_unit_t, "field 'txt_cost_unit'");
    }

    /**
     * Nulls every field that inject assigned, so the activity stops holding the views; the click
     * listeners set on the button and the row are left in place.
     */
    public static void reset(com.welderia.imo.activity.asset.TransferActivity target) {
        target.myToolBar = null;
        target.edt_usdm = null;
        target.btn_transfer = null;
        target.txt_platform = null;
        target.layout_platform = null;
        target.txt_cost = null;
        target.txt_cost_unit = null;
    }
}

/*
 * Binds the toolbar and finish button of a SubscriptionSucActivity and clears them again: inject
 * wires the button's clicks to target.onViewClicked, and reset nulls both fields.
 */
package com.welderia.imo.activity.subscription;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class SubscriptionSucActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final SubscriptionSucActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ss, "field 'myToolBar'");
        // The button view is kept in a local so that the same lookup serves both the field and the
        // listener.
        View view = finder.findRequiredView(source, R.id.btn_finish_ss, "field 'btn_finish' and method 'onViewClicked'");
        target.btn_finish = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    public static void reset(SubscriptionSucActivity target) {
        target.myToolBar = null;
        target.btn_finish = null;
    }
}

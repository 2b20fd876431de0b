/*
 * Binds GuaDanSuccessActivity's back image and finish button and routes clicks on both to its
 * onViewClicked; reset nulls the two fields again.
 */
package com.welderia.imo.activity.trade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class GuaDanSuccessActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final GuaDanSuccessActivity target, Object source) {
        // Each view is kept in a local so it can be cast to the field type and given a listener
        // forwarding to onViewClicked, which closes the screen for either id.
        View view = finder.findRequiredView(source, R.id.img_back_s, "field 'img_Back' and method 'onViewClicked'");
        target.img_Back = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_finish_s, "field 'btn_finish' and method 'onViewClicked'");
        target.btn_finish = (Button)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    public static void reset(GuaDanSuccessActivity target) {
        target.img_Back = null;
        target.btn_finish = null;
    }
}

/*
 * Binds the views of a BindTelActivity to its fields and sends clicks on the back image, the
 * area-code layout and the confirm button to its single onViewClicked method. inject fills five
 * fields and sets three listeners, and reset clears the same five fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class BindTelActivity$$ViewInjector {
    /**
     * Each findRequiredView gets a text naming the field and method, which ButterKnife puts in its
     * error when the id is missing. The casts assume the layout's widget types.
     */
    public static void inject(ButterKnife.Finder finder, final BindTelActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back_bt, "field 'img_back' and method 'onViewClicked'");
        target.img_back = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The area-code label and the phone field get no listener. The activity only reads and
        // writes them.
        target.txt_area_num = (TextView) finder.findRequiredView(source, R.id.txt_area_num_bt, "field 'txt_area_num'");
        view = finder.findRequiredView(source, R.id.layout_area_num_bt, "field 'layout_area_num' and method 'onViewClicked'");
        target.layout_area_num = (LinearLayout) view;
        // All three listeners call the same handler, and onViewClicked tells them apart by view
        // id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edt_tel = (EditText) finder.findRequiredView(source, R.id.edt_tel_bt, "field 'edt_tel'");
        view = finder.findRequiredView(source, R.id.btn_confirm_bt, "field 'btn_confirm' and method 'onViewClicked'");
        target.btn_confirm = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only the fields are nulled here. The click listeners set in inject stay on the views.
     */
    public static void reset(BindTelActivity target) {
        target.img_back = null;
        target.txt_area_num = null;
        target.layout_area_num = null;
        target.edt_tel = null;
        target.btn_confirm = null;
    }
}

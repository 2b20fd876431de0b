/*
 * Binds BindAlipayActivity's toolbar, hint, three input fields, QR image and submit button to its
 * fields by id. Clicks on the QR image and on the submit button both go to the activity's
 * onViewClicked. inject has to run after the layout exists, because findRequiredView looks each id
 * up in source. reset is the teardown that pairs with it.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class BindAlipayActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BindAlipayActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ba, "field 'myToolBar'");
        target.txt_hint = (TextView) finder.findRequiredView(source, R.id.txt_hint_ba, "field 'txt_hint'");
        target.edt_name = (EditText) finder.findRequiredView(source, R.id.edt_name_ba, "field 'edt_name'");
        target.edt_num = (EditText) finder.findRequiredView(source, R.id.edt_num_ba, "field 'edt_num'");
        target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_ba, "field 'edt_code'");
        View view;
        // The description names both the field and the handler, so a missing view reports which
        // binding failed.
        view = finder.findRequiredView(source, R.id.img_alipay_ba, "field 'img_alipay' and method 'onViewClicked'");
        target.img_alipay = (ImageView) view;
        // Each clickable view gets its own listener, but all of them forward to onViewClicked,
        // which tells the views apart by id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_modify_ba, "field 'btn_modify' and method 'onViewClicked'");
        target.btn_modify = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Clears only the field references; the listeners stay attached to the views themselves.
     */
    public static void reset(BindAlipayActivity target) {
        target.myToolBar = null;
        target.txt_hint = null;
        target.edt_name = null;
        target.edt_num = null;
        target.edt_code = null;
        target.img_alipay = null;
        target.btn_modify = null;
    }
}

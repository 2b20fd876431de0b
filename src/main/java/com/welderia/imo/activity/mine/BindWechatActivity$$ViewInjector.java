/*
 * Looks up the seven views of a BindWechatActivity by id and stores them in its fields, and hooks
 * the QR image and the submit button to its shared onViewClicked handler. The toolbar, hint text
 * and three input fields get no listener here. reset nulls all seven fields but leaves the two
 * listeners on their views.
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

public class BindWechatActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BindWechatActivity target, Object source) {
        View view;
        // Each description names the field. ButterKnife uses it in the error it raises when the id
        // is absent from the layout.
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_bw, "field 'myToolBar'");
        target.txt_hint = (TextView) finder.findRequiredView(source, R.id.txt_hint_bw, "field 'txt_hint'");
        target.edt_name = (EditText) finder.findRequiredView(source, R.id.edt_name_bw, "field 'edt_name'");
        target.edt_num = (EditText) finder.findRequiredView(source, R.id.edt_num_bw, "field 'edt_num'");
        target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_bw, "field 'edt_code'");
        // The image and the button are the only clickable views. Both route to one handler that
        // switches on the view id.
        view = finder.findRequiredView(source, R.id.img_alipay_bw, "field 'img_alipay' and method 'onViewClicked'");
        target.img_alipay = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_modify_bw, "field 'btn_modify' and method 'onViewClicked'");
        target.btn_modify = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clearing these fields leaves the activity without references to the views.
     */
    public static void reset(BindWechatActivity target) {
        target.myToolBar = null;
        target.txt_hint = null;
        target.edt_name = null;
        target.edt_num = null;
        target.edt_code = null;
        target.img_alipay = null;
        target.btn_modify = null;
    }
}

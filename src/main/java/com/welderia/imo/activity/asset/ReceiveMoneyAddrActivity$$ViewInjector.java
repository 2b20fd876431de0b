/*
 * Binds the receive-address screen's views to ReceiveMoneyAddrActivity fields and forwards clicks
 * on the set-amount and save texts and the two copy icons to its onViewClicked. Every lookup is
 * required, so a layout that lacks any of these ids fails at inject time. reset later clears the
 * eleven field references.
 */
package com.welderia.imo.activity.asset;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class ReceiveMoneyAddrActivity$$ViewInjector {

    /**
     * A view that is both a field and a click target is looked up once. That view is cast into the
     * field and given a listener, and the view variable is reused for the next such view.
     */
    public static void inject(ButterKnife.Finder finder, final ReceiveMoneyAddrActivity target, Object source) {
        target.myToolBar = (MyToolBar)finder.findRequiredView(source, R.id.myToolBar_rma, "field 'myToolBar'");
        target.img_qr = (ImageView)finder.findRequiredView(source, R.id.img_qr_rma, "field 'img_qr'");
        View view = finder.findRequiredView(source, R.id.txt_set_rma, "field 'txt_set' and method 'onViewClicked'");
        target.txt_set = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_save_rma, "field 'txt_save' and method 'onViewClicked'");
        target.txt_save = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that only display text or images get a field and no listener.
        target.txt_receive_money = (TextView)finder.findRequiredView(source, R.id.txt_receive_money_rma, "field 'txt_receive_money'");
        target.txt_addr = (TextView)finder.findRequiredView(source, R.id.txt_addr_rma, "field 'txt_addr'");
        view = finder.findRequiredView(source, R.id.img_copy_rma, "field 'img_copy' and method 'onViewClicked'");
        target.img_copy = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txt_tag = (TextView)finder.findRequiredView(source, R.id.txt_tag_rma, "field 'txt_tag'");
        view = finder.findRequiredView(source, R.id.img_copy_tag_rma, "field 'img_copy_tag' and method 'onViewClicked'");
        target.img_copy_tag = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txt_hint = (TextView)finder.findRequiredView(source, R.id.txt_hint_rma, "field 'txt_hint'");
        target.layout_tag = (LinearLayout)finder.findRequiredView(source, R.id.layout_tag_rma, "field 'layout_tag'");
    }

    /**
     * Only the field references are nulled; the listeners stay attached to their views.
     */
    public static void reset(ReceiveMoneyAddrActivity target) {
        target.myToolBar = null;
        target.img_qr = null;
        target.txt_set = null;
        target.txt_save = null;
        target.txt_receive_money = null;
        target.txt_addr = null;
        target.img_copy = null;
        target.txt_tag = null;
        target.img_copy_tag = null;
        target.txt_hint = null;
        target.layout_tag = null;
    }
}

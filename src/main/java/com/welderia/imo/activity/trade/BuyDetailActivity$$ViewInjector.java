/*
 * Binds BuyDetailActivity's annotated view fields to their layout views and wires its two
 * clickable views, txt_all and btn_buy, to onViewClicked; reset clears the same sixteen fields
 * afterward. Each lookup goes through ButterKnife's Finder, which fails when a required id is
 * absent from the layout and names the field in its message.
 */
package com.welderia.imo.activity.trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class BuyDetailActivity$$ViewInjector {

    /**
     * source is whatever the Finder searches, here the activity; each cast assumes the layout
     * element with that id has the field's type, and a ClassCastException is thrown otherwise.
     */
    public static void inject(ButterKnife.Finder finder, final BuyDetailActivity target, Object source) {
        target.myToolBar = (MyToolBar)finder.findRequiredView(source, R.id.myToolBar_bd, "field 'myToolBar'");
        target.img_avatar = (ImageView)finder.findRequiredView(source, R.id.img_avatar_bd, "field 'img_avatar'");
        target.txt_name = (TextView)finder.findRequiredView(source, R.id.txt_name_bd, "field 'txt_name'");
        target.txt_rate = (TextView)finder.findRequiredView(source, R.id.txt_rate_bd, "field 'txt_rate'");
        target.img_alipay = (ImageView)finder.findRequiredView(source, R.id.img_alipay_bd, "field 'img_alipay'");
        target.img_wechat = (ImageView)finder.findRequiredView(source, R.id.img_wechat_bd, "field 'img_wechat'");
        target.txt_price = (TextView)finder.findRequiredView(source, R.id.txt_price_bd, "field 'txt_price'");
        target.edt_count = (EditText)finder.findRequiredView(source, R.id.edt_count_bd, "field 'edt_count'");
        // txt_all is both a field and a click target, so the view is kept in a local to cast it
        // and attach a listener forwarding to onViewClicked, which tells the views apart by id.
        View view = finder.findRequiredView(source, R.id.txt_all_bd, "field 'txt_all' and method 'onViewClicked'");
        target.txt_all = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txt_total_price = (TextView)finder.findRequiredView(source, R.id.txt_total_price_bd, "field 'txt_total_price'");
        target.txt_msg = (TextView)finder.findRequiredView(source, R.id.txt_msg_bd, "field 'txt_msg'");
        // The same local is reused for the buy button, which shares the single onViewClicked
        // handler.
        view = finder.findRequiredView(source, R.id.btn_buy_bd, "field 'btn_buy' and method 'onViewClicked'");
        target.btn_buy = (Button)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txt_count_str = (TextView)finder.findRequiredView(source, R.id.txt_count_str_bd, "field 'txt_count_str'");
        target.img_bank = (ImageView)finder.findRequiredView(source, R.id.img_bank_bd, "field 'img_bank'");
        target.txt_price_str = (TextView)finder.findRequiredView(source, R.id.txt_price_str_bd, "field 'txt_price_str'");
        target.txt_total_price_str = (TextView)finder.findRequiredView(source, R.id.txt_total_price_str_bd, "field 'txt_total_price_str'");
    }

    /**
     * Nulls every injected field so the activity stops referencing its views; click listeners set
     * in inject stay attached to the views themselves.
     */
    public static void reset(BuyDetailActivity target) {
        target.myToolBar = null;
        target.img_avatar = null;
        target.txt_name = null;
        target.txt_rate = null;
        target.img_alipay = null;
        target.img_wechat = null;
        target.txt_price = null;
        target.edt_count = null;
        target.txt_all = null;
        target.txt_total_price = null;
        target.txt_msg = null;
        target.btn_buy = null;
        target.txt_count_str = null;
        target.img_bank = null;
        target.txt_price_str = null;
        target.txt_total_price_str = null;
    }
}

/*
 * Binds the sell-detail screen's views to the fields of a SellDetailActivity and wires two of them
 * back to that activity. inject looks up each view by resource id in the given source through the
 * ButterKnife finder, casts it to the field's type and stores it on the target. txt_all and the
 * sell button also get click listeners that call the activity's onViewClicked. reset undoes inject
 * by nulling the same sixteen fields.
 */
package com.welderia.imo.activity.trade;

import android.view.View;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class SellDetailActivity$$ViewInjector {
    /**
     * findRequiredView fails on a missing id instead of returning null, and its quoted text names
     * the field (and method) in that failure message. Each cast must match the view type in the
     * layout, or a ClassCastException follows.
     */
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.trade.SellDetailActivity target, Object source) {
        target.myToolBar = (com.welderia.imo.widget.MyToolBar) finder.findRequiredView(source, R.id.myToolBar_sd, "field 'myToolBar'");
        target.img_avatar = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_avatar_sd, "field 'img_avatar'");
        target.txt_name = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_name_sd, "field 'txt_name'");
        target.txt_rate = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_rate_sd, "field 'txt_rate'");
        target.img_alipay = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_alipay_sd, "field 'img_alipay'");
        target.img_wechat = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_wechat_sd, "field 'img_wechat'");
        target.txt_price = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_price_sd, "field 'txt_price'");
        target.edt_count = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_count_sd, "field 'edt_count'");
        View view;
        // The view is kept in a local so that one lookup both fills txt_all and receives a
        // listener. That listener forwards clicks to onViewClicked, where the view id decides the
        // action.
        view = finder.findRequiredView(source, R.id.txt_all_sd, "field 'txt_all' and method 'onViewClicked'");
        target.txt_all = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        target.txt_total_price = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_total_price_sd, "field 'txt_total_price'");
        target.txt_msg = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_msg_sd, "field 'txt_msg'");
        // The sell button follows the same pattern: it is stored in btn_buy and its clicks go to
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.btn_sell_sd, "field 'btn_buy' and method 'onViewClicked'");
        target.btn_buy = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        target.txt_count_str = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_count_str_sd, "field 'txt_count_str'");
        target.img_bank = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_bank_sd, "field 'img_bank'");
        target.txt_price_str = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_price_str_sd, "field 'txt_price_str'");
        target.txt_total_price_str = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_total_price_str_sd, "field 'txt_total_price_str'");
    }

    /**
     * Sets every field injected above back to null, so any field added to inject needs a matching
     * line here.
     */
    public static void reset(com.welderia.imo.activity.trade.SellDetailActivity target) {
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

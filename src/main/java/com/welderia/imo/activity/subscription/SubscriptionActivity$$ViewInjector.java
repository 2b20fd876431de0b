/*
 * Binds SubscriptionActivity's view fields to the views in its layout by id and wires the buy
 * button's click to the activity's onViewClicked, while reset sets the same thirteen fields back
 * to null. inject must run once the layout exists in source, because each lookup goes through
 * findRequiredView. reset undoes exactly what inject assigned, field for field.
 */
package com.welderia.imo.activity.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class SubscriptionActivity$$ViewInjector {
    /**
     * Each findRequiredView call passes a description naming the field, which ButterKnife puts in
     * the error it raises when a required id is not found in source.
     */
    public static void inject(ButterKnife.Finder finder, final SubscriptionActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_s, "field 'myToolBar'");
        target.txt_name = (TextView) finder.findRequiredView(source, R.id.txt_name_s, "field 'txt_name'");
        target.txt_rate = (TextView) finder.findRequiredView(source, R.id.txt_rate_s, "field 'txt_rate'");
        target.edt_count = (EditText) finder.findRequiredView(source, R.id.edt_count_s, "field 'edt_count'");
        target.txt_token = (TextView) finder.findRequiredView(source, R.id.txt_token_s, "field 'txt_token'");
        target.txt_consume = (TextView) finder.findRequiredView(source, R.id.txt_consume_s, "field 'txt_consume'");
        target.txt_receive = (TextView) finder.findRequiredView(source, R.id.txt_receive_s, "field 'txt_receive'");
        target.edt_invite = (EditText) finder.findRequiredView(source, R.id.edt_invite_s, "field 'edt_invite'");
        View view;
        // The buy button is kept in a local so that one lookup can both fill btn_buy and receive
        // the click listener, and its description names both the field and the method.
        view = finder.findRequiredView(source, R.id.btn_buy_s, "field 'btn_buy' and method 'onViewClicked'");
        target.btn_buy = (Button) view;
        // The anonymous listener captures target, which is why target is final, and forwards every
        // click to onViewClicked whatever view is passed in.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.onViewClicked();
                    }
                });
        target.txt_consume_unit = (TextView) finder.findRequiredView(source, R.id.txt_consume_unit_s, "field 'txt_consume_unit'");
        target.txt_receive_unit = (TextView) finder.findRequiredView(source, R.id.txt_receive_unit_s, "field 'txt_receive_unit'");
        target.txt_own_currency_count_str = (TextView) finder.findRequiredView(source, R.id.txt_own_currency_count_str_s, "field 'txt_own_currency_count_str'");
        target.txt_own_currency_count = (TextView) finder.findRequiredView(source, R.id.txt_own_currency_count_s, "field 'txt_own_currency_count'");
    }

    /**
     * Clears every reference assigned in inject, so the activity stops holding its views,
     * including edt_invite and btn_buy.
     */
    public static void reset(SubscriptionActivity target) {
        target.myToolBar = null;
        target.txt_name = null;
        target.txt_rate = null;
        target.edt_count = null;
        target.txt_token = null;
        target.txt_consume = null;
        target.txt_receive = null;
        target.edt_invite = null;
        target.btn_buy = null;
        target.txt_consume_unit = null;
        target.txt_receive_unit = null;
        target.txt_own_currency_count_str = null;
        target.txt_own_currency_count = null;
    }
}

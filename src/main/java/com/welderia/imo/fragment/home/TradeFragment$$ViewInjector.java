/*
 * Binds the views of a TradeFragment to its fields and wires up its click handling. inject looks
 * up each view by ID through the ButterKnife Finder and casts it to the field's type. It stores
 * the result on the target, and for seven of the views it also installs a listener that forwards
 * clicks to target.onViewClicked. reset sets all 24 of those fields back to null. inject must run
 * before anything reads the fields, and after reset they stay null until inject runs again.
 */
package com.welderia.imo.fragment.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welderia.imo.R;

/**
 * Static helper with no state of its own; everything it produces is written into the target
 * fragment's package-private fields.
 */
public class TradeFragment$$ViewInjector {
    /**
     * target is declared final so that the anonymous click listeners below can capture it. source
     * is whatever object the Finder knows how to search for child views.
     */
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.fragment.home.TradeFragment target, Object source) {
        View view;
        // findRequiredView fails when the ID is missing from source. The quoted text names the
        // field and method so that such a failure points at this binding. The same view reference
        // is then used both for the field cast and for the listener.
        view = finder.findRequiredView(source, R.id.txt_flash_t, "field 'txt_flash' and method 'onViewClicked'");
        target.txt_flash = (TextView) view;
        // Each click-bound view gets its own listener, but every one of them forwards to the
        // single onViewClicked. That method tells the views apart by the clicked view's ID.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.txt_otc_t, "field 'txt_otc' and method 'onViewClicked'");
        target.txt_otc = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_my_shandui_t, "field 'layout_my_shandui' and method 'onViewClicked'");
        target.layout_my_shandui = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        // Views without click handling are cast straight from the lookup. If the layout declares a
        // different widget type for the ID, the cast throws a ClassCastException here at inject
        // time.
        target.edt_pay = (EditText) finder.findRequiredView(source, R.id.edt_pay_t, "field 'edt_pay'");
        target.img_pay_currency = (ImageView) finder.findRequiredView(source, R.id.img_pay_currency_t, "field 'img_pay_currency'");
        target.txt_pay_currency = (TextView) finder.findRequiredView(source, R.id.txt_pay_currency_t, "field 'txt_pay_currency'");
        target.layout_pay_currency = (LinearLayout) finder.findRequiredView(source, R.id.layout_pay_currency_t, "field 'layout_pay_currency'");
        target.edt_ex = (EditText) finder.findRequiredView(source, R.id.edt_ex_t, "field 'edt_ex'");
        target.img_ex_currency = (ImageView) finder.findRequiredView(source, R.id.img_ex_currency_t, "field 'img_ex_currency'");
        target.txt_ex_currency = (TextView) finder.findRequiredView(source, R.id.txt_ex_currency_t, "field 'txt_ex_currency'");
        target.layout_ex_currency = (LinearLayout) finder.findRequiredView(source, R.id.layout_ex_currency_t, "field 'layout_ex_currency'");
        target.txt_rate = (TextView) finder.findRequiredView(source, R.id.txt_rate_t, "field 'txt_rate'");
        target.txt_refresh_time = (TextView) finder.findRequiredView(source, R.id.txt_refresh_time_t, "field 'txt_refresh_time'");
        target.layout_bg = (RelativeLayout) finder.findRequiredView(source, R.id.layout_bg_t, "field 'layout_bg'");
        target.txt_warn = (TextView) finder.findRequiredView(source, R.id.txt_warn_t, "field 'txt_warn'");
        // The field is btn_ex but the layout ID is btn_shandui_t. onViewClicked switches on that
        // ID, not on the field name.
        view = finder.findRequiredView(source, R.id.btn_shandui_t, "field 'btn_ex' and method 'onViewClicked'");
        target.btn_ex = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        target.layout_shandui = (LinearLayout) finder.findRequiredView(source, R.id.layout_shandui_t, "field 'layout_shandui'");
        // tabLayout and viewPager are linked later in TradeFragment.setupViewPager, which
        // therefore needs both of them bound first.
        target.tabLayout = (TabLayout) finder.findRequiredView(source, R.id.tabLayout_t, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.txt_order_t, "field 'txt_order' and method 'onViewClicked'");
        target.txt_order = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_t, "field 'viewPager'");
        target.layout_otc = (LinearLayout) finder.findRequiredView(source, R.id.layout_otc_t, "field 'layout_otc'");
        target.txt_trans_pair = (TextView) finder.findRequiredView(source, R.id.txt_trans_pair_t, "field 'txt_trans_pair'");
        view = finder.findRequiredView(source, R.id.layout_sel_trans_pair_t, "field 'layout_sel_trans_pair' and method 'onViewClicked'");
        target.layout_sel_trans_pair = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.img_help_t, "field 'img_help' and method 'onViewClicked'");
        target.img_help = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Clears every field that inject set, so the fragment no longer reaches its old view tree
     * through them. TradeFragment.refresh tests edt_pay for null to detect this unbound state and
     * returns early.
     */
    public static void reset(com.welderia.imo.fragment.home.TradeFragment target) {
        target.txt_flash = null;
        target.txt_otc = null;
        target.layout_my_shandui = null;
        target.edt_pay = null;
        target.img_pay_currency = null;
        target.txt_pay_currency = null;
        target.layout_pay_currency = null;
        target.edt_ex = null;
        target.img_ex_currency = null;
        target.txt_ex_currency = null;
        target.layout_ex_currency = null;
        target.txt_rate = null;
        target.txt_refresh_time = null;
        target.layout_bg = null;
        target.txt_warn = null;
        target.btn_ex = null;
        target.layout_shandui = null;
        target.tabLayout = null;
        target.txt_order = null;
        target.viewPager = null;
        target.layout_otc = null;
        target.txt_trans_pair = null;
        target.layout_sel_trans_pair = null;
        target.img_help = null;
    }
}

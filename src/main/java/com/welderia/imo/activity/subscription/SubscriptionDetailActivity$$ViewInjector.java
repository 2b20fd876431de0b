/*
 * Binds the subscription detail screen's views into a SubscriptionDetailActivity and clears them
 * again. inject looks up each view by id in source through the finder, casts it to the field's
 * type and stores it on the target. For the back image, the intro-detail text, the buy button and
 * the unlock-rule text, it also installs a click listener that forwards to target.onViewClicked.
 * reset sets the same sixteen fields back to null. inject must have run before the activity reads
 * any of these fields, and after reset the activity can no longer touch its views.
 */
package com.welderia.imo.activity.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class SubscriptionDetailActivity$$ViewInjector {

    /**
     * Every id goes through findRequiredView, so none of these views is treated as optional here.
     * Each lookup passes a description naming the field, and also the method when a listener is
     * wired.
     */
    public static void inject(ButterKnife.Finder finder, final SubscriptionDetailActivity target, Object source) {
        // Holds the raw view only for the four ids that need both a field and a click listener, so
        // one lookup serves for both.
        View view;
        view = finder.findRequiredView(source, R.id.img_back_sd, "field 'img_back' and method 'onViewClicked'");
        target.img_back = (ImageView) view;
        // The anonymous listener captures the final target and passes the clicked view on, so
        // onViewClicked can tell the four clickable views apart by their ids.
        view.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.img_logo = (ImageView) finder.findRequiredView(source, R.id.img_logo_sd, "field 'img_logo'");
        target.txt_name = (TextView) finder.findRequiredView(source, R.id.txt_name_sd, "field 'txt_name'");
        target.txt_intro_title = (TextView) finder.findRequiredView(source, R.id.txt_intro_title_sd, "field 'txt_intro_title'");
        target.txt_intro = (TextView) finder.findRequiredView(source, R.id.txt_intro_sd, "field 'txt_intro'");
        view = finder.findRequiredView(source, R.id.txt_intro_detail_sd, "field 'txt_intro_detail' and method 'onViewClicked'");
        target.txt_intro_detail = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.txt_round = (TextView) finder.findRequiredView(source, R.id.txt_round_sd, "field 'txt_round'");
        target.txt_rest = (TextView) finder.findRequiredView(source, R.id.txt_rest_sd, "field 'txt_rest'");
        target.progressbar = (ProgressBar) finder.findRequiredView(source, R.id.progressbar_sd, "field 'progressbar'");
        target.txt_raised_money = (TextView) finder.findRequiredView(source, R.id.txt_raised_money_sd, "field 'txt_raised_money'");
        target.txt_locked_scale = (TextView) finder.findRequiredView(source, R.id.txt_locked_scale_sd, "field 'txt_locked_scale'");
        // The refresh layout is bound like the others but gets no listener here; the activity sets
        // its own refresh listener in initRefresh.
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_sd, "field 'srl'");
        // The buy button is stored as well as wired, so taps reach onViewClicked while the field
        // lets the activity enable, disable and relabel it.
        view = finder.findRequiredView(source, R.id.btn_buy_sd, "field 'btn_buy' and method 'onViewClicked'");
        target.btn_buy = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.txt_unlock_rule_sd, "field 'txt_unlock_rule' and method 'onViewClicked'");
        target.txt_unlock_rule = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.txt_max_buy_count = (TextView) finder.findRequiredView(source, R.id.txt_max_buy_count_sd, "field 'txt_max_buy_count'");
        target.txt_max_need_money = (TextView) finder.findRequiredView(source, R.id.txt_max_need_money_sd, "field 'txt_max_need_money'");
    }

    /**
     * Clears every bound field. After this, btn_buy is null, which onTick checks before updating
     * the countdown text.
     */
    public static void reset(SubscriptionDetailActivity target) {
        target.img_back = null;
        target.img_logo = null;
        target.txt_name = null;
        target.txt_intro_title = null;
        target.txt_intro = null;
        target.txt_intro_detail = null;
        target.txt_round = null;
        target.txt_rest = null;
        target.progressbar = null;
        target.txt_raised_money = null;
        target.txt_locked_scale = null;
        target.srl = null;
        target.btn_buy = null;
        target.txt_unlock_rule = null;
        target.txt_max_buy_count = null;
        target.txt_max_need_money = null;
    }
}

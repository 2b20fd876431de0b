/*
 * Binds SubscriptionFragment's view fields to views in its inflated layout, and undoes that
 * binding. inject looks up each id through the finder and casts the result to the field's type.
 * Three of the views also get click listeners that forward to the fragment's onViewClicked. reset
 * nulls all twelve fields that inject sets.
 */
package com.welderia.imo.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.welderia.imo.R;

public class SubscriptionFragment$$ViewInjector {
    /**
     * source is the root view passed in from onCreateView. findRequiredView fails with the quoted
     * description when an id is absent, so every id here must exist in the inflated layout.
     */
    public static void inject(ButterKnife.Finder finder, final SubscriptionFragment target, Object source) {
        target.view_top = finder.findRequiredView(source, R.id.view_top_s, "field 'view_top'");
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_s, "field 'viewPager'");
        target.layout_dot = (LinearLayout) finder.findRequiredView(source, R.id.layout_dot_s, "field 'layout_dot'");
        View view;
        // One local view is reused for each clickable view. It is cast into its field, then given
        // a listener that passes the clicked view to onViewClicked, which tells the three apart by
        // id.
        view = finder.findRequiredView(source, R.id.txt_my_sub_s, "field 'txt_my_sub' and method 'onViewClicked'");
        target.txt_my_sub = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_s, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_s, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_s, "field 'srl'");
        target.layout_subscription = (LinearLayout) finder.findRequiredView(source, R.id.layout_subscription_s, "field 'layout_subscription'");
        target.appBar = (AppBarLayout) finder.findRequiredView(source, R.id.appbar, "field 'appBar'");
        target.view_status_bar = finder.findRequiredView(source, R.id.view_status_bar, "field 'view_status_bar'");
        view = finder.findRequiredView(source, R.id.img_red_package, "field 'img_red_package' and method 'onViewClicked'");
        target.img_red_package = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_attention_s, "field 'txt_attention' and method 'onViewClicked'");
        target.txt_attention = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Runs through ButterKnife.reset in onDestroyView. Code that touches these fields afterwards
     * sees null, and refreshData, setupDots and the banner handler check for that.
     */
    public static void reset(SubscriptionFragment target) {
        target.view_top = null;
        target.viewPager = null;
        target.layout_dot = null;
        target.txt_my_sub = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
        target.layout_subscription = null;
        target.appBar = null;
        target.view_status_bar = null;
        target.img_red_package = null;
        target.txt_attention = null;
    }
}

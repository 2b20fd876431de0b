/*
 * Binds MainActivity's view fields to the views found by id in the given source and later clears
 * them. inject looks up each view through the finder, casts it to the field's type and assigns it;
 * the update placeholder and the network-error layout also get click listeners that forward to
 * target.onViewClicked. reset nulls the same eight fields that inject sets, so a field added to
 * one method belongs in the other.
 */
package com.welderia.imo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welderia.imo.R;

public class MainActivity$$ViewInjector {
    /**
     * findRequiredView takes a description string, which names the field (and method, where one is
     * bound) that needs the view.
     */
    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_main, "field 'viewPager'");
        target.bottomNavigationView = (BottomNavigationViewEx) finder.findRequiredView(source, R.id.bottomNavigationView, "field 'bottomNavigationView'");
        target.layout_no_weihu = (RelativeLayout) finder.findRequiredView(source, R.id.layout_no_weihu, "field 'layout_no_weihu'");
        target.layout_weihu = (RelativeLayout) finder.findRequiredView(source, R.id.layout_weihu, "field 'layout_weihu'");
        target.layout_loading = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
        View view = finder.findRequiredView(source, R.id.layout_update_placeholder, "field 'layout_update_placeholder' and method 'onViewClicked'");
        target.layout_update_placeholder = (RelativeLayout) view;
        // The anonymous listener keeps the final target, so clicks reach the activity that was
        // injected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.txt_net_error = (TextView) finder.findRequiredView(source, R.id.txt_net_error, "field 'txt_net_error'");
        // The local view variable is reused; it is cast and stored before its listener is set.
        view = finder.findRequiredView(source, R.id.layout_net_error, "field 'layout_net_error' and method 'onViewClicked'");
        target.layout_net_error = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Clears every injected field so the activity stops holding view references.
     */
    public static void reset(MainActivity target) {
        target.viewPager = null;
        target.bottomNavigationView = null;
        target.layout_no_weihu = null;
        target.layout_weihu = null;
        target.layout_loading = null;
        target.layout_update_placeholder = null;
        target.txt_net_error = null;
        target.layout_net_error = null;
    }
}

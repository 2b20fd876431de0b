package com.welderia.imo.activity.trade;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

/**
 * Binds the toolbar, tabs and pager. Each id must exist in the layout, or the lookup fails and
 * names the field.
 */
public class MyOrderActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyOrderActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_mo, "field 'myToolBar'");
        target.tabLayout = (TabLayout) finder.findRequiredView(source, R.id.tabLayout_mo, "field 'tabLayout'");
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_mo, "field 'viewPager'");
    }

    /**
     * Drops the view references held by the activity.
     */
    public static void reset(MyOrderActivity target) {
        target.myToolBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}

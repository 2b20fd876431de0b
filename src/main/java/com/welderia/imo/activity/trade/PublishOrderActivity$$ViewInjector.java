/*
 * Binds the toolbar, tab bar and pager of the publish-order screen to PublishOrderActivity by
 * resource id through ButterKnife, and clears them on reset.
 */
package com.welderia.imo.activity.trade;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class PublishOrderActivity$$ViewInjector {
    /**
     * All three lookups are required, so the layout must declare each of these ids with a matching
     * view type.
     */
    public static void inject(ButterKnife.Finder finder, final PublishOrderActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_po, "field 'myToolBar'");
        target.tabLayout = (TabLayout) finder.findRequiredView(source, R.id.tabLayout_po, "field 'tabLayout'");
        target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_po, "field 'viewPager'");
    }

    /**
     * Nulls each bound field so the activity stops holding its views.
     */
    public static void reset(PublishOrderActivity target) {
        target.myToolBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}

/*
 * Binds ImageViewerActivity's ViewPager field to its layout view, failing if the id is missing,
 * and clears it again in reset.
 */
package com.welderia.imo.activity.trade;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class ImageViewerActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, ImageViewerActivity target, Object source) {
        target.viewPager = (ViewPager)finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    }

    public static void reset(ImageViewerActivity target) {
        target.viewPager = null;
    }
}

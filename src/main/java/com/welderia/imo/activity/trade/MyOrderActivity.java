/*
 * Shows the user's orders in four tabs, each backed by its own MyOrderFragment. onCreate sets the
 * status bar style, then wires the back button, then builds the pager. The tab titles and
 * fragments are paired by list position, and TabFragmentAdapter joins them to the ViewPager.
 * TabLayout then takes its tabs from that adapter.
 */
package com.welderia.imo.activity.trade;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.InjectView;

import com.google.android.material.tabs.TabLayout;
import com.welderia.imo.R;
import com.welderia.imo.adapter.pager.TabFragmentAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.fragment.trade.MyOrderFragment;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_mo)
    MyToolBar myToolBar;
    @InjectView(R.id.tabLayout_mo)
    TabLayout tabLayout;
    @InjectView(R.id.viewPager_mo)
    ViewPager viewPager;

    private TabFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the helper sets a light status bar; older versions go through
        // setStatusBarCompat instead.
        if (Build.VERSION.SDK_INT >= 23){
            StatusBarHelper.setLightStatusBar(this, true);
        }else setStatusBarCompat(true);
        initToolBar();
        initViewPager();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClick);
    }

    /**
     * Titles and fragments must stay in the same order: position 0 pairs not_finish with
     * newInstance(1), up to position 3, which pairs appealing with newInstance(4).
     */
    private void initViewPager() {
        ArrayList<String> pagerTitles = new ArrayList<>();
        pagerTitles.add(getString(R.string.not_finish));
        pagerTitles.add(getString(R.string.finished));
        pagerTitles.add(getString(R.string.canceled));
        pagerTitles.add(getString(R.string.appealing));
        fragments = new ArrayList<>();
        fragments.add(MyOrderFragment.newInstance(1));
        fragments.add(MyOrderFragment.newInstance(2));
        fragments.add(MyOrderFragment.newInstance(3));
        fragments.add(MyOrderFragment.newInstance(4));
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, pagerTitles);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is set in a posted call so that it runs after the tab layout has been
        // measured.
        tabLayout.post(this::initTabIndicator);
        // Tabs only exist after this call, so getTabAt(0) on the next line would return null if
        // the order were swapped.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).select();
        // Keeps all four pages alive once they are made, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
    }

    private void initTabIndicator() {
        BasicHelper.setIndicator(tabLayout, 5, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

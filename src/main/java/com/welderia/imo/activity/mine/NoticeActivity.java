package com.welderia.imo.activity.mine;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welderia.imo.R;
import com.welderia.imo.adapter.pager.TabFragmentAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.callback.ToggleListener;
import com.welderia.imo.fragment.mine.NoticeListFragment;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.library.ui2.StatusBarHelper;

import java.util.ArrayList;

/**
 * The notices, in two tabs: fund notices (type 1) and system notices (type 2), each a
 * NoticeListFragment. When a notice is read, the list reports through ToggleListener whether each
 * kind still has unread ones, and the tab shows a red dot while it has.
 */
public class NoticeActivity extends BaseActivity implements ToggleListener {
    private MyToolBar myToolBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The unread dots of the fund tab (0) and the system tab (1).
     */
    private final View[] unreadDots = new View[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        myToolBar = findViewById(R.id.myToolBar_notice);
        tabLayout = findViewById(R.id.tabLayout_notice);
        viewPager = findViewById(R.id.viewPager_notice);
        myToolBar.setImgLeft(R.drawable.ic_toolbar_back);
        myToolBar.setImgLeftClick(this::onBackClick);
        myToolBar.setTitle(getString(R.string.notice_center));
        initViewPager();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initViewPager() {
        // Titles and fragments go by index: funds first, then system.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.notice_funds));
        titles.add(getString(R.string.notice_system));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(NoticeListFragment.newInstance(1, this));
        fragments.add(NoticeListFragment.newInstance(2, this));
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        ColorStateList textColors = tabLayout.getTabTextColors();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The tab writes its title into the custom view's text1.
            tab.setCustomView(R.layout.layout_notice_tab);
            View custom = tab.getCustomView();
            if (textColors != null) {
                ((TextView) custom.findViewById(android.R.id.text1)).setTextColor(textColors);
            }
            unreadDots[i] = custom.findViewById(R.id.view_dot_notice);
        }
        tabLayout.post(this::initTabIndicator);
    }

    private void initTabIndicator() {
        BasicHelper.setIndicator(tabLayout, 5, 5);
    }

    /**
     * Fund notices: allRead false shows the dot.
     */
    @Override
    public void onFirstToggle(boolean allRead) {
        unreadDots[0].setVisibility(allRead ? View.GONE : View.VISIBLE);
    }

    /**
     * System notices: allRead false shows the dot.
     */
    @Override
    public void onSecondToggle(boolean allRead) {
        unreadDots[1].setVisibility(allRead ? View.GONE : View.VISIBLE);
    }
}

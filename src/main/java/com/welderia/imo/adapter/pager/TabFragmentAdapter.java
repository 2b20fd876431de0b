/*
 * Supplies a fixed list of fragments, and optional tab titles, to a ViewPager by index.
 */
package com.welderia.imo.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<? extends Fragment> fragments;
    /**
     * Set only by the three-argument constructor; getPageTitle reads it with the same index as
     * fragments.
     */
    private ArrayList<String> titles;
    public TabFragmentAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public TabFragmentAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list reports zero pages.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

/*
 * Lets the user publish a buy order or a sell order from two tabs of one pager. The values it
 * needs come from a Bundle stored under the intent extra "bundle". They are read into fields and
 * passed to the two fragments when the fragments are created. The tabs are wired like
 * MyOrderActivity's: the lists are paired by position, the adapter joins them, and TabLayout takes
 * its tabs from the pager.
 */
package com.welderia.imo.activity.trade;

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
import com.welderia.imo.fragment.trade.PublishBuyOrderFragment;
import com.welderia.imo.fragment.trade.PublishSellOrderFragment;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

import java.util.ArrayList;

public class PublishOrderActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_po)
    MyToolBar myToolBar;
    @InjectView(R.id.tabLayout_po)
    TabLayout tabLayout;
    @InjectView(R.id.viewPager_po)
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;
    /**
     * These four values are read once from the bundle and are only passed on to the fragments; any
     * key missing from the bundle leaves its field null.
     */
    private String cid;
    private String symbol;
    private String moneyType;
    private String useAsset;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    private void initViewPager() {
        // Without an intent or bundle the method returns before setting an adapter, leaving an
        // empty pager with no tabs.
        if (getIntent() == null)return;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null)return;
        cid = bundle.getString("cid");
        symbol = bundle.getString("symbol");
        moneyType = bundle.getString("money_type");
        useAsset = bundle.getString("use_asset");
        ArrayList<String> pagerTitles = new ArrayList<>();
        pagerTitles.add(getResources().getString(R.string.gua_buy_order));
        pagerTitles.add(getResources().getString(R.string.gua_sell_order));
        fragments = new ArrayList<>();
        // The buy fragment gets cid, symbol and money type; the sell fragment also gets use_asset,
        // passed third, before the money type.
        fragments.add(PublishBuyOrderFragment.newInstance(cid, symbol, moneyType));
        fragments.add(PublishSellOrderFragment.newInstance(cid, symbol, useAsset, moneyType));
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, pagerTitles);
        viewPager.setAdapter(pagerAdapter);
        // Posted so the indicator is set only once the tab layout has been laid out.
        tabLayout.post(this::initTabIndicator);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs exist only after setupWithViewPager, which is why this line comes after it.
        tabLayout.getTabAt(0).select();
        // A limit of 2 keeps both pages alive, so text entered on one tab survives a switch to the
        // other.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initTabIndicator() {
        BasicHelper.setIndicator(tabLayout, 5, 5);
    }
}

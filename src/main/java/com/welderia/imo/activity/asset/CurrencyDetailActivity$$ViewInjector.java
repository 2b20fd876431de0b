/*
 * Binds the currency detail screen's views to the fields of a CurrencyDetailActivity and sends
 * clicks on its receive, send and transfer layouts to onViewClicked. inject must run after the
 * layout that holds these ids is in place, because every lookup is required. reset later drops the
 * field references.
 */
package com.welderia.imo.activity.asset;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class CurrencyDetailActivity$$ViewInjector {

    /**
     * Each findRequiredView looks up an id in source and fails, naming the quoted field or method,
     * when the view is absent. The result is cast to the field's declared type. The receive and
     * send layouts are both fields and click targets, so a single lookup feeds both roles.
     */
    public static void inject(ButterKnife.Finder finder, final CurrencyDetailActivity target, Object source) {
        target.myToolBar = (MyToolBar)finder.findRequiredView(source, R.id.myToolBar_cd, "field 'myToolBar'");
        target.txt_currency = (TextView)finder.findRequiredView(source, R.id.txt_currency_cd, "field 'txt_currency'");
        target.txt_cash = (TextView)finder.findRequiredView(source, R.id.txt_cash_cd, "field 'txt_cash'");
        View view = finder.findRequiredView(source, R.id.layout_receive_cd, "field 'layout_receive' and method 'onViewClicked'");
        target.layout_receive = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_send_cd, "field 'layout_send' and method 'onViewClicked'");
        target.layout_send = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = (RecyclerView)finder.findRequiredView(source, R.id.recyclerView_cd, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout)finder.findRequiredView(source, R.id.layout_no_data_cd, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout)finder.findRequiredView(source, R.id.srl_cd, "field 'srl'");
        target.txt_freeze = (TextView)finder.findRequiredView(source, R.id.txt_freeze_cd, "field 'txt_freeze'");
        target.layout_freeze = (LinearLayout)finder.findRequiredView(source, R.id.layout_freeze_cd, "field 'layout_freeze'");
        // The transfer layout is bound only for clicks. No field keeps it, so reset has nothing to
        // clear for it.
        finder.findRequiredView(source, R.id.layout_transfer_cd, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the ten field references. The click listeners set in inject stay on their views.
     */
    public static void reset(CurrencyDetailActivity target) {
        target.myToolBar = null;
        target.txt_currency = null;
        target.txt_cash = null;
        target.layout_receive = null;
        target.layout_send = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
        target.txt_freeze = null;
        target.layout_freeze = null;
    }
}

/*
 * Binds the about screen's views to AboutUsActivity fields by resource id, wires the journal row's
 * click to the activity's onViewClicked, and lets reset clear the same fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class AboutUsActivity$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, which in ButterKnife fails with the given
     * description when source lacks the id, so the layout must contain each id listed here.
     */
    public static void inject(ButterKnife.Finder finder, final AboutUsActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_au, "field 'myToolBar'");
        target.txt_version = (TextView) finder.findRequiredView(source, R.id.txt_version_au, "field 'txt_version'");
        View view;
        view = finder.findRequiredView(source, R.id.layout_journal_au, "field 'layout_journal' and method 'onViewClicked'");
        target.layout_journal = (LinearLayout) view;
        // The journal row is the only view here that gets a listener; it passes the clicked view
        // on so onViewClicked can switch on its id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.txt_web = (TextView) finder.findRequiredView(source, R.id.txt_web_au, "field 'txt_web'");
        target.txt_twitter = (TextView) finder.findRequiredView(source, R.id.txt_twitter_au, "field 'txt_twitter'");
        target.txt_wechat = (TextView) finder.findRequiredView(source, R.id.txt_wechat_au, "field 'txt_wechat'");
        target.txt_telegram = (TextView) finder.findRequiredView(source, R.id.txt_telegram_au, "field 'txt_telegram'");
    }

    /**
     * Nulls every field that inject set, dropping the activity's references to its views.
     */
    public static void reset(AboutUsActivity target) {
        target.myToolBar = null;
        target.txt_version = null;
        target.layout_journal = null;
        target.txt_web = null;
        target.txt_twitter = null;
        target.txt_wechat = null;
        target.txt_telegram = null;
    }
}

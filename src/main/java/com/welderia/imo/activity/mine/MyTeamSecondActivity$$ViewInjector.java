/*
 * Binds the nine views of MyTeamSecondActivity's layout to its fields, and later clears them.
 * inject looks up each id through the finder's required lookup, giving a message that names the
 * field, and casts the result to the field's type. The record label txt_imo_record_mt also gets a
 * click listener that calls the activity's onViewClicked, so the activity sets up no listener of
 * its own for it. reset nulls every bound field but leaves that listener on the view.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class MyTeamSecondActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.mine.MyTeamSecondActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_mt, "field 'myToolBar'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_mt, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_mt, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_mt, "field 'srl'");
        target.img_avatar = (ImageView) finder.findRequiredView(source, R.id.img_avatar_mt, "field 'img_avatar'");
        target.txt_nickname = (TextView) finder.findRequiredView(source, R.id.txt_nickname_mt, "field 'txt_nickname'");
        View view;
        // One lookup serves both the field and the click binding, so its message names both.
        view = finder.findRequiredView(source, R.id.txt_imo_record_mt, "field 'txt_imo_record' and method 'onViewClicked'");
        target.txt_imo_record = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clickedView
                    ) {
                        // The anonymous listener captures target, so clicks reach the activity
                        // instance that was injected.
                        target.onViewClicked();
                    }
                }
        );
        target.txt_time = (TextView) finder.findRequiredView(source, R.id.txt_time_mt, "field 'txt_time'");
        target.txt_record_count = (TextView) finder.findRequiredView(source, R.id.txt_record_count_mt, "field 'txt_record_count'");
    }

    public static void reset(com.welderia.imo.activity.mine.MyTeamSecondActivity target) {
        target.myToolBar = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
        target.img_avatar = null;
        target.txt_nickname = null;
        target.txt_imo_record = null;
        target.txt_time = null;
        target.txt_record_count = null;
    }
}

/*
 * Binds the views of a PublishOrderFragment layout into its fields, wires three click handlers,
 * and clears the fields again on reset. inject looks up each required view in the source through
 * the ButterKnife Finder and casts it to the field's type. img_publish, btn_login and btn_publish
 * each get a listener, and all three forward to the single target.onViewClicked, which switches on
 * the view id. reset nulls every field that inject set, so inject belongs after the layout exists
 * and reset belongs to when those views go away.
 */
package com.welderia.imo.fragment.trade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class PublishOrderFragment$$ViewInjector {

    /**
     * The description string passed with each id is what findRequiredView reports when that id is
     * missing from the source; a missing required view throws rather than leaving the field null.
     */
    public static void inject(ButterKnife.Finder finder, final PublishOrderFragment target, Object source) {
        // Reused for the three clickable views, because each one needs both the field assignment
        // and a listener on the same instance.
        View view;
        target.txt_use = (TextView) finder.findRequiredView(source, R.id.txt_use, "field 'txt_use'");
        target.txt_freeze = (TextView) finder.findRequiredView(source, R.id.txt_freeze, "field 'txt_freeze'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
        target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl, "field 'srl'");
        view = finder.findRequiredView(source, R.id.img_publish, "field 'img_publish' and method 'onViewClicked'");
        target.img_publish = (ImageView) view;
        // target is final so the anonymous listener can capture it; the clicked view is passed
        // through so onViewClicked can tell the three buttons apart by id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onViewClicked'");
        target.btn_login = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layout_login = (LinearLayout) finder.findRequiredView(source, R.id.layout_login, "field 'layout_login'");
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'onViewClicked'");
        target.btn_publish = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layout_no_pub_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_pub_data, "field 'layout_no_pub_data'");
        target.layout_info = (LinearLayout) finder.findRequiredView(source, R.id.layout_info, "field 'layout_info'");
    }

    public static void reset(PublishOrderFragment target) {
        target.txt_use = null;
        target.txt_freeze = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
        target.img_publish = null;
        target.btn_login = null;
        target.layout_login = null;
        target.btn_publish = null;
        target.layout_no_pub_data = null;
        target.layout_info = null;
    }
}

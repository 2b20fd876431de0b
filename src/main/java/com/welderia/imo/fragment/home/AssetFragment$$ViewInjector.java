/*
 * Binds sixteen views from the inflated layout to AssetFragment's package-visible fields by
 * resource id, casting each one to its field's widget type. Eight of them also get a click
 * listener that forwards to the fragment's single onViewClicked handler, which then branches on
 * the view id. inject must run before the fragment touches any of these fields, and reset nulls
 * every field again so the fragment no longer points at a destroyed view tree.
 */
package com.welderia.imo.fragment.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class AssetFragment$$ViewInjector {

    /**
     * Fills the fields in a fixed order, reusing one local for each lookup; any lookup that fails
     * stops the method and leaves the remaining fields null.
     */
    public static void inject(ButterKnife.Finder finder, final AssetFragment target, Object source) {
        View view;
        // With ButterKnife, findRequiredView fails with an error quoting this description when the
        // id is absent from the layout. A view of another type makes the cast on the next line
        // throw ClassCastException.
        view = finder.findRequiredView(source, R.id.txt_otc_a,"field 'txt_otc' and method 'onViewClicked'");
        target.txt_otc = (TextView) view;
        // Each listener holds the final target and sends the clicked view itself, so onViewClicked
        // can tell the eight clickable views apart by getId.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_eye_a,"field 'img_eye' and method 'onViewClicked'");
        target.img_eye = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views like this one get a field but no listener; only the ids in the
        // fragment's @OnClick list are wired.
        view = finder.findRequiredView(source, R.id.txt_cash_a,"field 'txt_cash'");
        target.txt_cash = (TextView) view;
        view = finder.findRequiredView(source, R.id.layout_receive_a,"field 'layout_receive' and method 'onViewClicked'");
        target.layout_receive = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_send_a, "field 'layout_send' and method 'onViewClicked'");
        target.layout_send = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerView_a,"field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.layout_no_data_a,"field 'layout_no_data'");
        target.layout_no_data = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.srl_a,"field 'srl'");
        target.srl = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.txt_my_asset_a,"field 'txt_my_asset'");
        target.txt_my_asset = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_msg_a,"field 'txt_msg'");
        target.txt_msg = (TextView) view;
        // The button's label and click result depend on whether the companion app is installed;
        // the fragment works that out, not this binding.
        view = finder.findRequiredView(source, R.id.btn_next_a,"field 'btn_next' and method 'onViewClicked'");
        target.btn_next = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_otc_a,"field 'layout_otc'");
        target.layout_otc = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.txt_wallet_a,"field 'txt_wallet' and method 'onViewClicked'");
        target.txt_wallet = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_transfer_a,"field 'layout_transfer' and method 'onViewClicked'");
        target.layout_transfer = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_open_zero_a,"field 'txt_open_zero'");
        target.txt_open_zero = (TextView) view;
        // This is the last of the eight listeners; the set matches the fragment's @OnClick id list
        // exactly.
        view = finder.findRequiredView(source, R.id.img_open_zero_a,"field 'img_open_zero' and method 'onViewClicked'");
        target.img_open_zero = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls exactly the sixteen fields set by inject. It does not remove the click listeners,
     * which live on the views themselves.
     */
    public static void reset(AssetFragment target) {
        target.txt_otc = null;
        target.img_eye = null;
        target.txt_cash = null;
        target.layout_receive = null;
        target.layout_send = null;
        target.recyclerView = null;
        target.layout_no_data = null;
        target.srl = null;
        target.txt_my_asset = null;
        target.txt_msg = null;
        target.btn_next = null;
        target.layout_otc = null;
        target.txt_wallet = null;
        target.layout_transfer = null;
        target.txt_open_zero = null;
        target.img_open_zero = null;
    }

}

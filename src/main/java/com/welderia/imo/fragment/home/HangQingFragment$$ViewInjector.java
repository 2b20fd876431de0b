/*
 * Binds the three views HangQingFragment needs from its inflated layout into its package-private
 * fields, and nulls them again. ButterKnife.inject and ButterKnife.reset in the fragment route to
 * inject and reset here.
 */
package com.welderia.imo.fragment.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class HangQingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HangQingFragment target, Object source) {
    View view;
    // The quoted text only names the field in the error ButterKnife raises when this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.recyclerView_otc, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srl_otc, "field 'srl'");
    target.srl = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.layout_no_data_otc, "field 'layout_no_data'");
    target.layout_no_data = (LinearLayout) view;
  }

  public static void reset(HangQingFragment target) {
    target.recyclerView = null;
    target.srl = null;
    target.layout_no_data = null;
  }
}

/*
 * Binds SelPayCurrencyActivity's toolbar, list and empty-state layout to views found by id in
 * source, naming the field in the failure when a required view is absent. reset returns the same
 * three fields to null.
 */
package com.welderia.imo.activity.subscription;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class SelPayCurrencyActivity$$ViewInjector {
  /**
   * View binding code for activity {@code com.welderia.imo.activity.subscription.SelPayCurrencyActivity}.
   */
  public static void inject(ButterKnife.Finder finder, final SelPayCurrencyActivity target, Object source) {
    // Each id here matches the @InjectView annotation on the same field in the activity.
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_sc, "field 'myToolBar'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_sc, "field 'recyclerView'");
    target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_sc, "field 'layout_no_data'");
    
  }

  public static void reset(SelPayCurrencyActivity target) {
    target.myToolBar = null;
    target.recyclerView = null;
    target.layout_no_data = null;
  }
}

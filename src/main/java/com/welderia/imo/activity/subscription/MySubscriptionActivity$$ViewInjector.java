/*
 * Binds MySubscriptionActivity's toolbar, list, empty-state layout and refresh layout to views
 * found by id in source. findRequiredView reports the quoted field name when one is absent, and
 * reset sets the same four fields back to null.
 */
package com.welderia.imo.activity.subscription;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class MySubscriptionActivity$$ViewInjector {
  /**
   * View binding code for activity {@code com.welderia.imo.activity.subscription.MySubscriptionActivity}.
   */
  public static void inject(ButterKnife.Finder finder, final MySubscriptionActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ms, "field 'myToolBar'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_ms, "field 'recyclerView'");
    target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_ms, "field 'layout_no_data'");
    target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_ms, "field 'srl'");
    
  }

  /**
   * Clearing these references lets the view hierarchy be released once the activity no longer uses
   * it.
   */
  public static void reset(MySubscriptionActivity target) {
    target.myToolBar = null;
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
  }
}

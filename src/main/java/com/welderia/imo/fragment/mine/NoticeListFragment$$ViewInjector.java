/*
 * Binds the notice list fragment's list, empty-state layout and pull-to-refresh views by id, and
 * clears them again on reset.
 */
package com.welderia.imo.fragment.mine;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class NoticeListFragment$$ViewInjector {
  /**
   * Each view is looked up by id in source; the quoted string names the field in the error if that
   * view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.fragment.mine.NoticeListFragment target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_il, "field 'recyclerView'");
    target.layout_no_data = (LinearLayout) finder.findRequiredView(source, R.id.layout_no_data_il, "field 'layout_no_data'");
    target.srl = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.srl_il, "field 'srl'");
  }

  /**
   * After this, all three fields are null until inject runs again.
   */
  public static void reset(com.welderia.imo.fragment.mine.NoticeListFragment target) {
    target.recyclerView = null;
    target.layout_no_data = null;
    target.srl = null;
  }
}

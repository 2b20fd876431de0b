/*
 * Binds SysNoticeDetailActivity's toolbar and content text to its layout; both lookups are
 * required, and neither view gets a click listener. reset clears the two fields again.
 */
package com.welderia.imo.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class SysNoticeDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SysNoticeDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar_snd, "field 'myToolBar'");
    target.myToolBar = (com.welderia.imo.widget.MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_content_snd, "field 'txt_content'");
    target.txt_content = (android.widget.TextView) view;
  }

  public static void reset(SysNoticeDetailActivity target) {
    target.myToolBar = null;
    target.txt_content = null;
  }
}

/*
 * Looks up the toolbar and the phone and email rows in CheckWayActivity's layout and stores them
 * in its fields. Clicks on both rows go to onViewClicked, which tells them apart by id; the
 * toolbar gets no listener here. reset clears the three fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

// Generated code from Butter Knife. Do not modify!
public class CheckWayActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of the three ids makes injection fail with
   * the quoted field description.
   */
  public static void inject(ButterKnife.Finder finder, final CheckWayActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_cw, "field 'myToolBar'");
    View view;
    view = finder.findRequiredView(source, R.id.layout_tel_cw, "field 'layout_tel' and method 'onViewClicked'");
    target.layout_tel = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_email_cw, "field 'layout_email' and method 'onViewClicked'");
    target.layout_email = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  public static void reset(CheckWayActivity target) {
    target.myToolBar = null;
    target.layout_tel = null;
    target.layout_email = null;
  }
}

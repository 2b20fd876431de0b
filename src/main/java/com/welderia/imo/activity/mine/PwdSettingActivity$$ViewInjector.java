/*
 * Binds the password settings layout to PwdSettingActivity fields and sends clicks on the two
 * password rows to its onViewClicked. reset clears the same four fields afterwards.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class PwdSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PwdSettingActivity target, Object source) {
    // findRequiredView fails with an error naming the quoted field when the id is missing, so no
    // field is ever left null.
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ps, "field 'myToolBar'");
    target.txt_pay_pwd = (TextView) finder.findRequiredView(source, R.id.txt_pay_pwd_ps, "field 'txt_pay_pwd'");
    View view;
    // One lookup both fills layout_pay_pwd and receives the click listener, so the row is found
    // once for both jobs.
    view = finder.findRequiredView(source, R.id.layout_pay_pwd_ps, "field 'layout_pay_pwd' and method 'onViewClicked'");
    target.layout_pay_pwd = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_pwd_ps, "field 'layout_pwd' and method 'onViewClicked'");
    target.layout_pwd = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Nulls every field inject set, so the activity keeps no views after they are released.
   */
  public static void reset(PwdSettingActivity target) {
    target.myToolBar = null;
    target.txt_pay_pwd = null;
    target.layout_pay_pwd = null;
    target.layout_pwd = null;
  }
}

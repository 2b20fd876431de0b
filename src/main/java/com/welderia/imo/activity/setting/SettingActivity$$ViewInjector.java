/*
 * Binds SettingActivity's toolbar, switch and fingerprint row fields to the views with matching
 * ids found in source, and reset clears them again. findRequiredView reports the quoted field name
 * when a view is absent.
 */
package com.welderia.imo.activity.setting;

import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class SettingActivity$$ViewInjector {
  /**
   * View binding code for activity {@code com.welderia.imo.activity.setting.SettingActivity}.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_setting, "field 'myToolBar'");
    target.switch_btn = (Switch) finder.findRequiredView(source, R.id.switch_setting, "field 'switch_btn'");
    target.layout_touch = (LinearLayout) finder.findRequiredView(source, R.id.layout_touch_setting, "field 'layout_touch'");
    
  }

  /**
   * Nulls every field that inject set, so the views are not held after unbinding.
   */
  public static void reset(SettingActivity target) {
    target.myToolBar = null;
    target.switch_btn = null;
    target.layout_touch = null;
  }
}

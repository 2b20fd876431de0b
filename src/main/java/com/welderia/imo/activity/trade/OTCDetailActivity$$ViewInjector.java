/*
 * Binds every view the order detail screen uses from a layout source to fields of an
 * OTCDetailActivity, and detaches them again. inject looks up each id through the ButterKnife
 * Finder, casts the result to the field's declared type and, for six clickable views, installs a
 * listener that forwards the click to the activity's onViewClicked. reset nulls all the same
 * fields, so the activity holds no view references afterwards. inject must run once the layout
 * exists, because every lookup here is a required one.
 */
package com.welderia.imo.activity.trade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

// Injector for OTCDetailActivity.java
public class OTCDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is absent, so every field assigned
   * here is non-null once inject returns. The quoted string names the field, and where relevant
   * the method, for that failure message. The order of the lookups does not matter, since each one
   * only writes its own field.
   */
  public static void inject(ButterKnife.Finder finder, final OTCDetailActivity target, Object source) {
    // Holds each clickable widget briefly so the same lookup can be cast into its field and also
    // be given a click listener.
    View view;
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_od, "field 'myToolBar'");
    target.layout_count_time = (LinearLayout) finder.findRequiredView(source, R.id.layout_count_time_od, "field 'layout_count_time'");
    target.txt_order_num = (TextView) finder.findRequiredView(source, R.id.txt_order_num_od, "field 'txt_order_num'");
    target.txt_status = (TextView) finder.findRequiredView(source, R.id.txt_status_od, "field 'txt_status'");
    target.txt_nickname = (TextView) finder.findRequiredView(source, R.id.txt_nickname_od, "field 'txt_nickname'");
    target.txt_total_price = (TextView) finder.findRequiredView(source, R.id.txt_total_price_od, "field 'txt_total_price'");
    target.txt_count = (TextView) finder.findRequiredView(source, R.id.txt_count_od, "field 'txt_count'");
    target.txt_price = (TextView) finder.findRequiredView(source, R.id.txt_price_od, "field 'txt_price'");
    target.txt_time = (TextView) finder.findRequiredView(source, R.id.txt_time_od, "field 'txt_time'");
    target.txt_nickname2 = (TextView) finder.findRequiredView(source, R.id.txt_nickname2_od, "field 'txt_nickname2'");
    target.txt_tel = (TextView) finder.findRequiredView(source, R.id.txt_tel_od, "field 'txt_tel'");
    target.txt_user_alipay = (TextView) finder.findRequiredView(source, R.id.txt_user_alipay_od, "field 'txt_user_alipay'");
    // The same three steps repeat for img_qr_alipay, img_qr_wechat, img_otc, btn_left, btn_right
    // and img_call. All six go to the single onViewClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.img_qr_alipay_od, "field 'img_qr_alipay' and method 'onViewClicked'");
    target.img_qr_alipay = (ImageView) view;
    // The anonymous listener captures target, which is why the target parameter is declared final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // Passes the clicked view through unchanged so onViewClicked can switch on its id.
          target.onViewClicked(p0);
        }
      });
    target.layout_alipay = (LinearLayout) finder.findRequiredView(source, R.id.layout_alipay_od, "field 'layout_alipay'");
    target.txt_user_wechat = (TextView) finder.findRequiredView(source, R.id.txt_user_wechat_od, "field 'txt_user_wechat'");
    view = finder.findRequiredView(source, R.id.img_qr_wechat_od, "field 'img_qr_wechat' and method 'onViewClicked'");
    target.img_qr_wechat = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.layout_wechat = (LinearLayout) finder.findRequiredView(source, R.id.layout_wechat_od, "field 'layout_wechat'");
    target.txt_bank = (TextView) finder.findRequiredView(source, R.id.txt_bank_od, "field 'txt_bank'");
    target.txt_user_bank = (TextView) finder.findRequiredView(source, R.id.txt_user_bank_od, "field 'txt_user_bank'");
    target.layout_bank = (LinearLayout) finder.findRequiredView(source, R.id.layout_bank_od, "field 'layout_bank'");
    view = finder.findRequiredView(source, R.id.img_otc_od, "field 'img_otc' and method 'onViewClicked'");
    target.img_otc = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.layout_img = (LinearLayout) finder.findRequiredView(source, R.id.layout_img_od, "field 'layout_img'");
    target.txt_warn = (TextView) finder.findRequiredView(source, R.id.txt_warn_od, "field 'txt_warn'");
    view = finder.findRequiredView(source, R.id.btn_left_od, "field 'btn_left' and method 'onViewClicked'");
    target.btn_left = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_right_od, "field 'btn_right' and method 'onViewClicked'");
    target.btn_right = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_call_od, "field 'img_call' and method 'onViewClicked'");
    target.img_call = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.txt_nickname_str = (TextView) finder.findRequiredView(source, R.id.txt_nickname_str_od, "field 'txt_nickname_str'");
    target.txt_count_str = (TextView) finder.findRequiredView(source, R.id.txt_count_str_od, "field 'txt_count_str'");
    // Kept as a plain View because the activity only resizes it with setLinearViewSize and never
    // reads any content from it.
    target.view_height = (View) finder.findRequiredView(source, R.id.view_height_od, "field 'view_height'");
    target.txt_count_time_pay = (TextView) finder.findRequiredView(source, R.id.txt_count_time_pay_od, "field 'txt_count_time_pay'");
    target.layout_pay_countdown = (LinearLayout) finder.findRequiredView(source, R.id.layout_pay_countdown_od, "field 'layout_pay_countdown'");
    target.txt_count_time_release = (TextView) finder.findRequiredView(source, R.id.txt_count_time_release_od, "field 'txt_count_time_release'");
    target.layout_release_countdown = (LinearLayout) finder.findRequiredView(source, R.id.layout_release_countdown_od, "field 'layout_release_countdown'");
    target.img_avatar = (ImageView) finder.findRequiredView(source, R.id.img_avatar_od, "field 'img_avatar'");
    target.txt_total_price_str = (TextView) finder.findRequiredView(source, R.id.txt_total_price_str_od, "field 'txt_total_price_str'");
    target.txt_price_str = (TextView) finder.findRequiredView(source, R.id.txt_price_str_od, "field 'txt_price_str'");
  }

  /**
   * Clears every field that inject assigned. No click listeners are removed here; only the
   * activity's references to the views are dropped.
   */
  public static void reset(OTCDetailActivity target) {
    target.myToolBar = null;
    target.layout_count_time = null;
    target.txt_order_num = null;
    target.txt_status = null;
    target.txt_nickname = null;
    target.txt_total_price = null;
    target.txt_count = null;
    target.txt_price = null;
    target.txt_time = null;
    target.txt_nickname2 = null;
    target.txt_tel = null;
    target.txt_user_alipay = null;
    target.img_qr_alipay = null;
    target.layout_alipay = null;
    target.txt_user_wechat = null;
    target.img_qr_wechat = null;
    target.layout_wechat = null;
    target.txt_bank = null;
    target.txt_user_bank = null;
    target.layout_bank = null;
    target.img_otc = null;
    target.layout_img = null;
    target.txt_warn = null;
    target.btn_left = null;
    target.btn_right = null;
    target.img_call = null;
    target.txt_nickname_str = null;
    target.txt_count_str = null;
    target.view_height = null;
    target.txt_count_time_pay = null;
    target.layout_pay_countdown = null;
    target.txt_count_time_release = null;
    target.layout_release_countdown = null;
    target.img_avatar = null;
    target.txt_total_price_str = null;
    target.txt_price_str = null;
  }
}

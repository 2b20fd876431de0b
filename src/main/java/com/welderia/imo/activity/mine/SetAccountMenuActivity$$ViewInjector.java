/*
 * Binds the account menu layout to SetAccountMenuActivity's seventeen view fields. For each of the
 * three payment ways it binds a bind row, its label and an info block, plus the toolbar and a
 * no-data row. The four clickable rows (WeChat, Alipay, no-data and Japan bank) all forward to the
 * single onViewClicked, which tells them apart by view id. reset nulls the same seventeen fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class SetAccountMenuActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetAccountMenuActivity target, Object source) {
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_sam, "field 'myToolBar'");
    target.txt_bind_wechat = (TextView) finder.findRequiredView(source, R.id.txt_bind_wechat_sam, "field 'txt_bind_wechat'");
    View view;
    // The shared view variable is reused for each clickable row: each lookup is cast into its
    // field and also gets a listener.
    view = finder.findRequiredView(source, R.id.layout_wechat_sam, "field 'layout_wechat' and method 'onViewClicked'");
    target.layout_wechat = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onViewClicked(view);
      }
    });
    // The bind labels carry no listener; the activity only rewrites their text after each list
    // response.
    target.txt_bind_alipay = (TextView) finder.findRequiredView(source, R.id.txt_bind_alipay_sam, "field 'txt_bind_alipay'");
    view = finder.findRequiredView(source, R.id.layout_alipay_sam, "field 'layout_alipay' and method 'onViewClicked'");
    target.layout_alipay = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onViewClicked(view);
      }
    });
    // The name and info texts and their containers are never clicked. The activity fills the texts
    // and shows or hides each container depending on whether that payment way is bound.
    target.txt_wechat_name = (TextView) finder.findRequiredView(source, R.id.txt_wechat_name_sam, "field 'txt_wechat_name'");
    target.txt_wechat_info = (TextView) finder.findRequiredView(source, R.id.txt_wechat_info_sam, "field 'txt_wechat_info'");
    target.layout_wechat_info = (LinearLayout) finder.findRequiredView(source, R.id.layout_wechat_info_sam, "field 'layout_wechat_info'");
    target.txt_alipay_name = (TextView) finder.findRequiredView(source, R.id.txt_alipay_name_sam, "field 'txt_alipay_name'");
    target.txt_alipay_info = (TextView) finder.findRequiredView(source, R.id.txt_alipay_info_sam, "field 'txt_alipay_info'");
    target.layout_alipay_info = (LinearLayout) finder.findRequiredView(source, R.id.layout_alipay_info_sam, "field 'layout_alipay_info'");
    // The no-data row is clickable because tapping it re-sends the list request.
    view = finder.findRequiredView(source, R.id.layout_no_data_sam, "field 'layout_no_data' and method 'onViewClicked'");
    target.layout_no_data = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onViewClicked(view);
      }
    });
    // The Japan bank row follows the same pattern as the WeChat and Alipay rows.
    target.txt_bind_japan_bank = (TextView) finder.findRequiredView(source, R.id.txt_bind_japan_bank_sam, "field 'txt_bind_japan_bank'");
    view = finder.findRequiredView(source, R.id.layout_japan_bank_sam, "field 'layout_japan_bank' and method 'onViewClicked'");
    target.layout_japan_bank = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onViewClicked(view);
      }
    });
    // The Japan bank block holds the user name and a bank name with a shortened account number.
    target.txt_japan_bank_user_name = (TextView) finder.findRequiredView(source, R.id.txt_japan_bank_user_name_sam, "field 'txt_japan_bank_user_name'");
    target.txt_japan_bank_num = (TextView) finder.findRequiredView(source, R.id.txt_japan_bank_num_sam, "field 'txt_japan_bank_num'");
    // Every lookup is required, so a layout missing any one of these ids makes inject fail as a
    // whole.
    target.layout_japan_bank_info = (LinearLayout) finder.findRequiredView(source, R.id.layout_japan_bank_info_sam, "field 'layout_japan_bank_info'");
  }

  /**
   * Mirrors inject field for field and clears all seventeen views.
   */
  public static void reset(SetAccountMenuActivity target) {
    target.myToolBar = null;
    target.txt_bind_wechat = null;
    target.layout_wechat = null;
    target.txt_bind_alipay = null;
    target.layout_alipay = null;
    target.txt_wechat_name = null;
    target.txt_wechat_info = null;
    target.layout_wechat_info = null;
    target.txt_alipay_name = null;
    target.txt_alipay_info = null;
    target.layout_alipay_info = null;
    target.layout_no_data = null;
    target.txt_bind_japan_bank = null;
    target.layout_japan_bank = null;
    target.txt_japan_bank_user_name = null;
    target.txt_japan_bank_num = null;
    target.layout_japan_bank_info = null;
  }
}

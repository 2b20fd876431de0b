/*
 * Binds the ConfirmGuaDanDialog fields to views in the inflated layout. inject() looks up each id
 * in source, casts the result and assigns it, and it also forwards close-icon clicks to the
 * target's onViewClicked. reset() drops all injected references.
 */
package com.welderia.imo.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class ConfirmGuaDanDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.widget.dialog.ConfirmGuaDanDialog target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and this description appears in
    // ButterKnife's error message.
    view = finder.findRequiredView(source, R.id.img_close_dialog, "field 'img_close' and method 'onViewClicked'");
    target.img_close = (ImageView) view;
    // Clicks are forwarded with the view itself, so onViewClicked can branch on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The remaining fields only need a cast; a view of an unexpected class fails here with
    // ClassCastException.
    target.txt_price = (TextView) finder.findRequiredView(source, R.id.txt_price_dialog, "field 'txt_price'");
    target.txt_count = (TextView) finder.findRequiredView(source, R.id.txt_count_dialog, "field 'txt_count'");
    target.txt_total_price = (TextView) finder.findRequiredView(source, R.id.txt_total_price_dialog, "field 'txt_total_price'");
    target.txt_limit = (TextView) finder.findRequiredView(source, R.id.txt_limit_dialog, "field 'txt_limit'");
    target.txt_msg = (TextView) finder.findRequiredView(source, R.id.txt_msg_dialog, "field 'txt_msg'");
    // Only the button reference is stored here; its click handler comes later from
    // setConfirmClickListener.
    target.btn_confirm = (Button) finder.findRequiredView(source, R.id.btn_confirm_dialog, "field 'btn_confirm'");
    target.txt_count_str = (TextView) finder.findRequiredView(source, R.id.txt_count_str_dialog, "field 'txt_count_str'");
    target.layout_pay_time = (LinearLayout) finder.findRequiredView(source, R.id.layout_pay_time_dialog, "field 'layout_pay_time'");
    target.txt_total_price_str = (TextView) finder.findRequiredView(source, R.id.txt_total_price_str_dialog, "field 'txt_total_price_str'");
  }

  /**
   * Nulls every field that inject() set. The close icon keeps the click listener attached in
   * inject().
   */
  public static void reset(com.welderia.imo.widget.dialog.ConfirmGuaDanDialog target) {
    target.img_close = null;
    target.txt_price = null;
    target.txt_count = null;
    target.txt_total_price = null;
    target.txt_limit = null;
    target.txt_msg = null;
    target.btn_confirm = null;
    target.txt_count_str = null;
    target.layout_pay_time = null;
    target.txt_total_price_str = null;
  }
}

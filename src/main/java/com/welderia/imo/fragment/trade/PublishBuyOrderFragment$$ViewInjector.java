/*
 * Binds the views of the buy-order fragment's layout to its fields and routes publish button
 * clicks back to the fragment. inject looks up each view by id through the finder, which fails on
 * a missing id, and casts it to the field's widget type. reset sets every field that inject filled
 * back to null, so the two pair up over one view lifetime.
 */
package com.welderia.imo.fragment.trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

// Generated code from Butter Knife. Do not modify!
public class PublishBuyOrderFragment$$ViewInjector {
  /**
   * Each description string names the field, and for the button also the click method, so a lookup
   * failure reports which binding needed the missing id.
   */
  public static void inject(final ButterKnife.Finder finder, final PublishBuyOrderFragment target, Object source) {
    target.edt_price = (EditText) finder.findRequiredView(source, R.id.edt_price_pbo, "field 'edt_price'");
    target.edt_count = (EditText) finder.findRequiredView(source, R.id.edt_count_pbo, "field 'edt_count'");
    target.edt_min = (EditText) finder.findRequiredView(source, R.id.edt_min_pbo, "field 'edt_min'");
    target.edt_max = (EditText) finder.findRequiredView(source, R.id.edt_max_pbo, "field 'edt_max'");
    target.edt_msg = (EditText) finder.findRequiredView(source, R.id.edt_msg_pbo, "field 'edt_msg'");
    View view;
    // The button is looked up once and used both for the field and for the listener, so clicks
    // reach onViewClicked even though the fragment sets no listener itself.
    view = finder.findRequiredView(source, R.id.btn_publish_pbo, "field 'btn_publish' and method 'onViewClicked'");
    target.btn_publish = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    target.txt_count_unit = (TextView) finder.findRequiredView(source, R.id.txt_count_unit_pbo, "field 'txt_count_unit'");
    target.txt_total_price = (TextView) finder.findRequiredView(source, R.id.txt_total_price_pbo, "field 'txt_total_price'");
    target.txt_limit_unit = (TextView) finder.findRequiredView(source, R.id.txt_limit_unit_pbo, "field 'txt_limit_unit'");
    target.txt_price_unit = (TextView) finder.findRequiredView(source, R.id.txt_price_unit_pbo, "field 'txt_price_unit'");
    target.txt_total_price_str = (TextView) finder.findRequiredView(source, R.id.txt_total_price_str_pbo, "field 'txt_total_price_str'");
  }

  /**
   * After this, reading any of these fields gives null until inject runs again.
   */
  public static void reset(PublishBuyOrderFragment target) {
    target.edt_price = null;
    target.edt_count = null;
    target.edt_min = null;
    target.edt_max = null;
    target.edt_msg = null;
    target.btn_publish = null;
    target.txt_count_unit = null;
    target.txt_total_price = null;
    target.txt_limit_unit = null;
    target.txt_price_unit = null;
    target.txt_total_price_str = null;
  }
}

/*
 * Binds the sell-order form's views onto a PublishSellOrderFragment and clears them again. inject
 * looks up each view by its _pso id in source through the ButterKnife Finder, casts it to the
 * field's widget type and stores it on the target. The all-amount text and the publish button also
 * get click listeners that forward to target.onViewClicked. reset nulls the same fourteen fields
 * so the fragment stops referencing those views.
 */
package com.welderia.imo.fragment.trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class PublishSellOrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublishSellOrderFragment target, Object source) {
    // findRequiredView fails instead of returning null when the id is absent from source; the
    // quoted text names the field in that error.
    target.edt_price = (EditText) finder.findRequiredView(source, R.id.edt_price_pso, "field 'edt_price'");
    target.edt_count = (EditText) finder.findRequiredView(source, R.id.edt_count_pso, "field 'edt_count'");
    View view;
    // One lookup serves both the field and its click listener; the local view is reused the same
    // way for the publish button.
    view = finder.findRequiredView(source, R.id.txt_all_pso, "field 'txt_all' and method 'onViewClicked'");
    target.txt_all = (TextView) view;
    // The listener captures target, hence the final parameter, and passes the clicked view so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edt_min = (EditText) finder.findRequiredView(source, R.id.edt_min_pso, "field 'edt_min'");
    target.edt_max = (EditText) finder.findRequiredView(source, R.id.edt_max_pso, "field 'edt_max'");
    target.txt_pay_time = (TextView) finder.findRequiredView(source, R.id.txt_pay_time_pso, "field 'txt_pay_time'");
    target.layout_pay_time = (LinearLayout) finder.findRequiredView(source, R.id.layout_pay_time_pso, "field 'layout_pay_time'");
    target.edt_msg = (EditText) finder.findRequiredView(source, R.id.edt_msg_pso, "field 'edt_msg'");
    view = finder.findRequiredView(source, R.id.btn_publish_pso, "field 'btn_publish' and method 'onViewClicked'");
    target.btn_publish = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txt_total_price = (TextView) finder.findRequiredView(source, R.id.txt_total_price_pso, "field 'txt_total_price'");
    target.txt_count_unit = (TextView) finder.findRequiredView(source, R.id.txt_count_unit_pso, "field 'txt_count_unit'");
    target.txt_limit_unit = (TextView) finder.findRequiredView(source, R.id.txt_limit_unit_pso, "field 'txt_limit_unit'");
    target.txt_price_unit = (TextView) finder.findRequiredView(source, R.id.txt_price_unit_pso, "field 'txt_price_unit'");
    target.txt_total_price_str = (TextView) finder.findRequiredView(source, R.id.txt_total_price_str_pso, "field 'txt_total_price_str'");
  }

  /**
   * Listeners set in inject stay on the old views; only the fields are cleared.
   */
  public static void reset(PublishSellOrderFragment target) {
    target.edt_price = null;
    target.edt_count = null;
    target.txt_all = null;
    target.edt_min = null;
    target.edt_max = null;
    target.txt_pay_time = null;
    target.layout_pay_time = null;
    target.edt_msg = null;
    target.btn_publish = null;
    target.txt_total_price = null;
    target.txt_count_unit = null;
    target.txt_limit_unit = null;
    target.txt_price_unit = null;
    target.txt_total_price_str = null;
  }
}

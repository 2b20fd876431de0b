/*
 * Binds the QRCodeDialog fields to views in the inflated layout by id. It also routes close-icon
 * clicks to the target's onViewClicked. reset() nulls every bound field.
 */
package com.welderia.imo.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class QRCodeDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.widget.dialog.QRCodeDialog target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails and uses this description in its error message.
    view = finder.findRequiredView(source, R.id.img_close_dialog, "field 'img_close' and method 'onViewClicked'");
    target.img_close = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          // The clicked view is passed along so the target can check its id.
          target.onViewClicked(v);
        }
      });
    // Each lookup is cast to the field's type; a mismatched view class throws ClassCastException.
    target.img_way = (ImageView) finder.findRequiredView(source, R.id.img_way_dialog, "field 'img_way'");
    target.txt_user = (TextView) finder.findRequiredView(source, R.id.txt_user_dialog, "field 'txt_user'");
    target.img_qr = (ImageView) finder.findRequiredView(source, R.id.img_qr_dialog, "field 'img_qr'");
    target.txt_msg = (TextView) finder.findRequiredView(source, R.id.txt_msg_dialog, "field 'txt_msg'");
  }

  /**
   * The click listener on the close icon survives this reset; only the field references are
   * cleared.
   */
  public static void reset(com.welderia.imo.widget.dialog.QRCodeDialog target) {
    target.img_close = null;
    target.img_way = null;
    target.txt_user = null;
    target.img_qr = null;
    target.txt_msg = null;
  }
}

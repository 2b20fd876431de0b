/*
 * Binds the Google QR screen's back image, QR image, code text, copy text and next button to the
 * fields of a GoogleQRActivity. Three of these views (back, copy and next) get listeners that pass
 * the clicked view to onViewClicked, which picks the action by id. img_qr and txt_code are only
 * stored. reset nulls all five fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class GoogleQRActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GoogleQRActivity target, Object source) {
    View view;
    // The back image is both stored and made clickable through the shared onViewClicked handler.
    view = finder.findRequiredView(source, R.id.img_back_gq, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The QR image and the code text get no listener, because they are only displayed.
    target.img_qr = (ImageView) finder.findRequiredView(source, R.id.img_qr_gq, "field 'img_qr'");
    target.txt_code = (TextView) finder.findRequiredView(source, R.id.txt_code_gq, "field 'txt_code'");
    // The copy text is clickable and routed to onViewClicked, which copies the key.
    view = finder.findRequiredView(source, R.id.txt_copy_gq, "field 'txt_copy' and method 'onViewClicked'");
    target.txt_copy = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The next button is routed to onViewClicked as well, which opens the code entry screen.
    view = finder.findRequiredView(source, R.id.btn_next_gq, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears all five fields that inject set.
   */
  public static void reset(GoogleQRActivity target) {
    target.img_back = null;
    target.img_qr = null;
    target.txt_code = null;
    target.txt_copy = null;
    target.btn_next = null;
  }
}

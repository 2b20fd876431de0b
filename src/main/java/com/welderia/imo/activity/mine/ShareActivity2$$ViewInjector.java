/*
 * Connects ShareActivity2's six view fields to its layout and sends clicks on the back image and
 * on the copy, save and share texts to the activity's onViewClicked. Each required lookup either
 * returns the view, which is cast to the field's declared type, or stops binding with an error
 * carrying the quoted description. txt_invite_code and img_qr are bound as fields only. reset
 * clears each field that inject set, so the activity no longer refers to its views.
 */
package com.welderia.imo.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class ShareActivity2$$ViewInjector {
  /**
   * The target parameter is final so that the anonymous listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final ShareActivity2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_s2, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (android.widget.ImageView) view;
    // All four listeners forward the clicked view unchanged, so onViewClicked tells them apart by
    // id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_invite_code_s2, "field 'txt_invite_code'");
    target.txt_invite_code = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txt_copy_s2, "field 'txt_copy' and method 'onViewClicked'");
    target.txt_copy = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_qr_s2, "field 'img_qr'");
    target.img_qr = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_save_s2, "field 'txt_save' and method 'onViewClicked'");
    target.txt_save = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_share_s2, "field 'txt_share' and method 'onViewClicked'");
    target.txt_share = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(ShareActivity2 target) {
    target.img_back = null;
    target.txt_invite_code = null;
    target.txt_copy = null;
    target.img_qr = null;
    target.txt_save = null;
    target.txt_share = null;
  }
}

/*
 * Connects ShareActivity's view fields to the views of its inflated layout and sends clicks on
 * four of those views to the activity's single onViewClicked handler. inject looks up each id
 * through the finder, casts the found view to the field's declared type, stores it on the target
 * and, for clickable views, attaches a listener. reset later clears every field that inject set.
 * inject has to run once the layout is in place and before the activity reads any of these fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class ShareActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks one of these ids stops binding with an error
   * whose text is the quoted description. txt_code and img_qr are bound as fields only and get no
   * listener.
   */
  public static void inject(ButterKnife.Finder finder, final ShareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myToolBar_s, "field 'myToolBar'");
    target.myToolBar = (com.welderia.imo.widget.MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_code_s, "field 'txt_code'");
    target.txt_code = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txt_copy_s, "field 'txt_copy' and method 'onViewClicked'");
    target.txt_copy = (android.widget.TextView) view;
    // The listener passes the clicked view on unchanged, which lets onViewClicked tell the four
    // sources apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_qr_s, "field 'img_qr'");
    target.img_qr = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_share_s, "field 'btn_share' and method 'onViewClicked'");
    target.btn_share = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_copy_url_s, "field 'btn_copy_url' and method 'onViewClicked'");
    target.btn_copy_url = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_share_s, "field 'img_share' and method 'onViewClicked'");
    target.img_share = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls each field that inject set, so the activity no longer refers to its views after
   * teardown.
   */
  public static void reset(ShareActivity target) {
    target.myToolBar = null;
    target.txt_code = null;
    target.txt_copy = null;
    target.img_qr = null;
    target.btn_share = null;
    target.btn_copy_url = null;
    target.img_share = null;
  }
}

/*
 * Binds AppealActivity's view fields to the views found in the source by id, and sends clicks on
 * the proof image, the appeal button and the delete image to the activity's single onViewClicked
 * handler, which tells them apart by view id. inject must run after the layout exists and before
 * any of these fields are read; reset clears each field that inject set.
 */
package com.welderia.imo.activity.trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class AppealActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AppealActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not found, and the description string names the field
    // and method so the failure points at this binding.
    view = finder.findRequiredView(source, R.id.myToolBar_a, "field 'myToolBar'");
    target.myToolBar = (MyToolBar) view;
    view = finder.findRequiredView(source, R.id.txt_order_num_a, "field 'txt_order_num'");
    target.txt_order_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_content_a, "field 'edt_content'");
    target.edt_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.img_proof_a, "field 'img_proof' and method 'onViewClicked'");
    target.img_proof = (ImageView) view;
    // All three listeners have the same body and pass the clicked view on, so onViewClicked must
    // switch on its id to know which one fired.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_appeal, "field 'btn_appeal' and method 'onViewClicked'");
    target.btn_appeal = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.img_del_a, "field 'img_del' and method 'onViewClicked'");
    target.img_del = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Nulls the six fields in the same order inject set them; the click listeners on the views are
   * not removed here.
   */
  public static void reset(AppealActivity target) {
    target.myToolBar = null;
    target.txt_order_num = null;
    target.edt_content = null;
    target.img_proof = null;
    target.btn_appeal = null;
    target.img_del = null;
  }
}

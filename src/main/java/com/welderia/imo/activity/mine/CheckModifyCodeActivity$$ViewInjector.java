/*
 * Looks up five required views in CheckModifyCodeActivity's layout and casts each into the
 * matching field of the activity. It also hooks the back, resend and next views to the activity's
 * single onViewClicked handler, which tells them apart by view id. reset clears every field that
 * inject filled.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

// Generated code from Butter Knife. Do not modify!
public class CheckModifyCodeActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the layout
   * must contain all five ids; source is the object the views are searched in.
   */
  public static void inject(ButterKnife.Finder finder, final CheckModifyCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_cmc, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.txt_hint = (TextView) finder.findRequiredView(source, R.id.txt_hint_cmc, "field 'txt_hint'");
    target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_cmc, "field 'edt_code'");
    view = finder.findRequiredView(source, R.id.txt_send_again_cmc, "field 'txt_send_again' and method 'onViewClicked'");
    target.txt_send_again = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_cmc, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners that inject set stay on the views.
   */
  public static void reset(CheckModifyCodeActivity target) {
    target.img_back = null;
    target.txt_hint = null;
    target.edt_code = null;
    target.txt_send_again = null;
    target.btn_next = null;
  }
}

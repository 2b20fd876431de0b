/*
 * Binds SetPayPwdActivity's back image, two password fields, confirm button and description text.
 * Clicks on the back image and the confirm button are forwarded to onViewClicked, and reset clears
 * all five fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class SetPayPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetPayPwdActivity target, Object source) {
    View view;
    // The back image is both stored and clickable; the activity finishes when it is tapped.
    view = finder.findRequiredView(source, R.id.img_back_spp, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onViewClicked(view);
      }
    });
    // The two password fields get no listeners, because their text is read only when confirm is
    // pressed.
    target.edt_pwd = (EditText) finder.findRequiredView(source, R.id.edt_pwd_spp, "field 'edt_pwd'");
    target.edt_pwd_again = (EditText) finder.findRequiredView(source, R.id.edt_pwd_again_spp, "field 'edt_pwd_again'");
    view = finder.findRequiredView(source, R.id.btn_confirm_spp, "field 'btn_confirm' and method 'onViewClicked'");
    target.btn_confirm = (Button) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        target.onViewClicked(view);
      }
    });
    // txt_desc is filled once in initView from payCodeSet.
    target.txt_desc = (TextView) finder.findRequiredView(source, R.id.txt_desc_spp, "field 'txt_desc'");
  }

  /**
   * Clears the same five fields inject set.
   */
  public static void reset(SetPayPwdActivity target) {
    target.img_back = null;
    target.edt_pwd = null;
    target.edt_pwd_again = null;
    target.btn_confirm = null;
    target.txt_desc = null;
  }
}

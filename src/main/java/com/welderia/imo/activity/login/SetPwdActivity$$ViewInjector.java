/*
 * Binds the password screen's five widgets to a SetPwdActivity and routes clicks on img_back and
 * btn_next to its onViewClicked, which switches on the view id. inject must run before the
 * activity uses these fields. A missing id makes findRequiredView fail with the given description,
 * and a widget of another class fails the cast. reset nulls all five fields but leaves the
 * listeners in place.
 */
package com.welderia.imo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class SetPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.login.SetPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_sp, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The title and both password fields take no clicks, so they are only cast into their fields.
    target.txt_title = (TextView) finder.findRequiredView(source, R.id.txt_title_sp, "field 'txt_title'");
    target.edt_pwd = (EditText) finder.findRequiredView(source, R.id.edt_pwd_sp, "field 'edt_pwd'");
    target.edt_pwd_again = (EditText) finder.findRequiredView(source, R.id.edt_pwd_again_sp, "field 'edt_pwd_again'");
    view = finder.findRequiredView(source, R.id.btn_next_sp, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  public static void reset(com.welderia.imo.activity.login.SetPwdActivity target) {
    target.img_back = null;
    target.txt_title = null;
    target.edt_pwd = null;
    target.edt_pwd_again = null;
    target.btn_next = null;
  }
}

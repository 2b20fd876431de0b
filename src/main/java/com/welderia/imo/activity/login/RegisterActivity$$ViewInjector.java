/*
 * Binds each widget on the registration screen to its field in RegisterActivity and sends clicks
 * on the interactive ones back to the activity. inject looks up every view by id in source through
 * the ButterKnife Finder, casts it to the field's widget type and stores it on target. For the
 * nine clickable views it also sets a listener that passes the clicked View to
 * target.onViewClicked, which tells them apart by id. reset sets the same twenty-one fields to
 * null so the activity no longer holds the views; it leaves the listeners already set on those
 * views in place.
 */
package com.welderia.imo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class RegisterActivity$$ViewInjector {
  /**
   * The last argument of each findRequiredView call names the field, and any method, that needs
   * the view; findRequiredView reports that text when the id cannot be found, so a missing id
   * stops binding at that lookup and no later field is set. target is final because every
   * anonymous listener captures it.
   */
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.login.RegisterActivity target, Object source) {
    // Reused for each clickable lookup so one reference can be both cast into the field and given
    // its listener.
    View view;
    view = finder.findRequiredView(source, R.id.img_back_register, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        // All nine listeners pass the View itself, so onViewClicked has to switch on view.getId()
        // to know which control fired.
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // Views with no click handler are cast and assigned in one step, without the shared view
    // variable.
    target.img_mail = (ImageView) finder.findRequiredView(source, R.id.img_mail_register, "field 'img_mail'");
    view = finder.findRequiredView(source, R.id.layout_mail_register, "field 'layout_mail' and method 'onViewClicked'");
    target.layout_mail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.img_tel = (ImageView) finder.findRequiredView(source, R.id.img_tel_register, "field 'img_tel'");
    view = finder.findRequiredView(source, R.id.layout_tel_register, "field 'layout_tel' and method 'onViewClicked'");
    target.layout_tel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.edt_nickname = (EditText) finder.findRequiredView(source, R.id.edt_nickname_register, "field 'edt_nickname'");
    target.edt_mail = (EditText) finder.findRequiredView(source, R.id.edt_mail_register, "field 'edt_mail'");
    target.txt_area_num = (TextView) finder.findRequiredView(source, R.id.txt_area_num_register, "field 'txt_area_num'");
    view = finder.findRequiredView(source, R.id.layout_area_num_register, "field 'layout_area_num' and method 'onViewClicked'");
    target.layout_area_num = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.edt_tel = (EditText) finder.findRequiredView(source, R.id.edt_tel_register, "field 'edt_tel'");
    target.layout_tel_user = (LinearLayout) finder.findRequiredView(source, R.id.layout_tel_user_register, "field 'layout_tel_user'");
    target.edt_pwd = (EditText) finder.findRequiredView(source, R.id.edt_pwd_register, "field 'edt_pwd'");
    target.edt_pwd_again = (EditText) finder.findRequiredView(source, R.id.edt_pwd_again_register, "field 'edt_pwd_again'");
    target.edt_invite = (EditText) finder.findRequiredView(source, R.id.edt_invite_register, "field 'edt_invite'");
    // The register button gets the same shared handler; whether it is enabled is decided elsewhere
    // by the activity's text watchers.
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onViewClicked'");
    target.btn_register = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_login_register, "field 'txt_login_register' and method 'onViewClicked'");
    target.txt_login_register = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_protocol_register, "field 'txt_protocol' and method 'onViewClicked'");
    target.txt_protocol = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_send_again_mail_register, "field 'txt_send_again_mail' and method 'onViewClicked'");
    target.txt_send_again_mail = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.layout_edt_mail = (LinearLayout) finder.findRequiredView(source, R.id.layout_edt_mail_register, "field 'layout_edt_mail'");
    view = finder.findRequiredView(source, R.id.txt_send_again_tel_register, "field 'txt_send_again_tel' and method 'onViewClicked'");
    target.txt_send_again_tel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_register, "field 'edt_code'");
  }

  /**
   * Clears exactly the fields inject sets, in the same order. Any code that reads these fields
   * after reset gets null.
   */
  public static void reset(com.welderia.imo.activity.login.RegisterActivity target) {
    target.img_back = null;
    target.img_mail = null;
    target.layout_mail = null;
    target.img_tel = null;
    target.layout_tel = null;
    target.edt_nickname = null;
    target.edt_mail = null;
    target.txt_area_num = null;
    target.layout_area_num = null;
    target.edt_tel = null;
    target.layout_tel_user = null;
    target.edt_pwd = null;
    target.edt_pwd_again = null;
    target.edt_invite = null;
    target.btn_register = null;
    target.txt_login_register = null;
    target.txt_protocol = null;
    target.txt_send_again_mail = null;
    target.layout_edt_mail = null;
    target.txt_send_again_tel = null;
    target.edt_code = null;
  }
}

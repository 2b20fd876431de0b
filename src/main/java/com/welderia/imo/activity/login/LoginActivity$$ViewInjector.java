/*
 * Binds the login screen's widgets to the fields of a LoginActivity and wires its clickable views
 * to that activity's single onViewClicked handler. inject looks up each view by id in the given
 * source and casts it into the matching field. For eight of those views it also attaches a
 * listener that forwards the click, and reset later nulls all fifteen fields. inject must run
 * before the activity touches any of these fields, and onViewClicked tells the clicks apart by
 * view id.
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

public class LoginActivity$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails with the given
   * description when the id is missing from the source, so a layout lacking one of these ids stops
   * injection rather than leaving a null field. Each cast into the field type likewise fails if
   * the layout holds a different widget class under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.login.LoginActivity target, Object source) {
    // Scratch holder reused for every view that needs both a field and a listener, so the same
    // found instance receives both.
    View view;
    view = finder.findRequiredView(source, R.id.img_back_login, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    // The anonymous listener captures the final target, and every listener in this method calls
    // the same onViewClicked, which switches on v's id to choose the action.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // Views with no click action are cast straight into their fields without going through the
    // scratch variable.
    target.img_mail = (ImageView) finder.findRequiredView(source, R.id.img_mail_login, "field 'img_mail'");
    view = finder.findRequiredView(source, R.id.layout_mail_login, "field 'layout_mail' and method 'onViewClicked'");
    target.layout_mail = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // Same pattern as img_mail: an indicator image with no listener of its own, while its
    // enclosing row below takes the click.
    target.img_tel = (ImageView) finder.findRequiredView(source, R.id.img_tel_login, "field 'img_tel'");
    view = finder.findRequiredView(source, R.id.layout_tel_login, "field 'layout_tel' and method 'onViewClicked'");
    target.layout_tel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The three input fields and the phone row take no clicks; the activity reads them from its
    // text watchers and validation instead.
    target.edt_mail = (EditText) finder.findRequiredView(source, R.id.edt_mail_login, "field 'edt_mail'");
    target.txt_area_num = (TextView) finder.findRequiredView(source, R.id.txt_area_num_login, "field 'txt_area_num'");
    view = finder.findRequiredView(source, R.id.layout_area_num_login, "field 'layout_area_num' and method 'onViewClicked'");
    target.layout_area_num = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.edt_tel = (EditText) finder.findRequiredView(source, R.id.edt_tel_login, "field 'edt_tel'");
    target.layout_tel_user = (LinearLayout) finder.findRequiredView(source, R.id.layout_tel_user_login, "field 'layout_tel_user'");
    target.edt_pwd = (EditText) finder.findRequiredView(source, R.id.edt_pwd_login, "field 'edt_pwd'");
    view = finder.findRequiredView(source, R.id.txt_forget_login, "field 'txt_forget' and method 'onViewClicked'");
    target.txt_forget = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onViewClicked'");
    target.btn_login = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_register_login, "field 'txt_register' and method 'onViewClicked'");
    target.txt_register = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_protocol_login, "field 'txt_protocol' and method 'onViewClicked'");
    target.txt_protocol = (TextView) view;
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

  /**
   * Only nulls the fields set by inject; the click listeners attached there are not touched here.
   */
  public static void reset(com.welderia.imo.activity.login.LoginActivity target) {
    target.img_back = null;
    target.img_mail = null;
    target.layout_mail = null;
    target.img_tel = null;
    target.layout_tel = null;
    target.edt_mail = null;
    target.txt_area_num = null;
    target.layout_area_num = null;
    target.edt_tel = null;
    target.layout_tel_user = null;
    target.edt_pwd = null;
    target.txt_forget = null;
    target.btn_login = null;
    target.txt_register = null;
    target.txt_protocol = null;
  }
}

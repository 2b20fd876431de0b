/*
 * Binds PersonInfoActivity's view fields to the views in its layout, and wires its clickable rows
 * and the logout button to its one click handler. inject looks up each view by id through the
 * ButterKnife finder, casts it to the field's declared type and stores it on the target. reset
 * clears the same fields. inject has to run once the layout exists and before the activity touches
 * any of these fields; after reset the activity no longer holds the views.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class PersonInfoActivity$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the activity itself or a root view. target is
   * final so the anonymous listeners below can capture it. Every lookup is required, so one
   * missing id stops the binding partway: fields assigned before it stay set and the ones after it
   * stay null.
   */
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.mine.PersonInfoActivity target, Object source) {
    // The quoted text only describes the binding; ButterKnife puts it into the error it raises
    // when no view in source has this id.
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_pi, "field 'myToolBar'");
    target.img_avatar = (ImageView) finder.findRequiredView(source, R.id.img_avatar_pi, "field 'img_avatar'");
    // One local is reused for every view that needs both a field and a click listener, so it is
    // reassigned before each such pair of steps.
    View view;
    view = finder.findRequiredView(source, R.id.layout_avatar_pi, "field 'layout_avatar' and method 'onViewClicked'");
    target.layout_avatar = (RelativeLayout) view;
    // Each clickable view gets its own listener, but all of them call the same onViewClicked,
    // which tells the views apart by id. A new clickable row therefore also needs a case there.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.txt_nickname = (TextView) finder.findRequiredView(source, R.id.txt_nickname_pi, "field 'txt_nickname'");
    view = finder.findRequiredView(source, R.id.layout_nickname_pi, "field 'layout_nickname' and method 'onViewClicked'");
    target.layout_nickname = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.txt_name = (TextView) finder.findRequiredView(source, R.id.txt_name_pi, "field 'txt_name'");
    target.txt_time = (TextView) finder.findRequiredView(source, R.id.txt_time_pi, "field 'txt_time'");
    view = finder.findRequiredView(source, R.id.btn_logout_pi, "field 'btn_logout' and method 'onViewClicked'");
    target.btn_logout = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.txt_google_auth = (TextView) finder.findRequiredView(source, R.id.txt_google_auth_pi, "field 'txt_google_auth'");
    target.img_google_auth = (ImageView) finder.findRequiredView(source, R.id.img_google_auth_pi, "field 'img_google_auth'");
    view = finder.findRequiredView(source, R.id.layout_google_auth_pi, "field 'layout_google_auth' and method 'onViewClicked'");
    target.layout_google_auth = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.txt_pwd = (TextView) finder.findRequiredView(source, R.id.txt_pwd_pi, "field 'txt_pwd'");
    target.img_pwd = (ImageView) finder.findRequiredView(source, R.id.img_pwd_pi, "field 'img_pwd'");
    view = finder.findRequiredView(source, R.id.layout_pwd_pi, "field 'layout_pwd' and method 'onViewClicked'");
    target.layout_pwd = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.txt_tel = (TextView) finder.findRequiredView(source, R.id.txt_tel_pi, "field 'txt_tel'");
    target.img_tel = (ImageView) finder.findRequiredView(source, R.id.img_tel_pi, "field 'img_tel'");
    view = finder.findRequiredView(source, R.id.layout_tel_pi, "field 'layout_tel' and method 'onViewClicked'");
    target.layout_tel = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    target.txt_email = (TextView) finder.findRequiredView(source, R.id.txt_email_pi, "field 'txt_email'");
    target.img_email = (ImageView) finder.findRequiredView(source, R.id.img_email_pi, "field 'img_email'");
    view = finder.findRequiredView(source, R.id.layout_email_pi, "field 'layout_email' and method 'onViewClicked'");
    target.layout_email = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    // layout_uid is the only clickable row bound without a text or icon view of its own.
    view = finder.findRequiredView(source, R.id.layout_uid_pi, "field 'layout_uid' and method 'onViewClicked'");
    target.layout_uid = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Nulls exactly the fields inject assigned, in the same order. A field added to inject must also
   * be cleared here, or the activity keeps a reference to that view after reset.
   */
  public static void reset(com.welderia.imo.activity.mine.PersonInfoActivity target) {
    target.myToolBar = null;
    target.img_avatar = null;
    target.layout_avatar = null;
    target.txt_nickname = null;
    target.layout_nickname = null;
    target.txt_name = null;
    target.txt_time = null;
    target.btn_logout = null;
    target.txt_google_auth = null;
    target.img_google_auth = null;
    target.layout_google_auth = null;
    target.txt_pwd = null;
    target.img_pwd = null;
    target.layout_pwd = null;
    target.txt_tel = null;
    target.img_tel = null;
    target.layout_tel = null;
    target.txt_email = null;
    target.img_email = null;
    target.layout_email = null;
    target.layout_uid = null;
  }
}

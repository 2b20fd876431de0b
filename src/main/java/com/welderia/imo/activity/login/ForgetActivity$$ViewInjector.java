/*
 * Binds each required view of the forget-password screen to a ForgetActivity field by id and sends
 * clicks from six of them to target.onViewClicked. inject must run against an inflated layout that
 * has every id listed, or the lookup fails. reset clears all twelve fields that inject assigned.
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

public class ForgetActivity$$ViewInjector {
  /**
   * target is final because each anonymous click listener captures it. Each findRequiredView call
   * carries a description string, which is the text the lookup reports if that id is missing from
   * source.
   */
  public static void inject(ButterKnife.Finder finder, final ForgetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_forget, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    // Every listener passes on the clicked view itself, so onViewClicked has to tell the sources
    // apart by view.getId() rather than by which listener fired.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the field is assigned here, with no listener; the mail and phone indicator images only
    // change when their surrounding layouts are tapped.
    view = finder.findRequiredView(source, R.id.img_mail_forget, "field 'img_mail'");
    target.img_mail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_mail_forget, "field 'layout_mail' and method 'onViewClicked'");
    target.layout_mail = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_tel_forget, "field 'img_tel'");
    target.img_tel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_tel_forget, "field 'layout_tel' and method 'onViewClicked'");
    target.layout_tel = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two input fields get no click binding here; the activity watches their text with its own
    // TextWatchers to enable or disable btn_next.
    view = finder.findRequiredView(source, R.id.edt_mail_forget, "field 'edt_mail'");
    target.edt_mail = (EditText) view;
    view = finder.findRequiredView(source, R.id.txt_area_num_forget, "field 'txt_area_num'");
    target.txt_area_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_area_num_forget, "field 'layout_area_num' and method 'onViewClicked'");
    target.layout_area_num = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_tel_forget, "field 'edt_tel'");
    target.edt_tel = (EditText) view;
    view = finder.findRequiredView(source, R.id.layout_tel_user_forget, "field 'layout_tel_user'");
    target.layout_tel_user = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_next_forget, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_login_forget, "field 'txt_login' and method 'onViewClicked'");
    target.txt_login = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the same twelve fields that inject set, so the activity stops holding its views.
   * Listeners already attached to the views are not removed here.
   */
  public static void reset(ForgetActivity target) {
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
    target.btn_next = null;
    target.txt_login = null;
  }
}

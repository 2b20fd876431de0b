/*
 * Binds the five views of the verification screen to VerificationActivity fields by id. The back
 * button, the resend text and the next button each get a listener that calls the same
 * onViewClicked(View), passing the clicked view so the activity can branch on its id. reset nulls
 * every bound field.
 */
package com.welderia.imo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class VerificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.login.VerificationActivity target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description when the id is absent, so binding
    // stops at the first missing view, before the later fields are set.
    view = finder.findRequiredView(source, R.id.img_back_v, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.txt_hint = (TextView) finder.findRequiredView(source, R.id.txt_hint_v, "field 'txt_hint'");
    target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_v, "field 'edt_code'");
    view = finder.findRequiredView(source, R.id.txt_send_again_v, "field 'txt_send_again' and method 'onViewClicked'");
    target.txt_send_again = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_v, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  public static void reset(com.welderia.imo.activity.login.VerificationActivity target) {
    target.img_back = null;
    target.txt_hint = null;
    target.edt_code = null;
    target.txt_send_again = null;
    target.btn_next = null;
  }
}

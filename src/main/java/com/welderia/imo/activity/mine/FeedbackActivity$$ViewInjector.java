/*
 * Binds the feedback screen's views to the fields of a FeedbackActivity and clears them again.
 * inject looks up each required view by id in the source, casts it to the field's type and stores
 * it. The submit button also gets a click listener that calls the activity's onViewClicked. reset
 * nulls the same seven fields that inject sets.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;

public class FeedbackActivity$$ViewInjector {
  /**
   * findRequiredView takes a description string naming the field and method, which it can use when
   * reporting a missing view.
   */
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity target, Object source) {
    View view;
    target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_f, "field 'myToolBar'");
    target.edt_title = (EditText) finder.findRequiredView(source, R.id.edt_title_f, "field 'edt_title'");
    target.edt_desc = (EditText) finder.findRequiredView(source, R.id.edt_desc_f, "field 'edt_desc'");
    target.txt_count = (TextView) finder.findRequiredView(source, R.id.txt_count_f, "field 'txt_count'");
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_f, "field 'recyclerView'");
    target.edt_email = (EditText) finder.findRequiredView(source, R.id.edt_email_f, "field 'edt_email'");
    // The view is kept in a local so the same instance is both stored in the field and given the
    // click listener.
    view = finder.findRequiredView(source, R.id.btn_feedback, "field 'btn_feedback' and method 'onViewClicked'");
    target.btn_feedback = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Drops every reference that inject stored, so the activity no longer holds its views.
   */
  public static void reset(FeedbackActivity target) {
    target.myToolBar = null;
    target.edt_title = null;
    target.edt_desc = null;
    target.txt_count = null;
    target.recyclerView = null;
    target.edt_email = null;
    target.btn_feedback = null;
  }
}

/*
 * Binds the Google code screen's back image, code input and bind button to the fields of a
 * GoogleCodeActivity. The back image and the bind button both get listeners that pass the clicked
 * view to onViewClicked, which tells them apart by id. reset nulls all three fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class GoogleCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GoogleCodeActivity target, Object source) {
    View view;
    // The back image and the bind button share one handler, and the clicked view is passed on as
    // p0.
    view = finder.findRequiredView(source, R.id.img_back_gc, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edt_code = (EditText) finder.findRequiredView(source, R.id.edt_code_gc, "field 'edt_code'");
    view = finder.findRequiredView(source, R.id.btn_bind_gc, "field 'btn_bind' and method 'onViewClicked'");
    target.btn_bind = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the same three fields that inject set.
   */
  public static void reset(GoogleCodeActivity target) {
    target.img_back = null;
    target.edt_code = null;
    target.btn_bind = null;
  }
}

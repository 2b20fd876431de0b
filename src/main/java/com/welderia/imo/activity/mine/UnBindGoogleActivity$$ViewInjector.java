/*
 * Binds UnBindGoogleActivity's back image, code field and unbind button to its layout. The back
 * image and the unbind button both forward clicks to onViewClicked, which picks the action by view
 * id. The code field gets no listener here; UnBindGoogleActivity attaches its own text watcher.
 * reset clears all three fields.
 */
package com.welderia.imo.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class UnBindGoogleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UnBindGoogleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_ug, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edt_code_ug, "field 'edt_code'");
    target.edt_code = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_unbind_ug, "field 'btn_unbind' and method 'onViewClicked'");
    target.btn_unbind = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(UnBindGoogleActivity target) {
    target.img_back = null;
    target.edt_code = null;
    target.btn_unbind = null;
  }
}

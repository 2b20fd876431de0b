/*
 * Binds the area-code screen's list and back button to TelAreaActivity fields by view id, and
 * routes back-button clicks to onViewClicked; reset clears both fields.
 */
package com.welderia.imo.activity.login;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welderia.imo.R;

public class TelAreaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.activity.login.TelAreaActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent, so both ids must be
    // present in the source's view hierarchy.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_tel_area, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.img_back_tel_area, "field 'img_back' and method 'onViewClicked'");
    target.img_back = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onViewClicked();
      }
    });
  }

  public static void reset(com.welderia.imo.activity.login.TelAreaActivity target) {
    target.recyclerView = null;
    target.img_back = null;
  }
}

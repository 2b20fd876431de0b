/*
 * Binds the loading indicator and message view of LoadingDialog from a source view by id, and
 * reset() clears both references.
 */
package com.welderia.imo.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;
import com.welderia.imo.R;

public class LoadingDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welderia.imo.widget.dialog.LoadingDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avi, "field 'avi'");
    target.avi = (AVLoadingIndicatorView) view;
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
    target.tvMsg = (TextView) view;
  }

  /**
   * Clears both references so the fragment no longer holds the views.
   */
  public static void reset(com.welderia.imo.widget.dialog.LoadingDialog target) {
    target.avi = null;
    target.tvMsg = null;
  }
}

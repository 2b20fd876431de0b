/*
 * Finishes the given Activity when a dialog it is attached to is either clicked or cancelled, so
 * both ways out of the dialog end the screen.
 */
package com.welderia.imo.zxing.capture;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener
    implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

  private final Activity activity;

  public FinishListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    finishActivity();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Every button index finishes the activity; the index is not checked.
    finishActivity();
  }

  private void finishActivity() {
    activity.finish();
  }

}

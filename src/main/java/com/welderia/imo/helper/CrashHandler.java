/*
 * Installs itself as the default handler for uncaught exceptions. On a crash it reports it through
 * PgyCrashManager, prints the trace and asks AppManager to exit the app.
 */
package com.welderia.imo.helper;

import android.content.Context;

import com.pgyersdk.crash.PgyCrashManager;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static CrashHandler instance = new CrashHandler();
  private Context context;

  private CrashHandler() { }

  public static CrashHandler getInstance() {
    return instance;
  }

  /**
   * Must run before any crash; until it does, context is null when exitApp is called.
   */
  public void init(Context context) {
    Thread.setDefaultUncaughtExceptionHandler(this);
    this.context = context.getApplicationContext();
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // Errors that are not Exceptions skip the report but are still printed and still exit the app.
    if (e instanceof Exception) {
      PgyCrashManager.reportCaughtException((Exception) e);
    }
    e.printStackTrace();
    AppManager.getInstance().exitApp(context);
  }

}

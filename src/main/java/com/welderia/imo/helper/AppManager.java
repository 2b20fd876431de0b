package com.welderia.imo.helper;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open screens: BaseActivity adds each screen when it is created and removes it when
 * it is destroyed, so that the app can close them all at once.
 */
public class AppManager {
  private static final AppManager instance = new AppManager();
  private final Stack<Activity> activities = new Stack<>();

  private AppManager() { }

  public static AppManager getInstance() {
    return instance;
  }

  public void addActivity(Activity activity) {
    activities.add(activity);
  }

  public void removeActivity(Activity activity) {
    activities.remove(activity);
  }

  public void finishAllActivities() {
    for (Activity activity : new java.util.ArrayList<>(activities)) {
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
    activities.clear();
  }

  /**
   * Closes every screen and ends the process.
   */
  public void exitApp(Context context) {
    finishAllActivities();
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}

/*
 * Flags a call as fast when it comes within 500 ms of the previous call; every call, fast or not,
 * restarts the timer.
 */
package com.welderia.imo.helper;

public class ClickThrottle {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = false;
        if ((time - lastClickTime) <= 500) {
            flag = true;
        }
        lastClickTime = time;
        return flag;
    }
}

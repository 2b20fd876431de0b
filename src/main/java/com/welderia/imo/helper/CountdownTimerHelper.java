/*
 * Runs one shared countdown at a time and reports the time left each second, split into days,
 * hours, minutes and seconds. start calls cancel first, so the static timer only ever holds the
 * latest countdown, and cancel also clears it.
 */
package com.welderia.imo.helper;

import android.os.CountDownTimer;

public class CountdownTimerHelper {

    private static CountDownTimer timer;

    public interface CountdownListener {
        void onTick(int day, int hour, int minute, int second);
        void onFinish();
    }

    public static void start(long millisInFuture, CountdownListener listener) {
        cancel();
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Worked example: 90061000 ms gives 90061 s, so 1501 minutes and 1 second; 1501
                // minutes becomes 25 hours and 1 minute, then 1 day and 1 hour.
                long totalSeconds = millisUntilFinished / 1000;
                int totalMinutes = (int) (totalSeconds / 60);
                int seconds = (int) (totalSeconds % 60);
                int totalHours = 0;
                int days = 0;
                if (totalMinutes >= 60) {
                    totalHours = totalMinutes / 60;
                    totalMinutes = totalMinutes % 60;
                }
                if (totalHours >= 24) {
                    days = totalHours / 24;
                    totalHours = totalHours % 24;
                }
                if (listener != null) listener.onTick(days, totalHours, totalMinutes, seconds);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish();
            }
        };
        // A zero or negative duration reports finish at once and never starts; the timer built
        // above stays assigned, so a later cancel still clears it.
        if (millisInFuture <= 0)  {
            if (listener != null) listener.onFinish();
            return;
        }
        timer.start();
    }

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}

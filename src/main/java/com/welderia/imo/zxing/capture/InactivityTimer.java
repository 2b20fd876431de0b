/*
 * Finishes the host activity after five minutes without a call to onActivity(), but only while the
 * device is running on battery. Each onActivity() cancels the pending AsyncTask and starts a new
 * one that sleeps and then calls finish(). A battery broadcast receiver, registered in onResume()
 * and removed in onPause(), restarts the timer when unplugged and cancels it when on power. The
 * registered flag keeps register and unregister calls paired.
 */
package com.welderia.imo.zxing.capture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;

public final class InactivityTimer {

    private static final String TAG = "d";

    private final Activity activity;
    private final BroadcastReceiver powerStatusReceiver;
    private boolean registered;
    private AsyncTask<Object, Object, Object> inactivityTask;


    public InactivityTimer(Activity activity) {
        this.activity = activity;
        powerStatusReceiver = new PowerStatusReceiver();
        registered = false;
        // The countdown starts at construction, before the receiver is registered.
        onActivity();
    }

    @SuppressLint("NewApi")
    public synchronized void onActivity() {
        // Only one countdown is pending at a time; a new call restarts the full five minutes.
        cancelTask();

        //5分钟后主动结束识别界面
        inactivityTask = new InactivityTask();
        inactivityTask.execute();
    }

    public synchronized void onPause() {
        // Pausing stops the countdown; onResume() starts a new one.
        cancelTask();
        if (registered) {
            activity.unregisterReceiver(powerStatusReceiver);
            registered = false;
        }
    }

    public synchronized void onResume() {
        if (!registered) {
            activity.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
        onActivity();
    }

    private synchronized void cancelTask() {
        if (inactivityTask != null) {
            // cancel(true) interrupts the sleeping thread, which lands in the empty catch and
            // returns without finishing the activity.
            inactivityTask.cancel(true);
            inactivityTask = null;
        }
    }

    public void shutdown() {
        // Cancels the countdown but leaves the receiver registered; onPause() is what unregisters
        // it.
        cancelTask();
    }

    private final class PowerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                // Defaults to -1 when the extra is missing, and 0 means unplugged, so both count
                // as on battery.
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                final boolean onBattery = plugged <= 0;
                if (onBattery) {
                    onActivity();
                } else {
                    // While charging, the activity is never closed for inactivity.
                    cancelTask();
                }

            }

        }

    }

    private final class InactivityTask extends AsyncTask<Object, Object, Object> {
        private InactivityTask() {
        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                // 5 × 60 × 1000 = 300000 ms, five minutes.
                Thread.sleep(5L * 60L * 1000L);
                activity.finish();
            } catch (InterruptedException e) {

            }
            return null;
        }
    }
}

/*
 * Runs a fingerprint authentication session and shows its progress through an icon and a status
 * text. startListening begins a session with a fresh CancellationSignal, and stopListening cancels
 * it. The system then reports through the overridden callbacks. Errors show a warning that
 * resetHintTask reverts after 2 seconds, and success shows a success state before notifying the
 * callback 1.6 seconds later.
 */
package com.welderia.imo.helper;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderia.imo.R;
import com.welderia.imo.application.MyApplication;

public class FingerprintAuthHelper extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager fingerprintManager;
    private final ImageView iconView;
    private final TextView statusText;
    private final FingerprintCallback callback;

    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListening, so the error callback that follows a cancel stays silent.
     */
    private boolean cancelled;

    public FingerprintAuthHelper(FingerprintManager fingerprintManager,
                                 ImageView iconView,
                                 TextView statusText,
                                 FingerprintCallback callback) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.statusText = statusText;
        this.callback = callback;
    }

    public boolean isAvailable() {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Returns silently without hardware or enrolled fingerprints, so callers needing a fallback
     * must check isAvailable themselves.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (!isAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        iconView.setImageResource(R.mipmap.finger);
    }

    /**
     * A repeated call, or one made before startListening, does nothing because the signal is null.
     */
    public void stopListening() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (!cancelled) {
            showError(errString);
            // Only errors that were not caused by a cancel ask the caller to reset, 2 seconds
            // after the message appears.
            iconView.postDelayed(callback::onReset, 2000);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // The system's help text is ignored, and a fixed retry hint is shown instead.
        showError(MyApplication.Companion.getInstance().getResources().getString(R.string.fingerprint_hint_again));
    }

    @Override
    public void onAuthenticationFailed() {
        showError(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        // Drops any pending hint reset, so it cannot overwrite the success state during the
        // 1.6-second delay.
        statusText.removeCallbacks(resetHintTask);

        iconView.setImageResource(R.mipmap.finger_success);
        statusText.setTextColor(androidx.core.content.ContextCompat.getColor(MyApplication.Companion.getInstance(), R.color.success_color));
        statusText.setText(statusText.getResources().getString(R.string.fingerprint_success));

        iconView.postDelayed(this::notifySuccess, 1600);
    }

    private void notifySuccess() {
        callback.onSuccess();
    }

    private void showError(CharSequence error) {
        iconView.setImageResource(R.mipmap.finger_failure);
        statusText.setText(error);
        statusText.setTextColor(androidx.core.content.ContextCompat.getColor(MyApplication.Companion.getInstance(), R.color.warning_color));

        // Removing the task before posting restarts the timer, so repeated errors keep the warning
        // up until 2 seconds after the last one.
        statusText.removeCallbacks(resetHintTask);
        statusText.postDelayed(resetHintTask, 2000);
    }

    private Runnable resetHintTask = new Runnable() {
        @Override
        public void run() {
            statusText.setTextColor(androidx.core.content.ContextCompat.getColor(MyApplication.Companion.getInstance(), R.color.hint_color));
            statusText.setText(statusText.getResources().getString(R.string.fingerprint_hint));
            iconView.setImageResource(R.mipmap.finger);
        }
    };

    /**
     * Implemented by the screen: onSuccess runs after a successful read, and onReset runs after an
     * error that was not caused by a cancel.
     */
    public interface FingerprintCallback {
        void onSuccess();
        void onReset();
    }
}

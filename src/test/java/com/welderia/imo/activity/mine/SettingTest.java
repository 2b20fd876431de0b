/*
 * Covers the fingerprint-payment switch in SettingActivity and the shake-to-feedback registration.
 * Turning the switch on takes a pay password typed into the payment dialog, then a fingerprint
 * prompt shown as a DialogFragment tagged "myFragment"; turning it off goes through the same
 * prompt. The state lives in two preference maps keyed by AppConstants.authKey: BIO_PAY_MAP holds
 * 1 for on and 0 for off, and BIO_PAY_PWD_MAP holds the kept password.
 * DeviceKeyStore.fingerprintReader supplies the shadow reader whose success the tests trigger.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.pgyersdk.feedback.PgyerFeedbackManager;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.setting.SettingActivity;
import com.welderia.imo.application.MyApplication;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Fingerprint payment on and off in the settings; shake for feedback. */
public class SettingTest extends DemoSendSupport {

    /** Types a pay password into the payment dialog that is open, digit by digit. */
    private static void typePayPassword(String digits) {
        // Only the latest dialog is searched, so the payment dialog must be the one shown most
        // recently.
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.edt_pwy_dialog);
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
        // Idling the main looper runs whatever the typed digits triggered before the test checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null means no entry exists for the current authKey, which differs from 0, the value left
     * after turning the feature off.
     */
    private static Integer bioPay() {
        return PreferenceStore.getMap("BIO_PAY_MAP", Integer.class).get(AppConstants.authKey);
    }

    /**
     * A wrong pay password leaves fingerprint pay off; the right one, checked by the server, and
     * a recognised fingerprint turn it on and keep the password sealed; a recognised fingerprint
     * turns it off again.
     */
    @Test
    public void fingerprintPaymentIsTurnedOnAndOff() {
        newAccount();
        ShadowFingerprintManager reader = DeviceKeyStore.fingerprintReader();
        MainActivity main = open(MainActivity.class);
        // Waiting for the user info makes sure the authKey the maps are keyed by is known.
        await(() -> AppConstants.userInfoLoaded);
        while (nextStarted() != null) {
            // Drops what the main screen started on its own.
        }
        unthrottle();
        click(main, R.id.layout_setting_mine);
        SettingActivity setting = follow(started(SettingActivity.class));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.layout_touch_setting).getVisibility());
        Switch toggle = setting.findViewById(R.id.switch_setting);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        typePayPassword("000000");
        // After the wrong password the switch falls back to off and no map entry is written.
        await(() -> !toggle.isChecked());
        assertEquals(string(R.string.pay_pwd_error), toast());
        assertNull(bioPay());

        toggle.performClick();
        typePayPassword(PAY_PASSWORD);
        recogniseFingerprint(setting.getSupportFragmentManager());
        await(() -> Integer.valueOf(1).equals(bioPay()));
        assertTrue(toggle.isChecked());
        String kept = PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class).get(AppConstants.authKey);
        // The kept value must not contain the plain password; on failure the assertion message
        // shows the stored value.
        assertFalse(kept, kept.contains(PAY_PASSWORD));

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(setting.getSupportFragmentManager().findFragmentByTag("myFragment"));
        reader.authenticationSucceeds();
        // The main looper is advanced 1600 ms so the steps the app schedules after a recognised
        // fingerprint have run.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(Integer.valueOf(0), bioPay());
        assertFalse(toggle.isChecked());

        // A fingerprint prompt cancelled while turning it on leaves it off.
        toggle.performClick();
        typePayPassword(PAY_PASSWORD);
        await(() -> setting.getSupportFragmentManager().findFragmentByTag("myFragment") != null);
        ((androidx.fragment.app.DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("myFragment")).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toggle.isChecked());
        // Cancelling leaves the 0 written when the feature was turned off just before.
        assertEquals(Integer.valueOf(0), bioPay());
    }

    /**
     * Without a secure lock screen the fingerprint row is hidden; a cancelled fingerprint check
     * leaves fingerprint pay on.
     */
    @Test
    public void theRowNeedsALockScreenAndACancelKeepsFingerprintPayOn() {
        // This screen is opened before DeviceKeyStore.fingerprintReader is called.
        SettingActivity bare = open(SettingActivity.class);
        assertEquals(View.GONE, bare.findViewById(R.id.layout_touch_setting).getVisibility());

        DeviceKeyStore.fingerprintReader();
        // A key from System.nanoTime differs from any earlier test's key, so the map entry set
        // here belongs to this test alone.
        AppConstants.authKey = "key-" + System.nanoTime();
        android.util.ArrayMap<String, Integer> on = new android.util.ArrayMap<>();
        on.put(AppConstants.authKey, 1);
        // Seeding the map marks the feature as on without going through the pay password.
        PreferenceStore.saveMap("BIO_PAY_MAP", on);
        SettingActivity setting = open(SettingActivity.class);
        Switch toggle = setting.findViewById(R.id.switch_setting);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment prompt = (androidx.fragment.app.DialogFragment)
                setting.getSupportFragmentManager().findFragmentByTag("myFragment");
        prompt.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the prompt while turning off keeps both the switch and the stored 1.
        assertTrue(toggle.isChecked());
        assertEquals(Integer.valueOf(1), bioPay());
    }

    /** The application registers shake-to-feedback with the feedback service. */
    @Test
    public void shakeForFeedbackIsRegistered() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // getRegistered returns the manager the application registered, which must be set to open
        // on a shake and show as an activity.
        PgyerFeedbackManager feedback = PgyerFeedbackManager.getRegistered();
        assertTrue(feedback.isShakeInvoke());
        assertEquals(PgyerFeedbackManager.TYPE.ACTIVITY_TYPE, feedback.getDisplayType());
    }
}

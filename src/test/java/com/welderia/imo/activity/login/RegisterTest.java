/*
 * Robolectric tests of the register screen. Sending a code starts a countdown whose remaining
 * seconds are stored in PreferenceStore ("TIME_EMAIL" or "TIME_TEL"), so a reopened screen keeps
 * counting from them. The tests check the order of the local field checks, which end in a toast
 * with nothing sent, and when the register button is enabled in mail mode and phone mode. They
 * also check that server refusals leave the form open. A successful registration ends with the
 * screen finishing and a login with the new account.
 */
package com.welderia.imo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.welderia.imo.R;
import com.welderia.imo.helper.PreferenceStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class RegisterTest extends AccountScreens {
    /**
     * The enabled state of the register button is the form's overall verdict on the fields.
     */
    private static boolean enabled(RegisterActivity register) {
        return register.findViewById(R.id.btn_register).isEnabled();
    }

    @Test
    public void newAccountRegistersWithAnEmailCodeAndCanLogIn() {
        String email = newEmail();
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.txt_register_login);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.edt_mail_register, email);
        click(register, R.id.txt_send_again_mail_register);
        awaitToast(R.string.send_code_success);
        // The stored value is the number of seconds left on the countdown. More than 55 shows it
        // has only just started when read.
        int seconds = (int) PreferenceStore.getValue("TIME_EMAIL", 0);
        assertTrue(seconds > 55);
        assertFalse(register.findViewById(R.id.txt_send_again_mail_register).isEnabled());
        // While the countdown runs, the resend link is disabled and shows the same stored seconds
        // through the send_again_s format.
        assertEquals(String.format(string(R.string.send_again_s), seconds), text(register, R.id.txt_send_again_mail_register));

        fill(register, email, "secret123", "secret123");
        assertTrue(enabled(register));
        click(register, R.id.btn_register);
        // A successful registration closes the screen. The logIn call then proves the account
        // exists with that password.
        await(register::isFinishing);

        assertEquals(string(R.string.register_suc_login_again), toast());
        logIn(email, "secret123");
    }

    @Test
    public void secondPasswordThatDiffersShowsItsMessageAndSendsNothing() {
        String email = newEmail();
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.edt_mail_register, email);
        click(register, R.id.txt_send_again_mail_register);
        awaitToast(R.string.send_code_success);
        // The two passwords differ only in their last character.
        fill(register, email, "secret123", "secret124");

        click(register, R.id.btn_register);

        // The mismatch is caught on the device: no loading shows and the screen stays open.
        assertEquals(string(R.string.pwd_confirm_failed), toast());
        assertFalse(loading(register));
        assertFalse(register.isFinishing());
    }

    @Test
    public void smsCodeCountdownKeepsCountingWhenTheScreenReopens() {
        String tel = newTel();
        ActivityController<RegisterActivity> first = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = first.get();
        click(register, R.id.layout_tel_register);
        type(register, R.id.edt_tel_register, tel);
        click(register, R.id.txt_send_again_tel_register);
        awaitToast(R.string.send_code_success);
        int seconds = (int) PreferenceStore.getValue("TIME_TEL", 0);
        assertTrue(seconds > 55);
        // Idling the main looper for 10 seconds runs 10 countdown ticks. For example, 58 stored
        // seconds become 48.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(seconds - 10, PreferenceStore.getValue("TIME_TEL", 0));
        first.pause().stop().destroy();

        register = open(RegisterActivity.class);
        click(register, R.id.layout_tel_register);
        View resend = register.findViewById(R.id.txt_send_again_tel_register);
        assertFalse(resend.isEnabled());
        // The timer goes on from the seconds left; its first tick shows them rounded down.
        String shown = text(register, R.id.txt_send_again_tel_register);
        assertTrue(shown, shown.equals(String.format(string(R.string.send_again_s), seconds - 10))
                || shown.equals(String.format(string(R.string.send_again_s), seconds - 11)));
        // The mail countdown is separate from the phone countdown, so its resend link stays
        // enabled.
        assertTrue(register.findViewById(R.id.txt_send_again_mail_register).isEnabled());

        // The code sent before the screen closed still registers the phone.
        type(register, R.id.edt_tel_register, tel);
        // A phone passport is the area code, a comma and the number, as in "86,139…".
        fill(register, "86," + tel, "secret123", "secret123");
        click(register, R.id.btn_register);
        await(register::isFinishing);

        // Running out the remaining seconds writes 0. The default of -1 shows the value is stored
        // as 0 and not removed.
        ShadowLooper.idleMainLooper(seconds - 10, TimeUnit.SECONDS);
        assertEquals(0, PreferenceStore.getValue("TIME_TEL", -1));
        register = open(RegisterActivity.class);
        // With no seconds left, a new screen enables the resend link again.
        assertTrue(register.findViewById(R.id.txt_send_again_tel_register).isEnabled());
    }

    @Test
    public void registerButtonNeedsEveryFieldOfTheShownPassport() {
        Bundle invited = new Bundle();
        invited.putString("inv", "DEMO01");
        // The "inv" extra fills the invite field when the screen opens.
        RegisterActivity register = open(RegisterActivity.class, invited);
        assertEquals("DEMO01", text(register, R.id.edt_invite_register));
        type(register, R.id.edt_mail_register, "someone@test.example");
        type(register, R.id.edt_nickname_register, "Tester");
        type(register, R.id.edt_code_register, "123456");
        type(register, R.id.edt_pwd_register, "secret123");
        type(register, R.id.edt_pwd_again_register, "secret123");
        assertTrue(enabled(register));

        // The code must be exactly six characters: five and seven both disable the button.
        type(register, R.id.edt_code_register, "12345");
        assertFalse(enabled(register));
        type(register, R.id.edt_code_register, "1234567");
        assertFalse(enabled(register));
        type(register, R.id.edt_code_register, "123456");
        // A second password that differs from the first is enough to disable the button.
        type(register, R.id.edt_pwd_again_register, "secret1");
        assertFalse(enabled(register));
        type(register, R.id.edt_pwd_again_register, "secret123");
        // The invite code is required, so clearing it disables the button.
        type(register, R.id.edt_invite_register, "");
        assertFalse(enabled(register));
        type(register, R.id.edt_invite_register, "DEMO01");
        type(register, R.id.edt_mail_register, "someone@test");
        assertFalse(enabled(register));
        type(register, R.id.edt_mail_register, "someone@test.example");
        assertTrue(enabled(register));

        // In phone mode the phone field is still empty, so the button is disabled. The resend
        // links swap visibility to match the mode.
        click(register, R.id.layout_tel_register);
        assertFalse(enabled(register));
        assertEquals(View.VISIBLE, register.findViewById(R.id.txt_send_again_tel_register).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.txt_send_again_mail_register).getVisibility());
        type(register, R.id.edt_tel_register, "13900");
        assertFalse(enabled(register));
        // As on the login screen, six digits are the shortest phone number that enables the
        // button.
        type(register, R.id.edt_tel_register, "139001");
        assertTrue(enabled(register));
        // Switching back to mail keeps the mail typed earlier, so the button stays enabled.
        click(register, R.id.layout_mail_register);
        assertTrue(enabled(register));
    }

    @Test
    public void eachFieldCheckShowsItsMessageBeforeAnythingIsSent() {
        String email = newEmail();
        RegisterActivity register = open(RegisterActivity.class);
        // Asking for a code with an empty mail field fails the mail check before any request is
        // made.
        click(register, R.id.txt_send_again_mail_register);
        assertEquals(string(R.string.warn_mail), toast());
        // Each click fixes one field and moves the failure to the next. The checks run in this
        // order: nickname, mail, code, password, password length, second password, invite, then
        // the phone number in phone mode.
        click(register, R.id.btn_register);
        assertEquals(string(R.string.input_nickname), toast());
        type(register, R.id.edt_nickname_register, "Tester");
        click(register, R.id.btn_register);
        assertEquals(string(R.string.warn_mail), toast());
        type(register, R.id.edt_mail_register, email);
        click(register, R.id.btn_register);
        assertEquals(string(R.string.input_code), toast());
        type(register, R.id.edt_code_register, "123456");
        click(register, R.id.btn_register);
        assertEquals(string(R.string.input_login_pwd), toast());
        type(register, R.id.edt_pwd_register, "secret1");
        click(register, R.id.btn_register);
        assertEquals(string(R.string.login_pwd_min_length), toast());
        type(register, R.id.edt_pwd_register, "secret123");
        click(register, R.id.btn_register);
        assertEquals(string(R.string.input_login_pwd_again), toast());
        type(register, R.id.edt_pwd_again_register, "secret123");
        click(register, R.id.btn_register);
        assertEquals(string(R.string.input_invite_code_m), toast());
        click(register, R.id.layout_tel_register);
        click(register, R.id.btn_register);
        assertEquals(string(R.string.warn_tel), toast());

        assertFalse(loading(register));
        // No code was ever asked for this address, so the backend has none.
        assertNull(backend.lastCode(email));
    }

    @Test
    public void serverRefusalsKeepTheFormOpen() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.edt_mail_register, "demo@imo.example");
        click(register, R.id.txt_send_again_mail_register);
        // An address that is already registered is refused when the code is sent. The countdown
        // does not start and the link stays enabled.
        awaitToast(R.string.account_have_existed);
        assertTrue(register.findViewById(R.id.txt_send_again_mail_register).isEnabled());

        String email = newEmail();
        type(register, R.id.edt_mail_register, email);
        pause();
        click(register, R.id.txt_send_again_mail_register);
        awaitToast(R.string.send_code_success);
        fill(register, email, "secret123", "secret123");
        type(register, R.id.edt_invite_register, "NOSUCH");
        click(register, R.id.btn_register);
        // An unknown invite code is refused by the server, and the form stays as it is for another
        // try.
        awaitToast(R.string.invite_code_error);
        type(register, R.id.edt_invite_register, "DEMO01");
        String code = backend.lastCode(email);
        // The test picks any six digits other than the real code, so the server answers with
        // code_error.
        type(register, R.id.edt_code_register, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_register);
        awaitToast(R.string.code_error);
        assertFalse(register.isFinishing());
    }
}

/*
 * Tests the forgotten-password flow: the forget screen asks the backend for a code, the
 * verification screen takes it, and the set-password screen stores a new password. askCode and
 * enterCode walk those steps, reading the code back from the test backend by passport. Screens are
 * built from the intents the app starts, so their results are passed back by hand with
 * receiveResult to check that each screen finishes the one before it. Accounts are registered
 * first, since an unknown account gets no code.
 */
package com.welderia.imo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welderia.imo.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ForgetTest extends AccountScreens {
    /** Asks for a reset code on the forget screen and follows the app to the verification screen. */
    private static VerificationActivity askCode(ForgetActivity forget) {
        // The next button asks for the code; after the success toast the verification screen has
        // been started.
        click(forget, R.id.btn_next_forget);
        awaitToast(R.string.send_code_success);
        return follow(VerificationActivity.class);
    }

    /** Types the code the backend sent and follows the app to the new-password screen. */
    private static SetPwdActivity enterCode(VerificationActivity verification, String passport) {
        // The backend keeps the last code per passport, so the code typed is the one this request
        // produced.
        type(verification, R.id.edt_code_v, backend.lastCode(passport));
        click(verification, R.id.btn_next_v);
        return follow(SetPwdActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetAndTheChainClosesBackToLogin() {
        String email = newEmail();
        registerByMail(email, "secret123");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.txt_forget_login);
        ForgetActivity forget = follow(ForgetActivity.class);
        type(forget, R.id.edt_mail_forget, email);
        VerificationActivity verification = askCode(forget);
        SetPwdActivity setPwd = enterCode(verification, email);
        type(setPwd, R.id.edt_pwd_sp, "renewed123");
        type(setPwd, R.id.edt_pwd_again_sp, "renewed123");
        click(setPwd, R.id.btn_next_sp);
        await(setPwd::isFinishing);

        assertEquals(string(R.string.forget_suc_login_again), toast());
        // The set-password screen ends with RESULT_OK. Handing that to the verification screen
        // finishes it, and its result in turn finishes the forget screen, while the login screen
        // stays open.
        assertEquals(Activity.RESULT_OK, shadowOf(setPwd).getResultCode());
        shadowOf(verification).receiveResult(setPwd.getIntent(), Activity.RESULT_OK, null);
        assertTrue(verification.isFinishing());
        shadowOf(forget).receiveResult(verification.getIntent(), shadowOf(verification).getResultCode(), null);
        assertTrue(forget.isFinishing());
        assertFalse(login.isFinishing());
        // Logging in with the new password shows the reset reached the backend.
        logIn(email, "renewed123");
    }

    @Test
    public void passwordsThatDifferShowTheirMessageAndSendNothing() {
        String email = newEmail();
        registerByMail(email, "secret123");
        ForgetActivity forget = open(ForgetActivity.class);
        type(forget, R.id.edt_mail_forget, email);
        SetPwdActivity setPwd = enterCode(askCode(forget), email);
        type(setPwd, R.id.edt_pwd_sp, "renewed123");
        type(setPwd, R.id.edt_pwd_again_sp, "renewed124");

        click(setPwd, R.id.btn_next_sp);

        assertEquals(string(R.string.pwd_confirm_failed), toast());
        // With no loading dialog, no request was made for the mismatched pair.
        assertFalse(loading(setPwd));
        assertFalse(setPwd.isFinishing());
    }

    @Test
    public void phoneAccountIsResetWithItsAreaCode() {
        String tel = newTel();
        RegisterActivity register = open(RegisterActivity.class);
        click(register, R.id.layout_tel_register);
        type(register, R.id.edt_tel_register, tel);
        click(register, R.id.txt_send_again_tel_register);
        awaitToast(R.string.send_code_success);
        // A phone account is keyed by area code and number, "86," followed by the number, both at
        // registration and when reading its code.
        fill(register, "86," + tel, "secret123", "secret123");
        click(register, R.id.btn_register);
        await(register::isFinishing);

        ForgetActivity forget = open(ForgetActivity.class);
        click(forget, R.id.layout_tel_forget);
        type(forget, R.id.edt_tel_forget, tel);
        VerificationActivity verification = askCode(forget);
        // The hint names the telephone as where the code went.
        assertEquals(String.format(string(R.string.send_code_finish_hint), string(R.string.tel)), text(verification, R.id.txt_hint_v));
        SetPwdActivity setPwd = enterCode(verification, "86," + tel);
        type(setPwd, R.id.edt_pwd_sp, "renewed123");
        type(setPwd, R.id.edt_pwd_again_sp, "renewed123");
        click(setPwd, R.id.btn_next_sp);
        await(setPwd::isFinishing);

        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.layout_tel_login);
        type(login, R.id.edt_tel_login, tel);
        type(login, R.id.edt_pwd_login, "renewed123");
        click(login, R.id.btn_login);
        // A non-empty token shows the phone login with the new password worked.
        await(() -> !token().isEmpty());
    }

    @Test
    public void nextButtonsFollowTheShownFieldAndTheCodeLength() {
        ForgetActivity forget = open(ForgetActivity.class);
        type(forget, R.id.edt_mail_forget, "someone@test");
        assertFalse(forget.findViewById(R.id.btn_next_forget).isEnabled());
        type(forget, R.id.edt_mail_forget, "someone@test.example");
        assertTrue(forget.findViewById(R.id.btn_next_forget).isEnabled());
        // Switching to phone judges the phone field instead, empty here; 5 digits keep the button
        // off and 6 turn it on.
        click(forget, R.id.layout_tel_forget);
        assertFalse(forget.findViewById(R.id.btn_next_forget).isEnabled());
        type(forget, R.id.edt_tel_forget, "13900");
        assertFalse(forget.findViewById(R.id.btn_next_forget).isEnabled());
        type(forget, R.id.edt_tel_forget, "139001");
        assertTrue(forget.findViewById(R.id.btn_next_forget).isEnabled());
        click(forget, R.id.layout_mail_forget);
        // Back on e-mail, the valid address typed earlier enables the button again.
        assertTrue(forget.findViewById(R.id.btn_next_forget).isEnabled());

        type(forget, R.id.edt_mail_forget, "demo@imo.example");
        VerificationActivity verification = askCode(forget);
        // The code must be exactly 6 characters: 5 and 7 both disable the button.
        type(verification, R.id.edt_code_v, "12345");
        assertFalse(verification.findViewById(R.id.btn_next_v).isEnabled());
        type(verification, R.id.edt_code_v, "123456");
        assertTrue(verification.findViewById(R.id.btn_next_v).isEnabled());
        type(verification, R.id.edt_code_v, "1234567");
        assertFalse(verification.findViewById(R.id.btn_next_v).isEnabled());
    }

    @Test
    public void codeIsResentOnlyAfterTheCountdownAndUnknownAccountsGetNoCode() {
        String email = newEmail();
        ForgetActivity forget = open(ForgetActivity.class);
        type(forget, R.id.edt_mail_forget, email);
        // For an address with no account the backend answers account_not_exist and stores no code.
        click(forget, R.id.btn_next_forget);
        awaitToast(R.string.account_not_exist);
        assertNull(backend.lastCode(email));

        // After registering, the same forget screen is used again.
        registerByMail(email, "secret123");
        VerificationActivity verification = askCode(forget);
        String first = backend.lastCode(email);
        assertFalse(verification.findViewById(R.id.txt_send_again_v).isEnabled());
        // The resend button stays off during the countdown; running the main looper for 60 seconds
        // turns it on again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(verification.findViewById(R.id.txt_send_again_v).isEnabled());
        // The first sending's toast is forgotten, so the wait is for the second answer.
        ShadowToast.reset();
        click(verification, R.id.txt_send_again_v);
        awaitToast(R.string.send_code_success);
        // The resent code differs from the first, and the button is off again for a new countdown.
        assertNotEquals(first, backend.lastCode(email));
        assertFalse(verification.findViewById(R.id.txt_send_again_v).isEnabled());

        SetPwdActivity setPwd = enterCode(verification, email);
        // An empty password is refused with set_pwd_hint, and a password without its repeat with
        // set_pwd_again_hint; neither opens the loading dialog.
        click(setPwd, R.id.btn_next_sp);
        assertEquals(string(R.string.set_pwd_hint), toast());
        type(setPwd, R.id.edt_pwd_sp, "renewed123");
        click(setPwd, R.id.btn_next_sp);
        assertEquals(string(R.string.set_pwd_again_hint), toast());
        assertFalse(loading(setPwd));
    }
}

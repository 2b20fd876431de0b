/*
 * Exercises the pay-password and login-password flows end to end: each test creates an account,
 * drives the screens by clicks and typed text, follows each activity that is started, and then
 * checks both the toast and what the backend reports through its API. Pay-password tests go from
 * the profile to the password settings and either set a first pay password or reset it after a
 * code sent to the bound email or phone. Login-password tests pass a password dialog and an
 * emailed code before reaching SetPwdActivity. Two private helpers build the shared navigation
 * prefix, and checkPayCode asks the backend whether a pay code matches; the tests expect 0 for the
 * code just set.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.login.SetPwdActivity;
import com.welderia.imo.helper.AppConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PasswordTest extends AccountSteps {

    @Test
    public void payPasswordIsSetTheFirstTime() {
        newAccount();
        PersonInfoActivity profile = openProfile();
        click(profile, R.id.layout_pwd_pi);
        PwdSettingActivity settings = follow(PwdSettingActivity.class);
        // Before any pay password exists the row reads set_pay_pwd; the same row is read again at
        // the end, after a successful save, and must then read modify_pay_pwd.
        assertEquals(string(R.string.set_pay_pwd), text(settings, R.id.txt_pay_pwd_ps));

        click(settings, R.id.layout_pay_pwd_ps);
        SetPayPwdActivity setPayPwd = follow(SetPayPwdActivity.class);
        type(setPayPwd, R.id.edt_pwd_spp, "135790");
        type(setPayPwd, R.id.edt_pwd_again_spp, "135790");
        click(setPayPwd, R.id.btn_confirm_spp);
        // Waiting for the screen to finish comes before any check of the toast or of the account's
        // is_set_pay_code flag.
        await(setPayPwd::isFinishing);

        assertEquals(string(R.string.set_pay_pwd_suc), toast());
        assertTrue(userInfo().get("is_set_pay_code").getAsBoolean());
        // Answer code 0 from check-pay-code confirms the backend stored exactly 135790.
        assertEquals(0, checkPayCode("135790"));
        // Going back from the finished setter to the settings screen lets the row text be read
        // again in its updated state.
        back(setPayPwd, settings);
        assertEquals(string(R.string.modify_pay_pwd), text(settings, R.id.txt_pay_pwd_ps));
    }

    @Test
    public void differentPayPasswordEntriesShowTheirWarningAndSetNothing() {
        newAccount();
        openMine();
        // The setter is opened directly, since the mismatch path needs no navigation through the
        // profile.
        SetPayPwdActivity setPayPwd = open(SetPayPwdActivity.class);

        type(setPayPwd, R.id.edt_pwd_spp, "135790");
        // The two entries differ only in the last digit, 135790 against 135791, so the confirm
        // must be refused on the comparison alone.
        type(setPayPwd, R.id.edt_pwd_again_spp, "135791");
        click(setPayPwd, R.id.btn_confirm_spp);

        // No await is used here: the warning, the still-open screen and the unchanged flag are all
        // checked right after the click, so the refusal must happen without waiting on the
        // backend.
        assertEquals(string(R.string.pwd_confirm_failed), toast());
        assertFalse(setPayPwd.isFinishing());
        assertFalse(userInfo().get("is_set_pay_code").getAsBoolean());
    }

    @Test
    public void payPasswordIsResetWithAnEmailCode() {
        String email = newAccount();
        // With a pay password already set, the same row leads to CheckWayActivity instead of
        // straight to the setter.
        PwdSettingActivity settings = openPwdSettingWithPayPassword();

        click(settings, R.id.layout_pay_pwd_ps);
        CheckWayActivity checkWay = follow(CheckWayActivity.class);
        // An account registered by email shows only the email row; the phone row is GONE.
        assertEquals(View.VISIBLE, checkWay.findViewById(R.id.layout_email_cw).getVisibility());
        assertEquals(View.GONE, checkWay.findViewById(R.id.layout_tel_cw).getVisibility());
        click(checkWay, R.id.layout_email_cw);
        CheckModifyCodeActivity checkCode = follow(CheckModifyCodeActivity.class);
        // backend.lastCode(email) reads the code the backend last sent to that email, so the test
        // types a valid one.
        type(checkCode, R.id.edt_code_cmc, backend.lastCode(email));
        click(checkCode, R.id.btn_next_cmc);
        SetPayPwdActivity setPayPwd = follow(SetPayPwdActivity.class);
        type(setPayPwd, R.id.edt_pwd_spp, "246802");
        type(setPayPwd, R.id.edt_pwd_again_spp, "246802");
        click(setPayPwd, R.id.btn_confirm_spp);
        await(setPayPwd::isFinishing);

        assertEquals(string(R.string.modify_pay_pwd_suc), toast());
        assertEquals(0, checkPayCode("246802"));
        // Backing out of the three screens in order returns to the settings screen, which must
        // then carry RESULT_OK.
        back(setPayPwd, checkCode);
        back(checkCode, checkWay);
        back(checkWay, settings);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void payPasswordIsResetWithAnSmsCodeWhenOnlyThePhoneIsBound() {
        String tel = newPhoneAccount();
        PwdSettingActivity settings = openPwdSettingWithPayPassword();

        click(settings, R.id.layout_pay_pwd_ps);
        CheckWayActivity checkWay = follow(CheckWayActivity.class);
        // For a phone-only account the visibility is the reverse of the email case.
        assertEquals(View.GONE, checkWay.findViewById(R.id.layout_email_cw).getVisibility());
        assertEquals(View.VISIBLE, checkWay.findViewById(R.id.layout_tel_cw).getVisibility());
        click(checkWay, R.id.layout_tel_cw);
        CheckModifyCodeActivity checkCode = follow(CheckModifyCodeActivity.class);
        // The SMS code is keyed by the string "86," followed by the number, so a phone 13800000000
        // would be looked up as "86,13800000000".
        type(checkCode, R.id.edt_code_cmc, backend.lastCode("86," + tel));
        click(checkCode, R.id.btn_next_cmc);
        SetPayPwdActivity setPayPwd = follow(SetPayPwdActivity.class);
        type(setPayPwd, R.id.edt_pwd_spp, "975310");
        type(setPayPwd, R.id.edt_pwd_again_spp, "975310");
        click(setPayPwd, R.id.btn_confirm_spp);
        await(setPayPwd::isFinishing);

        assertEquals(0, checkPayCode("975310"));
    }

    @Test
    public void loginPasswordIsChangedWithACodeAndTheAppLogsOut() {
        String email = newAccount();
        CheckWayActivity checkWay = openLoginPasswordCheckWay();

        click(checkWay, R.id.layout_email_cw);
        // The email row first opens a dialog asking for the current login password; the code is
        // sent only after that is confirmed.
        Dialog password = awaitDialog(R.id.edt_info_dialog);
        type(password, R.id.edt_info_dialog, PASSWORD);
        click(password, R.id.layout_confirm_dialog);
        CheckModifyCodeActivity checkCode = follow(CheckModifyCodeActivity.class);
        type(checkCode, R.id.edt_code_cmc, backend.lastCode(email));
        click(checkCode, R.id.btn_next_cmc);
        SetPwdActivity setPwd = follow(SetPwdActivity.class);
        assertEquals(string(R.string.modify_pwd), text(setPwd, R.id.txt_title_sp));
        type(setPwd, R.id.edt_pwd_sp, "changed123");
        type(setPwd, R.id.edt_pwd_again_sp, "changed123");
        click(setPwd, R.id.btn_next_sp);
        // The change ends the session, so the test waits until the stored token is empty.
        await(() -> token().isEmpty());

        assertEquals(string(R.string.forget_suc_login_again), toast());
        assertTrue(setPwd.isFinishing());
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // MainActivity is restarted with status 2, the same extra a logout produces, and logging
        // in with the new password proves the change reached the backend.
        assertEquals(2, started.getIntExtra("status", -1));
        logIn(email, "changed123");
    }

    @Test
    public void blankPasswordInTheDialogShowsItsHintAndSendsNoCode() {
        String email = newAccount();
        CheckWayActivity checkWay = openLoginPasswordCheckWay();

        // The code from registration is kept so the test can later prove no new code was sent.
        String registerCode = backend.lastCode(email);
        click(checkWay, R.id.layout_email_cw);
        Dialog password = awaitDialog(R.id.edt_info_dialog);
        // Two spaces count as blank: the hint is shown, the dialog stays open and the last code is
        // still the registration one.
        type(password, R.id.edt_info_dialog, "  ");
        click(password, R.id.layout_confirm_dialog);

        assertEquals(string(R.string.dlg_login_pwd_hint), toast());
        assertTrue(password.isShowing());
        assertEquals(registerCode, backend.lastCode(email));
        assertFalse(started(CheckModifyCodeActivity.class));
    }

    @Test
    public void codeForTheLoginPasswordCanBeSentAgainAfterAMinuteAndAWrongOneChangesNothing() {
        String email = newAccount();
        CheckWayActivity checkWay = openLoginPasswordCheckWay();
        click(checkWay, R.id.layout_email_cw);
        Dialog password = awaitDialog(R.id.edt_info_dialog);
        type(password, R.id.edt_info_dialog, PASSWORD);
        click(password, R.id.layout_confirm_dialog);
        CheckModifyCodeActivity checkCode = follow(CheckModifyCodeActivity.class);
        String first = backend.lastCode(email);

        // The resend link starts disabled while its countdown runs.
        assertFalse(checkCode.findViewById(R.id.txt_send_again_cmc).isEnabled());
        // Advancing the main looper 60 seconds lets the countdown run out and enables the link.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        click(checkCode, R.id.txt_send_again_cmc);
        // A new code has been sent once lastCode differs from the first one.
        await(() -> !first.equals(backend.lastCode(email)));
        // Sending again restarts the countdown, so the link is disabled again.
        assertFalse(checkCode.findViewById(R.id.txt_send_again_cmc).isEnabled());

        // The first code is now outdated; btn_next still moves on, and the code_error toast only
        // appears at the final submit in SetPwdActivity.
        type(checkCode, R.id.edt_code_cmc, first);
        click(checkCode, R.id.btn_next_cmc);
        SetPwdActivity setPwd = follow(SetPwdActivity.class);
        type(setPwd, R.id.edt_pwd_sp, "changed123");
        type(setPwd, R.id.edt_pwd_again_sp, "changed123");
        click(setPwd, R.id.btn_next_sp);
        await(() -> string(R.string.code_error).equals(toast()));
        assertFalse(setPwd.isFinishing());
        // The session survives the rejected code: the token is still stored and user-info still
        // answers 0.
        assertFalse(token().isEmpty());
        assertEquals(0, ask("v1/user/user-info", "{}", token()).get("code").getAsInt());
    }

    /** The way the code for a new login password is sent, chosen in the password settings. */
    private static CheckWayActivity openLoginPasswordCheckWay() {
        PersonInfoActivity profile = openProfile();
        click(profile, R.id.layout_pwd_pi);
        PwdSettingActivity settings = follow(PwdSettingActivity.class);
        // layout_pwd_ps is the login-password row, as opposed to layout_pay_pwd_ps used by the
        // pay-password tests.
        click(settings, R.id.layout_pwd_ps);
        return follow(CheckWayActivity.class);
    }

    /** The password settings of the signed-in account after it set a pay password there. */
    private static PwdSettingActivity openPwdSettingWithPayPassword() {
        PersonInfoActivity profile = openProfile();
        click(profile, R.id.layout_pwd_pi);
        PwdSettingActivity settings = follow(PwdSettingActivity.class);
        click(settings, R.id.layout_pay_pwd_ps);
        SetPayPwdActivity setPayPwd = follow(SetPayPwdActivity.class);
        type(setPayPwd, R.id.edt_pwd_spp, "135790");
        type(setPayPwd, R.id.edt_pwd_again_spp, "135790");
        click(setPayPwd, R.id.btn_confirm_spp);
        await(setPayPwd::isFinishing);
        // Returning to settings and checking AppConstants.payCodeSet ensures the app itself knows
        // a pay password exists, so the next tap on the row goes to CheckWayActivity.
        back(setPayPwd, settings);
        assertTrue(AppConstants.payCodeSet);
        return settings;
    }

    /** The backend's answer code when the signed-in account's pay password is checked. */
    private static int checkPayCode(String payCode) {
        // The JSON body is built by concatenation, so "135790" gives {"pay_code":"135790"}; the
        // code field of the answer is returned.
        return ask("v1/user/check-pay-code", "{\"pay_code\":\"" + payCode + "\"}", token()).get("code").getAsInt();
    }
}

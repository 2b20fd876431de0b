/*
 * Registers a fresh account through the register screen's fields and buttons, then logs in with it
 * on the login screen, all against the running backend replacement. The requests finish
 * asynchronously, so each step waits on a visible effect before the next one starts: a toast, the
 * screen finishing, or the stored token. The verification code is looked up on the backend by
 * email, so no fixed code is assumed.
 */
package com.welderia.imo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.activity.login.RegisterActivity;
import com.welderia.imo.helper.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * One round trip through the whole request layer (RequestDispatcher, presenter, model, Retrofit,
 * AccessKeyInterceptor) against the running backend replacement.
 */
public class BackendRoundTripTest extends AppTest {
    @Test
    public void aNewAccountRegistersWithTheCodeTheServerSentThenLogsInAndItsTokenIsStored() {
        String email = newEmail();
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.txt_register_login);
        // The register screen is built from the intent the login screen started, so it gets
        // whatever extras that intent carries.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();

        type(register, R.id.edt_mail_register, email);
        click(register, R.id.txt_send_again_mail_register);
        // The code is read only after the send has been confirmed, so lastCode looks for it once
        // the request has been answered.
        await(() -> register.getString(R.string.send_code_success).equals(toast()));
        type(register, R.id.edt_nickname_register, "Round Trip");
        type(register, R.id.edt_code_register, backend.lastCode(email));
        type(register, R.id.edt_pwd_register, "secret123");
        type(register, R.id.edt_pwd_again_register, "secret123");
        type(register, R.id.edt_invite_register, "DEMO01");
        click(register, R.id.btn_register);
        // The screen finishing marks a successful registration; the toast is checked only after
        // that.
        await(register::isFinishing);
        assertEquals(register.getString(R.string.register_suc_login_again), toast());

        type(login, R.id.edt_mail_login, email);
        type(login, R.id.edt_pwd_login, "secret123");
        click(login, R.id.btn_login);
        // A non-empty token marks a completed login. It must then be 32 lowercase hex characters,
        // with the email saved beside it.
        await(() -> !token().isEmpty());
        assertTrue(token(), token().matches("[0-9a-f]{32}"));
        assertEquals(email, PreferenceStore.getValue("EMAIL", ""));
    }
}

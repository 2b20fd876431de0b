/*
 * Covers binding an e-mail or a phone number to an account through the profile, the entry screen
 * and the code screen, and the main screen's prompts to bind them. The code typed on the code
 * screen is read from the backend with lastCode, keyed by the e-mail or by "86," followed by the
 * number. A successful bind is checked in the backend's user info, in the AppConstants flags, in
 * the saved preferences and in the profile's masked text. Refused input is checked as a disabled
 * button, a warning toast, no issued code and no code screen.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;

import org.junit.Test;

public class BindTest extends AccountSteps {

    @Test
    public void emailIsBoundWithItsCode() {
        newPhoneAccount();
        PersonInfoActivity profile = openProfile();
        String email = newEmail();

        click(profile, R.id.layout_email_pi);
        BindEmailActivity bindEmail = follow(BindEmailActivity.class);
        type(bindEmail, R.id.edt_email_be, email);
        click(bindEmail, R.id.btn_confirm_be);
        BindCodeActivity bindCode = follow(BindCodeActivity.class);
        // The backend's last code issued for this e-mail is the one that makes the bind succeed.
        type(bindCode, R.id.edt_code_bc, backend.lastCode(email));
        click(bindCode, R.id.btn_next_bc);
        // Binding completes asynchronously, so the checks wait for the code screen to finish.
        await(bindCode::isFinishing);

        assertEquals(string(R.string.bind_email_suc), toast());
        assertEquals(email, userInfo().get("email").getAsString());
        assertTrue(AppConstants.bindEmail);
        assertEquals(email, PreferenceStore.getValue("EMAIL", ""));
        back(bindCode, bindEmail);
        back(bindEmail, profile);
        // Back on the profile, the e-mail appears masked by BasicHelper.encryptEmail, and the row
        // is disabled once the e-mail is bound.
        await(() -> BasicHelper.encryptEmail(email).equals(text(profile, R.id.txt_email_pi)));
        assertFalse(profile.findViewById(R.id.layout_email_pi).isEnabled());
    }

    @Test
    public void invalidEmailShowsItsWarningAndSendsNoCode() {
        newPhoneAccount();
        BindEmailActivity bindEmail = open(BindEmailActivity.class);

        // The app rejects this address, so confirm stays disabled; a click anyway only raises
        // warn_mail, and no code is issued or screen started.
        type(bindEmail, R.id.edt_email_be, "someone@mail");
        assertFalse(bindEmail.findViewById(R.id.btn_confirm_be).isEnabled());
        click(bindEmail, R.id.btn_confirm_be);

        assertEquals(string(R.string.warn_mail), toast());
        assertNull(backend.lastCode("someone@mail"));
        assertFalse(started(BindCodeActivity.class));
    }

    @Test
    public void phoneIsBoundWithItsCode() {
        newAccount();
        PersonInfoActivity profile = openProfile();
        String tel = newTel();

        click(profile, R.id.layout_tel_pi);
        BindTelActivity bindTel = follow(BindTelActivity.class);
        type(bindTel, R.id.edt_tel_bt, tel);
        click(bindTel, R.id.btn_confirm_bt);
        BindCodeActivity bindCode = follow(BindCodeActivity.class);
        // Phone codes are keyed by area code and number joined with a comma, "86," + tel; after
        // binding, the preferences hold these apart as AREA_CODE "86" and TEL.
        type(bindCode, R.id.edt_code_bc, backend.lastCode("86," + tel));
        click(bindCode, R.id.btn_next_bc);
        await(bindCode::isFinishing);

        assertEquals(string(R.string.bind_tel_suc), toast());
        assertEquals("86," + tel, userInfo().get("mobile").getAsString());
        assertTrue(AppConstants.bindMobile);
        assertEquals("86", PreferenceStore.getValue("AREA_CODE", ""));
        assertEquals(tel, PreferenceStore.getValue("TEL", ""));
        back(bindCode, bindTel);
        back(bindTel, profile);
        // The profile masks the phone from the same "86,number" form that the backend stores.
        await(() -> BasicHelper.encryptTel("86," + tel).equals(text(profile, R.id.txt_tel_pi)));
    }

    @Test
    public void shortPhoneNumberShowsItsWarningAndSendsNoCode() {
        newAccount();
        BindTelActivity bindTel = open(BindTelActivity.class);

        // Five digits are too short: confirm stays disabled, warn_tel shows and no code exists for
        // "86,12345".
        type(bindTel, R.id.edt_tel_bt, "12345");
        assertFalse(bindTel.findViewById(R.id.btn_confirm_bt).isEnabled());
        click(bindTel, R.id.btn_confirm_bt);

        assertEquals(string(R.string.warn_tel), toast());
        assertNull(backend.lastCode("86,12345"));
        assertFalse(started(BindCodeActivity.class));
    }

    @Test
    public void codeStepTakesOnlySixCharactersAndRefusesAWrongCode() {
        newAccount();
        String tel = newTel();
        BindTelActivity bindTel = open(BindTelActivity.class);
        type(bindTel, R.id.edt_tel_bt, tel);
        click(bindTel, R.id.btn_confirm_bt);
        BindCodeActivity bindCode = follow(BindCodeActivity.class);

        // Five characters leave next disabled; any six enable it, even a wrong code.
        type(bindCode, R.id.edt_code_bc, "12345");
        assertFalse(bindCode.findViewById(R.id.btn_next_bc).isEnabled());
        String code = backend.lastCode("86," + tel);
        // Chooses a six-digit code that surely differs from the real one: "111111" when the real
        // code is "000000", otherwise "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(bindCode, R.id.edt_code_bc, wrong);
        assertTrue(bindCode.findViewById(R.id.btn_next_bc).isEnabled());
        click(bindCode, R.id.btn_next_bc);
        // The failed reply is detected when the button is enabled again and the toast is no longer
        // send_code_success.
        await(() -> bindCode.findViewById(R.id.btn_next_bc).isEnabled() && !toast().equals(string(R.string.send_code_success)));

        assertFalse(bindCode.isFinishing());
        // The refused code leaves the account's mobile empty and the code screen open.
        assertEquals("", userInfo().get("mobile").getAsString());
    }

    @Test
    public void mainScreenAsksAnAccountWithoutEmailToBindOne() {
        newPhoneAccount();
        open(MainActivity.class);

        // Waits for the prompt holding the bind button; tapping it opens the e-mail binding screen
        // and dismisses the prompt.
        Dialog bindEmail = awaitDialog(R.id.btn_bind_dialog);
        click(bindEmail, R.id.btn_bind_dialog);
        follow(BindEmailActivity.class);
        assertFalse(bindEmail.isShowing());
    }

    @Test
    public void mainScreenAsksAnAccountWithoutPhoneToBindOneThenToSetAPayPassword() {
        newAccount();
        open(MainActivity.class);

        click(awaitDialog(R.id.btn_bind_dialog), R.id.btn_bind_dialog);
        follow(BindTelActivity.class);
        // Leaving the phone prompt brings the pay password prompt.
        click(awaitDialog(R.id.btn_set_dialog), R.id.btn_set_dialog);
        follow(SetPayPwdActivity.class);
    }
}

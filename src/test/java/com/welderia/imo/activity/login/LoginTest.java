/*
 * Robolectric tests that drive the login screen against the test backend and check what a login
 * leaves behind: the session token and the account values in PreferenceStore, the extras of the
 * MainActivity intent, toasts, and whether the login button is enabled. mainStarted reads the
 * queue of started intents, so each test reads it only after the login has finished. Other tests
 * cover the area-code picker, whose result is handed back by hand, and the user agreement, which
 * opens from both the login and the register screens.
 */
package com.welderia.imo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.PreferenceStore;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AccountScreens {
    /** The intent of the main screen the app started after logging in. */
    private static Intent mainStarted() {
        // Takes intents off the started queue until one names MainActivity. Any intent before it
        // is consumed and lost, and running out of intents gives null, which the refusal tests
        // assert.
        Intent main = nextStarted();
        while (main != null && !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = nextStarted();
        }
        return main;
    }

    @Test
    public void seededAccountLogsInAndTheMainScreenOpensAsStatusOne() {
        logIn("demo@imo.example", "demo1234");

        assertFalse(token().isEmpty());
        assertEquals("demo@imo.example", PreferenceStore.getValue("EMAIL", ""));
        assertEquals("37", PreferenceStore.getValue("AREA_ID", ""));
        // A plain login sends status 1. Compare the red-packet link below, which sends status 4.
        assertEquals(1, mainStarted().getIntExtra("status", -1));
        // The password itself is not kept on the device.
        assertEquals("", PreferenceStore.getValue("PASSWORD", ""));
    }

    @Test
    public void phoneNumberLogsInWithTheAreaCode() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.layout_tel_login);
        type(login, R.id.edt_tel_login, "13800138000");
        type(login, R.id.edt_pwd_login, "demo1234");
        click(login, R.id.btn_login);
        // The login answer arrives asynchronously, so the test waits for the token before it reads
        // the stored values.
        await(() -> !token().isEmpty());

        assertEquals("13800138000", PreferenceStore.getValue("TEL", ""));
        // No area was picked here, so 86 is the code the screen starts with in this test.
        assertEquals("86", PreferenceStore.getValue("AREA_CODE", ""));
        assertEquals(1, mainStarted().getIntExtra("status", -1));
    }

    @Test
    public void emptyPasswordShowsItsMessageAndSendsNothing() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_mail_login, "demo@imo.example");
        // The button is already disabled, but performClick still runs the click listener. The
        // screen's own checks then stop at the empty password.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        click(login, R.id.btn_login);

        assertEquals(string(R.string.input_login_pwd), toast());
        assertFalse(loading(login));
        assertNull(mainStarted());
    }

    @Test
    public void eachFieldCheckShowsItsMessageBeforeAnythingIsSent() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_pwd_login, "demo1234");
        // "demo@imo" has no dot after the @, so it fails the mail check even though the password
        // is valid.
        type(login, R.id.edt_mail_login, "demo@imo");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.warn_mail), toast());

        type(login, R.id.edt_mail_login, "demo@imo.example");
        type(login, R.id.edt_pwd_login, "demo123");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.login_pwd_min_length), toast());

        // The password is still the seven-character "demo123", yet the phone message appears. In
        // phone mode the number is checked before the password length.
        click(login, R.id.layout_tel_login);
        type(login, R.id.edt_tel_login, "13800");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.warn_tel), toast());
        assertFalse(loading(login));
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_mail_login, "demo@imo.example");
        type(login, R.id.edt_pwd_login, "wrong1234");
        click(login, R.id.btn_login);
        // This refusal comes from the server, not a local check, so the test waits for the toast
        // instead of reading it at once.
        awaitToast(R.string.login_pwd_error);

        assertTrue(token().isEmpty());
        // After a refusal the screen stays open for another try.
        assertFalse(login.isFinishing());
        assertNull(mainStarted());
    }

    @Test
    public void loginButtonFollowsTheRulesOfTheShownField() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_mail_login, "demo@imo.example");
        type(login, R.id.edt_pwd_login, "demo123");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edt_pwd_login, "demo1234");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edt_mail_login, "demo@imo");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edt_mail_login, "demo@imo.example");

        // The phone field is empty: the button follows it, not the mail typed before.
        click(login, R.id.layout_tel_login);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edt_tel_login, "13800");
        // Five digits keep the button disabled and six enable it, so six is the shortest number
        // accepted.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edt_tel_login, "138001");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edt_pwd_login, "");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edt_pwd_login, "demo1234");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        click(login, R.id.layout_mail_login);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void aRedPacketLinkWithoutInviteCodeStillOpensTheRedPacketAfterLogin() {
        Bundle link = new Bundle();
        link.putString("r_id", "42");
        // The link carries only r_id and no "inv" key, yet the main screen still gets both status
        // 4 and the id.
        LoginActivity login = open(LoginActivity.class, link);
        type(login, R.id.edt_mail_login, "demo@imo.example");
        type(login, R.id.edt_pwd_login, "demo1234");
        click(login, R.id.btn_login);
        await(() -> !token().isEmpty());

        Intent main = mainStarted();
        assertEquals(4, main.getIntExtra("status", -1));
        assertEquals("42", main.getStringExtra("r_id"));
    }

    @Test
    public void areaCodeIsChosenFromTheServerListAndKeptAsDefault() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.layout_tel_login);
        click(login, R.id.layout_area_num_login);
        TelAreaActivity areas = follow(TelAreaActivity.class);
        RecyclerView list = areas.findViewById(R.id.recyclerView_tel_area);
        // The list comes from the server, so the test waits for a second row before it picks one.
        await(() -> list.getAdapter().getItemCount() > 1);
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Position 1 is the second row of the server list. The asserts below expect its code to be
        // 81.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(areas.isFinishing());
        Intent result = shadowOf(areas).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
        assertEquals("81", ((TelAreaEntity) result.getParcelableExtra("entity")).getCode());
        // Robolectric does not deliver activity results by itself. The result is passed back here
        // so that the login screen updates its area label.
        shadowOf(login).receiveResult(areas.getIntent(), Activity.RESULT_OK, result);
        assertEquals("+81", text(login, R.id.txt_area_num_login));
        // A freshly opened login screen also shows +81, so the picked area is stored and not only
        // shown.
        assertEquals("+81", text(open(LoginActivity.class), R.id.txt_area_num_login));
    }

    @Test
    public void userAgreementOpensFromLoginAndRegister() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.txt_protocol_login);
        WebActivity web = follow(WebActivity.class);
        assertEquals(string(R.string.user_protocol_title), text(web, R.id.txt_title_bar));
        WebView page = web.findViewById(R.id.webView_web);
        assertEquals("file:///android_asset/imo_rule.html", shadowOf(page).getLastLoadedUrl());
        // The asset is read directly to prove the loaded URL points at a real page with a heading.
        try (InputStream rule = RuntimeEnvironment.getApplication().getAssets().open("imo_rule.html")) {
            assertTrue(new String(rule.readAllBytes(), "UTF-8").contains("<h1>"));
        }

        RegisterActivity register = open(RegisterActivity.class);
        click(register, R.id.txt_protocol_register);
        web = follow(WebActivity.class);
        // The register screen's link loads the same asset as the login screen's.
        assertEquals("file:///android_asset/imo_rule.html", shadowOf((WebView) web.findViewById(R.id.webView_web)).getLastLoadedUrl());
    }
}

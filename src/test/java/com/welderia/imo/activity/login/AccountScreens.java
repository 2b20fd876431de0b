package com.welderia.imo.activity.login;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.helper.ClickThrottle;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The moves the login and account-entry tests share: following the app and making new accounts. */
abstract class AccountScreens extends AppTest {
    private static int phones;

    /**
     * Lets ClickThrottle take the next tap on a code button as a new one, as after the user's
     * pause; it would drop a tap that comes within 500 ms of the last, in this test or one before.
     */
    @Before
    public void pause() throws Exception {
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The screen the app started last of the given class, built from the app's own intent. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Whether the screen shows its loading dialog, which these screens open just before a request. */
    protected static boolean loading(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("loading") != null;
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void awaitToast(int id) {
        await(() -> string(id).equals(toast()));
    }

    /** A new 11-digit phone number that no account uses yet. */
    protected static String newTel() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++phones) % 100_000_000);
    }

    /** Registers an account with an e-mail through the register screen, as a user does. */
    protected static void registerByMail(String email, String password) {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.edt_mail_register, email);
        click(register, R.id.txt_send_again_mail_register);
        awaitToast(R.string.send_code_success);
        fill(register, email, password, password);
        click(register, R.id.btn_register);
        await(register::isFinishing);
    }

    /** Fills the register form, with the code the backend sent to the passport and invite DEMO01. */
    protected static void fill(RegisterActivity register, String passport, String password, String again) {
        type(register, R.id.edt_nickname_register, "Tester");
        type(register, R.id.edt_code_register, backend.lastCode(passport));
        type(register, R.id.edt_pwd_register, password);
        type(register, R.id.edt_pwd_again_register, again);
        type(register, R.id.edt_invite_register, "DEMO01");
    }
}

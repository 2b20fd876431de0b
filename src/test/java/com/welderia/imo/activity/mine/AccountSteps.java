package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.activity.login.RegisterActivity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.ClickThrottle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The steps the account tests share: new accounts made through the register screen, the way to
 * the profile through the Mine tab, following started screens and handing their results back, and
 * a look at what the backend holds for the signed-in account.
 */
abstract class AccountSteps extends AppTest {
    static final String PASSWORD = "secret123";
    private static long phones;
    /** The main screen openMine or openProfile went through last. */
    protected static MainActivity main;

    /**
     * Lets the answers still on their way reach the app before the next test starts, so that none
     * is read with the key of a request of the next test (see openMine).
     */
    @After
    public void letAnswersArrive() {
        long end = System.currentTimeMillis() + 5000;
        while (!AppConstants.extras.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Registers a new e-mail account through the register screen and logs in with it. */
    protected static String newAccount() {
        String email = newEmail();
        register(email, null);
        logIn(email, PASSWORD);
        return email;
    }

    /** Registers a new account with a +86 phone number and logs in with it; gives the number. */
    protected static String newPhoneAccount() {
        String tel = newTel();
        register(null, tel);
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.layout_tel_login);
        type(login, R.id.edt_tel_login, tel);
        type(login, R.id.edt_pwd_login, PASSWORD);
        click(login, R.id.btn_login);
        await(() -> !token().isEmpty());
        return tel;
    }

    protected static String newTel() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++phones) % 100_000_000L);
    }

    private static void register(String email, String tel) {
        RegisterActivity register = open(RegisterActivity.class);
        String passport;
        if (email != null) {
            type(register, R.id.edt_mail_register, email);
            passport = email;
        } else {
            click(register, R.id.layout_tel_register);
            type(register, R.id.edt_tel_register, tel);
            passport = "86," + tel;
        }
        clickAfterPause(register, email != null ? R.id.txt_send_again_mail_register : R.id.txt_send_again_tel_register);
        await(() -> backend.lastCode(passport) != null);
        type(register, R.id.edt_nickname_register, "Tester");
        type(register, R.id.edt_code_register, backend.lastCode(passport));
        type(register, R.id.edt_pwd_register, PASSWORD);
        type(register, R.id.edt_pwd_again_register, PASSWORD);
        type(register, R.id.edt_invite_register, "MERC02");
        click(register, R.id.btn_register);
        await(register::isFinishing);
    }

    /** The main screen the login opened, at the Mine tab once the user info is in. */
    protected static MainActivity openMine() {
        main = follow(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(4);
        // The tab may ask again after a short delay when its views are not there yet. Its own
        // answer is awaited (not just the shared flag): a second request of the same id while the
        // first is out would take the key the first one's answer is read with.
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return text(main, R.id.txt_uid_mine).startsWith("UID:");
        });
        return main;
    }

    /** The profile screen, as the Mine tab's header opens it, with the profile loaded. */
    protected static PersonInfoActivity openProfile() {
        openMine();
        clickAfterPause(main, R.id.layout_login_mine);
        PersonInfoActivity profile = follow(PersonInfoActivity.class);
        await(() -> text(profile, R.id.txt_name_pi).startsWith("UID:"));
        return profile;
    }

    /**
     * Clicks a view that ClickThrottle guards, as a user who has not tapped for a while: the taps
     * of an earlier test or step are not taken for a double tap.
     */
    protected static void clickAfterPause(Activity screen, int id) {
        try {
            Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        click(screen, id);
    }

    /** Whether the app has started this screen since the last look. */
    protected static boolean started(Class<? extends Activity> screen) {
        boolean found = false;
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            found |= screen.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }

    /** Hands the result of a finished screen to the screen that started it. */
    protected static void back(Activity child, Activity parent) {
        assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog on screen that has the view with this id. */
    protected static Dialog awaitDialog(int id) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * What the backend answers the signed-in account (or the given token) at a path, asked in
     * the protocol's plain form: {code, msg, data}.
     */
    protected static JsonObject ask(String path, String json, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("x-access-key", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The signed-in account's user info as the backend now holds it. */
    protected static JsonObject userInfo() {
        return ask("v1/user/user-info", "{}", token()).getAsJsonObject("data");
    }
}

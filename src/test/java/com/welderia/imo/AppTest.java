package com.welderia.imo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.welderia.imo.activity.login.LoginActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.mine.DeviceKeyStore;
import com.welderia.imo.activity.setting.SettingActivity;
import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.CryptoUtils;
import com.welderia.imo.helper.LocaleManager;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestHelper;

import imobackend.ImoBackend;
import io.reactivex.Observable;
import okhttp3.RequestBody;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: one backend replacement for the whole run (the app keeps its Retrofit
 * client and RSA key once made), a clean login state before each test, accounts made ready through
 * the app's own API (as the user would have set them up on other screens before), and the few
 * moves a user makes on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ImoBackend backend;
    private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();
    private static int accounts;

    @Before
    public void startBackendAndClearState() throws Exception {
        if (backend == null) {
            backend = ImoBackend.start(0);
            backend.exportSettings();
            // A test that ran before may have parsed the built-in key already.
            CryptoUtils.publicKey = null;
        }
        // PreferenceStore keeps the preferences of the first application of the run.
        Field prefs = PreferenceStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        // The application read the language of the test before from those preferences.
        LocaleManager.initialize(RuntimeEnvironment.getApplication());
        // FileProvider keeps the folders of the first test's app, while each test's app has its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // The process-wide values start as in a new process, as each test is a new start.
        for (Class<?> holder : new Class<?>[] {AppConstants.class, ClickThrottle.class, MainActivity.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (FIRST_VALUES.containsKey(field)) {
                        field.set(null, FIRST_VALUES.get(field));
                    } else {
                        FIRST_VALUES.put(field, field.get(null));
                    }
                }
            }
        }
    }

    protected static final String PAY_CODE = "246810";
    protected static final int USDT = 3;

    /** One ImoApi call with its request id and parameters. */
    protected interface ApiCall<T> {
        Observable<HttpResult<T>> call(ImoApi api, ArrayMap<String, String> headers, RequestBody body);
    }

    /** Sends a request as the account whose token is stored and returns the backend's answer. */
    protected static <T> HttpResult<T> api(String id, ApiCall<T> call, Object... params) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        String key = CryptoUtils.generateRandomString();
        ImoApi imoApi = MyApplication.Companion.getRetrofit2().getRetrofit().create(ImoApi.class);
        return call.call(imoApi, RequestHelper.buildSafeHeaders(key, id), RequestHelper.buildEncryptedBody(key, map))
                .blockingFirst();
    }

    /** Data of a call that must succeed. */
    protected static <T> T ok(HttpResult<T> result) {
        assertEquals(result.getMsg(), 0, result.getCode());
        return result.getData();
    }

    /** Signs in through the API and keeps the token, as the login screen does. */
    protected static void signIn(String passport, String password) {
        String token = ok(api("2", ImoApi::login, "passport", passport, "password", password)).getAccess_key();
        PreferenceStore.saveValue("TOKEN", token);
    }

    /** A new account with only its e-mail (password "pass1234"); it is left signed in. */
    protected static void register(String email) {
        ok(api("1", ImoApi::registerCaptcha, "passport", email));
        ok(api("4", ImoApi::register, "passport", email, "password", "pass1234",
                "captcha_code", backend.lastCode(email)));
        signIn(email, "pass1234");
    }

    /**
     * A new account (password "pass1234") with its e-mail, a phone, the pay password PAY_CODE, a
     * bound Google Authenticator when asked (its key is returned, else null) and the USDT the demo
     * account sent it; it is left signed in.
     */
    protected static String newAccount(String email, String usdt, boolean google) {
        register(email);
        ok(api("50", ImoApi::setPayCode, "pay_code", PAY_CODE));
        String phone = "86,139" + String.format("%08d", Math.floorMod(System.nanoTime() / 1000, 100_000_000L));
        ok(api("45", ImoApi::bindAccount, "passport", phone));
        ok(api("46", ImoApi::bindAccountComplete, "passport", phone, "captcha_code", backend.lastCode(phone)));
        String googleKey = null;
        if (google) {
            googleKey = ok(api("47", ImoApi::bindGoogleAuth)).getKey();
            ok(api("48", ImoApi::bindGoogleAuthComplete, "google_code", ImoBackend.googleCode(googleKey)));
        }
        String address = ok(api("15", ImoApi::assetReceive, "cid", USDT)).getAddress();
        signIn("demo@imo.example", "demo1234");
        ok(api("17", ImoApi::assetSend, "cid", USDT, "amount", usdt, "to_address", address, "pay_code", "123456"));
        signIn(email, "pass1234");
        return googleKey;
    }

    /** A new e-mail address for an account that does not exist yet. */
    protected static String newEmail() {
        return "user" + (++accounts) + "-" + System.nanoTime() + "@test.example";
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Opens a screen as BasicHelper.startActivity does, with its bundle in extra "bundle". */
    protected static <T extends Activity> T open(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the app talks to the backend. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the app started, from any screen or the application. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start a screen of this type, and opens it as the user sees it. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        return follow(screen, awaitStarted(screen));
    }

    /** Opens the screen the app started with this intent. */
    protected static <T extends Activity> T follow(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the app to start a screen of this type and returns its intent. */
    protected static Intent awaitStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static String token() {
        return (String) PreferenceStore.getValue("TOKEN", "");
    }

    /** Logs in through the login screen with an e-mail and password, as a user does. */
    protected static void logIn(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_mail_login, email);
        type(login, R.id.edt_pwd_login, password);
        click(login, R.id.btn_login);
        await(() -> !token().isEmpty());
    }

    /**
     * Turns fingerprint pay on in the settings once the user info (its auth key) is loaded, as the
     * user does: the pay password, checked by the server, then a recognised fingerprint.
     */
    protected static void fingerprintPayOn(String payPassword) {
        DeviceKeyStore.fingerprintReader();
        await(() -> AppConstants.userInfoLoaded);
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.switch_setting).performClick();
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.edt_pwy_dialog);
        for (char digit : payPassword.toCharArray()) {
            field.append(String.valueOf(digit));
        }
        recogniseFingerprint(setting.getSupportFragmentManager());
        await(() -> Integer.valueOf(1).equals(PreferenceStore.getMap("BIO_PAY_MAP", Integer.class).get(AppConstants.authKey)));
    }

    /** Waits for the fingerprint prompt that a screen shows, then the reader recognises the finger. */
    protected static void recogniseFingerprint(FragmentManager prompts) {
        await(() -> prompts.findFragmentByTag("myFragment") != null);
        DeviceKeyStore.fingerprintReader().authenticationSucceeds();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
    }
}

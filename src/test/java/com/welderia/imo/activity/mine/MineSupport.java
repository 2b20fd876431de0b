package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welderia.imo.AppTest;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.helper.ClickThrottle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * What the tests of payment methods, address book, help, feedback, version and UID share:
 * a new account with a pay password, the Mine tab as the way in, following the screens the app
 * starts and handing their results back, a picked picture, and a look at what the backend holds.
 */
abstract class MineSupport extends AppTest {
    static final String PASSWORD = "secret123";
    static final String PAY_PASSWORD = "135790";

    /** A new account, signed in through the login screen, with PAY_PASSWORD set; its e-mail. */
    protected static String newAccount() {
        String email = newEmail();
        api("v1/auth/register-captcha", "passport", email);
        api("v1/auth/register", "passport", email, "password", PASSWORD, "captcha_code", backend.lastCode(email));
        logIn(email, PASSWORD);
        assertEquals(0, api("v1/user/set-paycode", "pay_code", PAY_PASSWORD).get("code").getAsInt());
        return email;
    }

    /** Opens the main screen, taps a row of the Mine tab and follows the app to the screen it opens. */
    protected static <T extends Activity> T fromMine(int row, Class<T> screen) {
        MainActivity main = open(MainActivity.class);
        while (nextStarted() != null) {
            // Drops what the main screen started on its own.
        }
        unthrottle();
        click(main, row);
        return follow(started(screen));
    }

    /** The next screen of this class the app started, skipping others (a login prompt, a picker). */
    protected static Intent started(Class<?> screen) {
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** The next intent the app started with this action (the album, the camera). */
    protected static Intent startedAction(String action) {
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError(action + " was not started");
    }

    /** Goes to the screen the app started, as the user does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent started) {
        try {
            Class<T> screen = (Class<T>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(screen, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    protected static void back(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user picks a small picture in the album the screen opened. */
    protected static void pickPicture(Activity screen) throws Exception {
        Intent album = startedAction(Intent.ACTION_PICK);
        File picture = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the screen shows its loading dialog. */
    protected static boolean loading(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("loading") != null;
    }

    /** The rows a list shows, laid out as on the screen. */
    protected static int rowCount(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildCount();
    }

    protected static View row(RecyclerView list, int position) {
        rowCount(list);
        View row = list.getChildAt(position);
        assertNotNull(row);
        return row;
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Lets the next tap through ClickThrottle, as a user's pause between two taps does. */
    protected static void unthrottle() {
        try {
            Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Asks the backend directly (plain JSON, the stored token) what it holds, or sets a fixture up. */
    protected static JsonObject api(String path, Object... keysAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("x-access-key", token());
            try (OutputStream out = http.getOutputStream()) {
                out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.welderia.imo.activity.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.application.MyApplication;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.helper.CryptoUtils;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestHelper;

import imobackend.ImoBackend;
import io.reactivex.Observable;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Steps the IMO and market tests share: the main screen and its tabs, following the screens the
 * app starts, and accounts made ready through the app's own API (the way the user would have set
 * them up on other screens before).
 */
public abstract class ImoTest extends AppTest {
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

    /** The account's balance of a coin on the backend. */
    protected static double balance(int cid) {
        return Double.parseDouble(ok(api("14", ImoApi::assetItem, "cid", cid)).getBalance());
    }

    /** A project as the backend holds it now. */
    protected static IMOEntity project(int id) {
        return ok(api("11", ImoApi::imoItem, "item_id", id));
    }

    /** The main screen as the launcher opens it. */
    protected static MainActivity openMain() {
        return open(MainActivity.class);
    }

    /** The page of the main screen's pager of the given type. */
    protected static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the list shows rows and returns it. */
    protected static RecyclerView awaitRows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        return list;
    }

    /** Lets the list lay its rows out. */
    protected static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row of the subscription list that shows the project. */
    protected static View row(RecyclerView list, String projectName) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (projectName.equals(((TextView) child.findViewById(R.id.txt_name)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + projectName);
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

    /**
     * Waits as a user does between two taps: ClickThrottle drops a tap within 500 ms of the last
     * one, on the real clock.
     */
    protected static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the screens started so far. */
    protected static void clearStarted() {
        while (nextStarted() != null) {
            // drained
        }
    }

    /** The items a list of the app shows. */
    protected static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}

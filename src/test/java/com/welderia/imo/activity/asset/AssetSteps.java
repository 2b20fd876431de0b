package com.welderia.imo.activity.asset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.PreferenceStore;

import imobackend.ImoBackend;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the asset tests. Accounts are made and funded straight through the app's own backend
 * client (their making is not what these tests check); the screens are reached as the user
 * reaches them: the asset tab from the bottom bar of the main screen, each next screen from the
 * intent the app started.
 */
public abstract class AssetSteps extends AppTest {
    protected static final String PASSWORD = "pass12345";
    private static long phones = System.nanoTime() % 100_000_000L;

    /** An account made for one test: its e-mail, its login token, and its Google key if bound. */
    protected static final class Account {
        final String email = newEmail();
        String token;
        String googleKey;
    }

    /** Calls one endpoint as the account of the token; a code other than 0 fails the setup. */
    protected static <T> T call(String token, String id, ApiCall<T> endpoint, Object... params) {
        Object saved = PreferenceStore.getValue("TOKEN", "");
        PreferenceStore.saveValue("TOKEN", token);
        try {
            return ok(api(id, endpoint, params));
        } finally {
            PreferenceStore.saveValue("TOKEN", saved);
        }
    }

    private static String token(String email, String password) {
        return call("", "0", ImoApi::login, "passport", email, "password", password).getAccess_key();
    }

    /**
     * A new account with its e-mail, a phone and the pay password PAY_CODE, as the send and
     * transfer gates ask; with Google Authenticator bound when google is true.
     */
    protected static Account newAccount(boolean google) {
        Account account = new Account();
        String email = account.email;
        call("", "8", ImoApi::registerCaptcha, "passport", email);
        call("", "7", ImoApi::register, "passport", email, "password", PASSWORD,
                "captcha_code", backend.lastCode(email));
        String token = account.token = token(email, PASSWORD);
        String phone = "86,139" + String.format("%08d", ++phones % 100_000_000L);
        call(token, "32", ImoApi::bindAccount, "passport", phone);
        call(token, "33", ImoApi::bindAccountComplete, "passport", phone, "captcha_code", backend.lastCode(phone));
        call(token, "31", ImoApi::setPayCode, "pay_code", PAY_CODE);
        if (google) {
            account.googleKey = call(token, "27", ImoApi::bindGoogleAuth).getKey();
            call(token, "36", ImoApi::bindGoogleAuthComplete, "google_code", ImoBackend.googleCode(account.googleKey));
        }
        return account;
    }

    protected static void logIn(Account account) {
        logIn(account.email, PASSWORD);
    }

    /** The account's deposit address for a coin. */
    protected static String address(Account account, int cid) {
        return address(account.token, cid);
    }

    private static String address(String token, int cid) {
        return call(token, "17", ImoApi::assetReceive, "cid", cid).getAddress();
    }

    /** The demo account's deposit address for a coin. */
    protected static String demoAddress(int cid) {
        return address(token("demo@imo.example", "demo1234"), cid);
    }

    /** The demo account sends an amount of a coin to the account (inside the backend, no fee). */
    protected static void fund(Account account, int cid, String amount) {
        call(token("demo@imo.example", "demo1234"), "19", ImoApi::assetSend, "cid", cid, "amount", amount,
                "to_address", address(account, cid), "pay_code", "123456");
    }

    /** The account's balance of a coin, as the backend holds it. */
    protected static double balance(Account account, int cid) {
        List<TokenEntity> all = call(account.token, "12", ImoApi::assetAll);
        return all.stream().filter(t -> t.getCid() == cid).findFirst()
                .map(t -> Double.parseDouble(t.getBalance())).orElse(0.0);
    }

    /** The main screen as it opens after a login, its asset tab chosen in the bottom bar and loaded. */
    protected static MainActivity assetTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("status", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        click(main, R.id.navigation_asset);
        RecyclerView list = main.findViewById(R.id.recyclerView_a);
        await(() -> list.getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * From the asset tab, Send (flag 1), Receive (flag 2) or Transfer (flag 3), then the coin at
     * the position of the list of coins: the screen that then opens.
     */
    protected static <T extends Activity> T pickCoin(int button, int position, Class<T> screen) {
        click(assetTab(), button);
        SelectCurrencyActivity coins = follow(SelectCurrencyActivity.class);
        tap(row(coins.findViewById(R.id.recyclerView_sc), position));
        return follow(screen);
    }

    /**
     * Taps a view once. The app's double-tap guard (ClickThrottle) drops a tap within 500 ms of
     * the one before, on a clock that starts over in each test: it forgets the earlier tap first.
     */
    protected static void tap(View view) {
        try {
            Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, the list laid out tall enough to show every row. */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The dialog with that view, once it shows. */
    protected static Dialog dialogWith(int id) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types digits one by one into the six-digit dialog that shows (pay password or Google code). */
    protected static void typeDigits(String digits) {
        EditText edit = dialogWith(R.id.edt_pwy_dialog).findViewById(R.id.edt_pwy_dialog);
        for (char c : digits.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

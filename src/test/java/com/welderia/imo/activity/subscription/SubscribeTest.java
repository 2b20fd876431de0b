/*
 * Drives a subscription to project 1 (Welderia) through its screens and dialogs, then checks the
 * backend; balances and the project's sale total are read from the backend, not from the screens.
 * The full path runs from the list row to the detail, pay-currency and subscribe screens, then the
 * confirm and pay password dialogs and the success screen. The other tests open the subscribe
 * screen directly with the project and its first payment. They vary the amount limits, the
 * password, the Google code, fingerprint pay and the security gate for a freshly registered
 * account.
 */
package com.welderia.imo.activity.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.fragment.home.SubscriptionFragment;

import imobackend.ImoBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Subscribing to a selling project with a pay currency, the pay password and, when bound,
 * the Google code.
 */
public class SubscribeTest extends ImoTest {
    /**
     * Coin id of the WLD token the project sells, as passed to balance().
     */
    private static final int WLD = 5;

    /** The latest dialog once it shows the view with this id. */
    private static Dialog awaitDialog(int viewId) {
        // Only the latest dialog counts: the pay password and Google code dialogs both hold
        // edt_pwy_dialog, so this returns whichever of them was shown last.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types a six-digit code key by key into the code dialog. */
    private static void typeCode(Dialog dialog, String code) {
        EditText field = dialog.findViewById(R.id.edt_pwy_dialog);
        // No submit tap follows anywhere in these tests; each code dialog is expected to act on
        // the digits as they are typed.
        for (char c : code.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The subscribe screen of Welderia paid in USDT, as the pay-currency screen opens it. */
    private static SubscriptionActivity openSubscribe() {
        IMOEntity welderia = project(1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", welderia);
        // The first payment is USDT, as the full-path test asserts for the first row of the
        // pay-currency list.
        bundle.putParcelable("bean", welderia.getPayments().get(0));
        SubscriptionActivity buy = open(SubscriptionActivity.class, bundle);
        // Waits until the screen shows the account's balance of the pay coin, so loading has
        // finished before a test types an amount.
        await(() -> !text(buy, R.id.txt_own_currency_count_s).isEmpty());
        return buy;
    }

    @Test
    public void subscribesWithThePayPasswordAndTheSuccessScreenOpens() {
        newAccount(newEmail(), "50", false);
        double sale = project(1).getSale();
        MainActivity main = openMain();
        SubscriptionFragment tab = tab(main, SubscriptionFragment.class);
        RecyclerView list = awaitRows(tab.getView(), R.id.recyclerView_s);
        row(list, "Welderia").performClick();
        Intent detailIntent = awaitStarted(SubscriptionDetailActivity.class);
        SubscriptionDetailActivity detail = follow(SubscriptionDetailActivity.class, detailIntent);
        // Without this pause, ClickThrottle would drop the buy tap because it comes within 500 ms
        // of the row tap.
        pause();
        click(detail, R.id.btn_buy_sd);
        Intent currenciesIntent = awaitStarted(SelPayCurrencyActivity.class);
        SelPayCurrencyActivity currencies = follow(SelPayCurrencyActivity.class, currenciesIntent);
        RecyclerView payments = awaitRows(currencies.getWindow().getDecorView(), R.id.recyclerView_sc);
        assertEquals("USDT", ((TextView) payments.getChildAt(0).findViewById(R.id.txt_currency)).getText().toString());
        pause();
        payments.getChildAt(0).performClick();
        Intent buyIntent = awaitStarted(SubscriptionActivity.class);
        SubscriptionActivity buy = follow(SubscriptionActivity.class, buyIntent);
        await(() -> text(buy, R.id.txt_own_currency_count_s).equals("50.00000000"));

        type(buy, R.id.edt_count_s, "20");
        // 20 USDT at a price of 0.1 receives 20 / 0.1 = 200 WLD.
        assertEquals("200", text(buy, R.id.txt_receive_s));
        click(buy, R.id.btn_buy_s);
        Dialog confirm = awaitDialog(R.id.btn_buy_dialog);
        assertEquals("200 WLD", text(confirm, R.id.txt_currency_dialog));
        assertEquals("20 USDT", text(confirm, R.id.txt_currency2_dialog));
        confirm.findViewById(R.id.btn_buy_dialog).performClick();
        typeCode(awaitDialog(R.id.edt_pwy_dialog), PAY_CODE);

        SubscriptionSucActivity success = follow(SubscriptionSucActivity.class);
        // Paying 20 of the 50 USDT leaves 30, and the project's sold amount grows by the 200 WLD
        // bought.
        assertEquals(30.0, balance(USDT), 1e-8);
        assertEquals(140.0, balance(WLD), 1e-8);
        assertEquals(sale + 200, project(1).getSale(), 1e-8);
        click(success, R.id.btn_finish_ss);
        assertTrue(success.isFinishing());
        // The OK result closes the subscribe, pay-currency and detail screens, and reloads the list.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertTrue(buy.isFinishing());
        // Each finished screen's result is handed to its parent by hand, from the subscribe screen
        // up to the main screen, so the whole chain closes in turn.
        shadowOf(currencies).receiveResult(buyIntent, Activity.RESULT_OK, null);
        assertTrue(currencies.isFinishing());
        shadowOf(detail).receiveResult(currenciesIntent, shadowOf(currencies).getResultCode(), null);
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        SwipeRefreshLayout srl = tab.getView().findViewById(R.id.srl_s);
        // The refresh started by the OK result has to end, which shows that the reloaded list
        // arrived.
        assertTrue(srl.isRefreshing());
        await(() -> !srl.isRefreshing());
    }

    /** With fingerprint pay on, a recognised fingerprint subscribes with the pay password kept sealed. */
    @Test
    public void withFingerprintPayOnAFingerprintSubscribes() {
        newAccount(newEmail(), "50", false);
        openMain();
        fingerprintPayOn(PAY_CODE);
        SubscriptionActivity buy = openSubscribe();
        type(buy, R.id.edt_count_s, "20");
        click(buy, R.id.btn_buy_s);
        awaitDialog(R.id.btn_buy_dialog).findViewById(R.id.btn_buy_dialog).performClick();
        // No pay password is typed here; the recognised fingerprint takes the code dialog's place
        // and the 20 USDT is still paid.
        recogniseFingerprint(buy.getSupportFragmentManager());
        follow(SubscriptionSucActivity.class);
        assertEquals(30.0, balance(USDT), 1e-8);
    }

    @Test
    public void anAmountOutsideTheLimitsShowsItsMessageAndNothingIsSent() {
        newAccount(newEmail(), "50", false);
        SubscriptionActivity buy = openSubscribe();

        // 9.99 USDT buys 99.9 WLD, under the 100 minimum; 5000.1 USDT buys 50001 WLD, over the
        // 50000 maximum.
        type(buy, R.id.edt_count_s, "9.99");
        click(buy, R.id.btn_buy_s);
        assertEquals("Minimum purchase: 100WLD", toast());
        type(buy, R.id.edt_count_s, "5000.1");
        click(buy, R.id.btn_buy_s);
        assertEquals("Maximum purchase: 50000WLD", toast());

        // Neither amount opened the confirm dialog or changed the balance on the backend.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(50.0, balance(USDT), 1e-8);
    }

    @Test
    public void aWrongPayPasswordShowsItsMessageAndClearsTheDigits() {
        newAccount(newEmail(), "50", false);
        double sale = project(1).getSale();
        SubscriptionActivity buy = openSubscribe();
        type(buy, R.id.edt_count_s, "10");
        click(buy, R.id.btn_buy_s);
        awaitDialog(R.id.btn_buy_dialog).findViewById(R.id.btn_buy_dialog).performClick();
        Dialog pay = awaitDialog(R.id.edt_pwy_dialog);

        // A wrong code keeps the dialog open with its field emptied, and the backend leaves both
        // the balance and the sale unchanged.
        typeCode(pay, "111111");
        await(() -> buy.getString(R.string.pay_pwd_error).equals(toast()));
        assertTrue(pay.isShowing());
        assertEquals("", text(pay, R.id.edt_pwy_dialog));
        assertEquals(50.0, balance(USDT), 1e-8);
        assertEquals(sale, project(1).getSale(), 1e-8);

        // The cleared dialog takes the right password.
        typeCode(pay, PAY_CODE);
        awaitStarted(SubscriptionSucActivity.class);
        // 10 USDT, which buys exactly the 100 WLD minimum, leaves 40.
        assertEquals(40.0, balance(USDT), 1e-8);
    }

    @Test
    public void aBoundGoogleAuthenticatorAsksForItsCodeAfterThePayPassword() {
        // The returned key lets the test compute the Google code that is valid at the moment.
        String key = newAccount(newEmail(), "50", true);
        SubscriptionActivity buy = openSubscribe();
        type(buy, R.id.edt_count_s, "20");

        click(buy, R.id.btn_buy_s);
        awaitDialog(R.id.btn_buy_dialog).findViewById(R.id.btn_buy_dialog).performClick();
        typeCode(awaitDialog(R.id.edt_pwy_dialog), PAY_CODE);
        Dialog google = awaitDialog(R.id.edt_pwy_dialog);
        assertEquals("200 WLD", text(google, R.id.txt_currency_dialog));
        assertEquals("20 USDT", text(google, R.id.txt_currency2_dialog));
        // Picks a code that is sure to differ from the one valid right now.
        String wrong = ImoBackend.googleCode(key).equals("000000") ? "111111" : "000000";
        typeCode(google, wrong);
        await(() -> buy.getString(R.string.google_auth_code_error).equals(toast()));
        // Unlike a wrong pay password, a wrong Google code closes its dialog, so the purchase
        // restarts from the buy button.
        assertFalse(google.isShowing());
        assertEquals(50.0, balance(USDT), 1e-8);

        click(buy, R.id.btn_buy_s);
        awaitDialog(R.id.btn_buy_dialog).findViewById(R.id.btn_buy_dialog).performClick();
        typeCode(awaitDialog(R.id.edt_pwy_dialog), PAY_CODE);
        typeCode(awaitDialog(R.id.edt_pwy_dialog), ImoBackend.googleCode(key));
        awaitStarted(SubscriptionSucActivity.class);
        assertEquals(30.0, balance(USDT), 1e-8);
    }

    @Test
    public void theSecurityGateAsksForAPhoneAndAPayPasswordBeforeAnyPayment() {
        // An account made by register, unlike one from newAccount, meets the security gate below.
        register(newEmail());
        SubscriptionActivity buy = openSubscribe();
        type(buy, R.id.edt_count_s, "20");

        click(buy, R.id.btn_buy_s);
        // The phone dialog comes first, and the pay password dialog follows it.
        awaitDialog(R.id.btn_bind_dialog).findViewById(R.id.btn_bind_dialog).performClick();
        awaitStarted(BindTelActivity.class);
        awaitDialog(R.id.btn_set_dialog).findViewById(R.id.btn_set_dialog).performClick();
        awaitStarted(SetPayPwdActivity.class);
    }
}

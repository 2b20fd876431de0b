/*
 * Tests the transfer screen, which moves USDM from a coin to a chosen platform; it is reached from
 * the asset tab's Transfer button with USDT picked. transferUsdt waits until the platform list has
 * loaded and its first entry, Welderia Games, is chosen. The tests then type an amount, confirm
 * with the pay password or a fingerprint, and read the balance back from the backend. One test
 * holds the main-thread scheduler so the platform list never arrives, and resets it in a finally
 * block.
 */
package com.welderia.imo.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welderia.imo.R;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;

public class TransferTest extends AssetSteps {

    /** A new account holding 100 USDT, logged in. */
    private static Account withUsdt() {
        Account account = newAccount(false);
        fund(account, 3, "100");
        logIn(account);
        return account;
    }

    /** Asset tab, Transfer, then USDT from the list of coins, its first platform chosen for it. */
    private static TransferActivity transferUsdt() {
        TransferActivity usdt = pickCoin(R.id.layout_transfer_a, 2, TransferActivity.class);
        // The first platform's name appearing shows the list came back and a platform is chosen.
        await(() -> "Welderia Games".equals(text(usdt, R.id.txt_platform_t)));
        return usdt;
    }

    @Test
    public void usdmGoToTheChosenPlatform_withThePayPassword() {
        Account account = withUsdt();
        TransferActivity usdt = transferUsdt();

        click(usdt, R.id.layout_platform_t);
        // The platform dialog is found by its list; row 1 is BizPay.
        RecyclerView platforms = dialogWith(R.id.recyclerView_dialog).findViewById(R.id.recyclerView_dialog);
        tap(row(platforms, 1));
        assertEquals("BizPay", text(usdt, R.id.txt_platform_t));

        type(usdt, R.id.edt_usdm_t, "30");
        // For USDT the cost equals the USDM typed: 30 costs 30.
        assertEquals("30", text(usdt, R.id.txt_cost_t));
        assertTrue(usdt.findViewById(R.id.btn_transfer_t).isEnabled());
        click(usdt, R.id.btn_transfer_t);
        typeDigits(PAY_CODE);
        await(usdt::isFinishing);
        assertEquals(usdt.getString(R.string.transfer_suc), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(usdt).getResultCode());
        // 100 − 30 = 70.
        assertEquals(70.0, balance(account, 3), 0);
    }

    /** With fingerprint pay on, a recognised fingerprint transfers with the pay password kept sealed. */
    @Test
    public void withFingerprintPayOnAFingerprintTransfers() {
        Account account = withUsdt();
        assetTab();
        fingerprintPayOn(PAY_CODE);
        TransferActivity usdt = transferUsdt();

        type(usdt, R.id.edt_usdm_t, "30");
        click(usdt, R.id.btn_transfer_t);
        recogniseFingerprint(usdt.getSupportFragmentManager());
        await(usdt::isFinishing);
        assertEquals(usdt.getString(R.string.transfer_suc), toast());
        assertEquals(70.0, balance(account, 3), 0);
    }

    @Test
    public void withNoPlatformChosenNothingIsSent() {
        Account account = withUsdt();
        click(assetTab(), R.id.layout_transfer_a);
        SelectCurrencyActivity coins = follow(SelectCurrencyActivity.class);
        tap(row(coins.findViewById(R.id.recyclerView_sc), 2));
        // This screen is reached by hand rather than through pickCoin, so the scheduler can be
        // swapped before the transfer screen is built.
        Intent transfer = awaitStarted(TransferActivity.class);
        TestScheduler held = new TestScheduler();
        // Every main-thread scheduler becomes a TestScheduler that is never advanced, so work
        // posted to the main thread, such as handling the platform list, does not run.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> held);
        try {
            // The platform list has not come back yet, so no platform is chosen.
            TransferActivity usdt = follow(TransferActivity.class, transfer);
            ((EditText) usdt.findViewById(R.id.edt_usdm_t)).setText("30");
            // The button is enabled with no platform chosen, so the refusal comes from the click.
            assertTrue(usdt.findViewById(R.id.btn_transfer_t).isEnabled());
            click(usdt, R.id.btn_transfer_t);
            assertEquals(usdt.getString(R.string.please_select_platform), toast());
            assertFalse(usdt.isFinishing());
        } finally {
            // Resetting restores the real main-thread scheduler even when an assertion fails, so
            // later tests are not left with a held scheduler.
            RxAndroidPlugins.reset();
        }
        // Checked after the reset: the balance is untouched.
        assertEquals(100.0, balance(account, 3), 0);
    }

    @Test
    public void aZeroAmountOrACostAboveTheBalanceCannotBeSent_andAWrongPayPasswordSendsNothing() {
        Account account = withUsdt();
        TransferActivity usdt = transferUsdt();

        type(usdt, R.id.edt_usdm_t, "0");
        // Zero is refused, and so is 101 against a balance of 100; exactly 100 is allowed, so no
        // fee is added on top here.
        assertFalse(usdt.findViewById(R.id.btn_transfer_t).isEnabled());
        type(usdt, R.id.edt_usdm_t, "101");
        assertFalse(usdt.findViewById(R.id.btn_transfer_t).isEnabled());
        type(usdt, R.id.edt_usdm_t, "100");
        assertTrue(usdt.findViewById(R.id.btn_transfer_t).isEnabled());

        click(usdt, R.id.btn_transfer_t);
        Dialog payPassword = dialogWith(R.id.edt_pwy_dialog);
        // A wrong code keeps the dialog open with its field emptied, and nothing is sent.
        typeDigits("000000");
        await(() -> usdt.getString(R.string.pay_pwd_error).equals(toast()));
        assertTrue(payPassword.isShowing());
        assertEquals("", ((EditText) payPassword.findViewById(R.id.edt_pwy_dialog)).getText().toString());
        assertFalse(usdt.isFinishing());
        assertEquals(100.0, balance(account, 3), 0);
    }
}

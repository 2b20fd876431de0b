/*
 * Tests the send screen reached from the asset tab's Send button against the test backend. It
 * covers the fee, the send-all button, the amount and dollar fields, the pay password and Google
 * code dialogs, fingerprint pay, and filling the fields from the address book or a scanned code.
 * Most tests fund 100 USDT through withUsdt, enter the OUTSIDE address with typeAddress and wait
 * for the fee of 5 before acting. Balances are then read back from the backend, so a refused send
 * shows up as an unchanged 100.
 */
package com.welderia.imo.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welderia.imo.R;
import com.welderia.imo.activity.mine.AddressActivity;
import com.welderia.imo.activity.scan.CaptureActivity;
import com.welderia.imo.entity.AddressEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;

import imobackend.ImoBackend;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SendMoneyTest extends AssetSteps {
    /** An outside address: no account of the backend owns it, so the coin's fee applies. */
    private static final String OUTSIDE = "0x00000000000000000000000000000000000000aa";

    /** Asset tab, Send, then the coin at the position of the list of coins. */
    private static SendMoneyActivity send(int position) {
        // Position n is the coin with id n + 1, so position 2 is USDT and 0 is BTC.
        return pickCoin(R.id.layout_send_a, position, SendMoneyActivity.class);
    }

    /** A new account holding 100 USDT, logged in. */
    private static Account withUsdt(boolean google) {
        // With google true, a send also asks for a Google code after the pay password, as the
        // first test types.
        Account account = newAccount(google);
        fund(account, 3, "100");
        logIn(account);
        return account;
    }

    /** Types the address, then moves on to the amount field, as the user does. */
    private static void typeAddress(SendMoneyActivity screen, String address) {
        // Focus goes to the address field first, so moving it to the amount field afterwards is a
        // real focus change.
        screen.findViewById(R.id.edt_addr_sm).requestFocus();
        type(screen, R.id.edt_addr_sm, address);
        screen.findViewById(R.id.edt_currency_sm).requestFocus();
        // Idling the main looper runs what that focus change posted before the test carries on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendAllToAnAddressWithThePayPasswordAndGoogleCode_theFeeIsTaken() {
        Account account = withUsdt(true);
        SendMoneyActivity usdt = send(2);

        typeAddress(usdt, OUTSIDE);
        // The fee for an outside USDT address is 5.
        await(() -> "5".equals(text(usdt, R.id.txt_fee_sm)));
        click(usdt, R.id.txt_send_all_sm);
        // Send all fills in the balance less the fee: 100 − 5 = 95. The dollar field then shows
        // 95.0000, at one USDM per USDT.
        await(() -> "95".equals(text(usdt, R.id.edt_currency_sm)));
        assertEquals("95.0000", text(usdt, R.id.edt_cash_sm));
        assertTrue(usdt.findViewById(R.id.btn_send_sm).isEnabled());

        click(usdt, R.id.btn_send_sm);
        typeDigits(PAY_CODE);
        // The Google code is computed from the account's key at this moment, right after the pay
        // password is typed.
        typeDigits(ImoBackend.googleCode(account.googleKey));
        await(usdt::isFinishing);
        assertEquals(usdt.getString(R.string.send_suc), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(usdt).getResultCode());
        // 95 sent plus the fee of 5 empties the balance.
        assertEquals(0.0, balance(account, 3), 0);
    }

    /** With fingerprint pay on, a recognised fingerprint sends with the pay password kept sealed. */
    @Test
    public void withFingerprintPayOnAFingerprintSends() {
        Account account = withUsdt(false);
        assetTab();
        fingerprintPayOn(PAY_CODE);
        SendMoneyActivity usdt = send(2);

        typeAddress(usdt, OUTSIDE);
        await(() -> "5".equals(text(usdt, R.id.txt_fee_sm)));
        type(usdt, R.id.edt_currency_sm, "10");
        click(usdt, R.id.btn_send_sm);
        recogniseFingerprint(usdt.getSupportFragmentManager());
        await(usdt::isFinishing);
        assertEquals(usdt.getString(R.string.send_suc), toast());
        // 10 sent plus the fee of 5 leaves 100 − 15 = 85.
        assertEquals(85.0, balance(account, 3), 0);
    }

    @Test
    public void anEmptyAddressIsRefused_andNothingIsSent() {
        Account account = withUsdt(false);
        SendMoneyActivity usdt = send(2);

        typeAddress(usdt, OUTSIDE);
        type(usdt, R.id.edt_currency_sm, "10");
        type(usdt, R.id.edt_addr_sm, "");
        // The button stays enabled with an empty address, so the refusal comes from the click.
        assertTrue(usdt.findViewById(R.id.btn_send_sm).isEnabled());
        click(usdt, R.id.btn_send_sm);
        assertEquals(usdt.getString(R.string.send_money_address_hint), toast());
        assertFalse(usdt.isFinishing());
        assertEquals(100.0, balance(account, 3), 0);
    }

    @Test
    public void sendAllWithAZeroBalanceIsRefused() {
        logIn(newAccount(false));
        SendMoneyActivity btc = send(0);

        click(btc, R.id.txt_send_all_sm);
        // A new account holds no BTC, so send all shows no_rest, fills in nothing and leaves the
        // button disabled.
        assertEquals(btc.getString(R.string.no_rest), toast());
        assertEquals("", text(btc, R.id.edt_currency_sm));
        assertFalse(btc.findViewById(R.id.btn_send_sm).isEnabled());
    }

    @Test
    public void sendAllRightAfterTypingTheAddressStillLeavesTheFee() {
        withUsdt(false);
        SendMoneyActivity usdt = send(2);

        // Here the address is typed without moving focus, yet send all still takes off the fee:
        // the amount is 95 and the fee 5.
        type(usdt, R.id.edt_addr_sm, OUTSIDE);
        click(usdt, R.id.txt_send_all_sm);
        await(() -> "95".equals(text(usdt, R.id.edt_currency_sm)));
        assertEquals("5", text(usdt, R.id.txt_fee_sm));
    }

    @Test
    public void theAmountFollowsItsDollarValue_andMoreThanTheBalanceLessTheFeeCannotBeSent() {
        Account account = withUsdt(false);
        fund(account, 2, "1");

        SendMoneyActivity eth = send(1);
        type(eth, R.id.edt_cash_sm, "1500");
        // 1500 USDM is 0.5 ETH and 0.25 ETH is 750.0000 USDM, a price of 3000 USDM per ETH.
        assertEquals("0.5", text(eth, R.id.edt_currency_sm));
        type(eth, R.id.edt_currency_sm, "0.25");
        assertEquals("750.0000", text(eth, R.id.edt_cash_sm));

        SendMoneyActivity usdt = send(2);
        typeAddress(usdt, OUTSIDE);
        await(() -> "5".equals(text(usdt, R.id.txt_fee_sm)));
        type(usdt, R.id.edt_currency_sm, "96");
        // 96 plus the fee of 5 is 101, above the balance of 100, so the button is disabled; 95 + 5
        // = 100 fits.
        assertFalse(usdt.findViewById(R.id.btn_send_sm).isEnabled());
        type(usdt, R.id.edt_currency_sm, "95");
        assertTrue(usdt.findViewById(R.id.btn_send_sm).isEnabled());
    }

    @Test
    public void aWrongPayPasswordClearsTheDialog_andNothingIsSent() {
        Account account = withUsdt(false);
        SendMoneyActivity usdt = send(2);

        typeAddress(usdt, OUTSIDE);
        type(usdt, R.id.edt_currency_sm, "10");
        click(usdt, R.id.btn_send_sm);
        Dialog payPassword = dialogWith(R.id.edt_pwy_dialog);
        // A wrong six-digit code gets pay_pwd_error; the dialog stays open with its field emptied
        // for another try.
        typeDigits("000000");
        await(() -> usdt.getString(R.string.pay_pwd_error).equals(toast()));
        assertTrue(payPassword.isShowing());
        assertEquals("", ((EditText) payPassword.findViewById(R.id.edt_pwy_dialog)).getText().toString());
        assertFalse(usdt.isFinishing());
        assertEquals(100.0, balance(account, 3), 0);
    }

    @Test
    public void theAddressBookAndAScannedReceiveCodeFillTheFields() {
        logIn(newAccount(false));
        AddressEntity friend = new AddressEntity();
        friend.setName("Friend");
        friend.setAddress(OUTSIDE);
        // The address book is seeded with one entry, saved under the "ADDRESS" key, before the
        // send screen opens.
        PreferenceStore.saveList("ADDRESS", Collections.singletonList(friend));
        SendMoneyActivity eos = send(3);

        click(eos, R.id.img_address_sm);
        Intent book = awaitStarted(AddressActivity.class);
        // The address screen is started with status 1 in its bundle. The test builds that screen
        // from the intent, taps the entry and hands its result back to the send screen.
        assertEquals(1, book.getBundleExtra("bundle").getInt("status"));
        AddressActivity addresses = follow(AddressActivity.class, book);
        tap(row(addresses.findViewById(R.id.recyclerView_address), 0));
        shadowOf(eos).receiveResult(book, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals(OUTSIDE, text(eos, R.id.edt_addr_sm));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.cameraAndStoragePermissions);
        click(eos, R.id.img_right_bar);
        // A second address, differing from OUTSIDE only in its last two characters, shows that the
        // scan replaces the book's address.
        String scanned = OUTSIDE.replace("aa", "bb");
        // The scanned text has the form the receive screen builds; its address, amount and memo
        // fill the address, amount and note fields.
        shadowOf(eos).receiveResult(awaitStarted(CaptureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "eos:" + scanned + "?amount=2.5&memo=77&destinationTag=77"));
        assertEquals(scanned, text(eos, R.id.edt_addr_sm));
        assertEquals("2.5", text(eos, R.id.edt_currency_sm));
        assertEquals("77", text(eos, R.id.edt_note_sm));
    }
}

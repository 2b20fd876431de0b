/*
 * Robolectric tests for the trade tab, built on TradeSteps helpers for signing in, typing,
 * tapping, paying and backend calls. Flash-exchange tests read the payable balance from the pay
 * field's hint with available and pick pairs through the pair sheet with pickPair. They pay by
 * password or by fingerprint and then check the records screen and the reloaded balances. Other
 * tests list and page the OTC adverts, switch fingerprint pay off when the stored password is
 * plain, and open the help document. The OTC paging test makes adverts through the backend and
 * cancels them in finally for the tests that follow.
 */
package com.welderia.imo.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.activity.mine.DeviceKeyStore;
import com.welderia.imo.activity.trade.MyFlashExActivity;
import com.welderia.imo.activity.trade.TradeSteps;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.PublishOrderListEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TradeFragmentTest extends TradeSteps {

    /** The balance the pay field offers, from its hint "Available 0-1.5000BTC". */
    private static BigDecimal available(MainActivity main) {
        // The group takes the digits and points after "0-": a hint ending in 0-250.0000USDT gives
        // 250.0000. The test fails at assertTrue if the hint has no such part.
        Matcher m = Pattern.compile("0-([0-9.]+)").matcher(
                ((android.widget.TextView) main.findViewById(R.id.edt_pay_t)).getHint());
        assertTrue(m.find());
        return new BigDecimal(m.group(1));
    }

    /** Picks a trade pair in the pair sheet, as the user does. */
    private static void pickPair(MainActivity main, int position) {
        click(main, R.id.layout_sel_trans_pair_t);
        // The sheet is taken as the latest dialog, right after the tap that opens it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet ignores a tap within 500 ms (wall clock) of the last one.
        try {
            // 510 ms clears the 500 ms guard with 10 ms to spare; the interrupt flag is restored
            // if the sleep is cut short.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        tap(row(sheet.getWindow().getDecorView(), R.id.recyclerView_dialog, position));
    }

    @Test
    public void flashExchangeMovesBothBalancesAndOpensTheRecords() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        // Pair 2 is USDT/BTC, and its balance is kept; pair 0 is then picked, and its balance and
        // rate are read before paying.
        pickPair(main, 2);
        assertEquals("USDT/BTC", text(main, R.id.txt_trans_pair_t));
        BigDecimal usdt = available(main);
        pickPair(main, 0);
        BigDecimal btc = available(main);
        String rate = text(main, R.id.txt_rate_t);

        type(main, R.id.edt_pay_t, "0.01");
        // Typing 0.01 fills the receive field, and got keeps that amount for the later balance
        // check.
        String got = text(main, R.id.edt_ex_t);
        click(main, R.id.btn_shandui_t);
        // The exchange waits for the pay-password dialog, told apart by its password field, before
        // paying.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_pwy_dialog) != null);
        pay("123456");
        await(() -> main.getString(R.string.shandui_suc).equals(toast()));

        MyFlashExActivity records = follow(MyFlashExActivity.class);
        await(() -> rows(records.getWindow().getDecorView(), R.id.recyclerView_mfe) > 0);
        assertEquals("0.0100 BTC", text(records, R.id.txt_use_count));
        // The shown pair keeps its old balance; the pair sheet has the reloaded ones.
        await(() -> trade(main).getChildFragmentManager().findFragmentByTag("loading") == null);
        pickPair(main, 0);
        // compareTo ignores scale, so 1.5000 and 1.50 count as equal. The paid side falls by 0.01
        // and the other side rises by the received amount.
        assertEquals(btc.subtract(new BigDecimal("0.01")).compareTo(available(main)), 0);
        pickPair(main, 2);
        assertEquals(usdt.add(new BigDecimal(got)).compareTo(available(main)), 0);
    }

    @Test
    public void anAmountAboveTheBalanceWarnsAndKeepsTheButtonOff() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        // One above the balance; toPlainString keeps the text out of exponent form.
        type(main, R.id.edt_pay_t, available(main).add(BigDecimal.ONE).toPlainString());

        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_warn_t).getVisibility());
        assertFalse(main.findViewById(R.id.btn_shandui_t).isEnabled());
    }

    /** Twenty-one exchanges fill a page of twenty records and a second one. */
    @Test
    public void myFlashExchangeRecordsOpenFromTheTabAndArePaged() {
        String email = newEmail();
        newAccount(email, "100", false);
        for (int i = 1; i <= 21; i++) {
            // The first exchange pays 2 and the other twenty pay 1. The 2.0000 record shows at
            // index 20 on the second page, so the oldest record comes last.
            ok(api("57", ImoApi::exchange, "id", 3, "amount", i == 1 ? "2" : "1", "pay_code", PAY_CODE));
        }
        MainActivity main = tradeTab(email, "pass1234");
        click(main, R.id.layout_my_shandui_t);
        MyFlashExActivity records = follow(MyFlashExActivity.class);
        await(() -> rows(records.getWindow().getDecorView(), R.id.recyclerView_mfe) == 20);
        // Reaching index 19, the last row of the first page, is what asks for the second page.
        row(records.getWindow().getDecorView(), R.id.recyclerView_mfe, 19);
        await(() -> rows(records.getWindow().getDecorView(), R.id.recyclerView_mfe) == 21);
        assertEquals("2.0000 USDT", text(row(records.getWindow().getDecorView(), R.id.recyclerView_mfe, 20), R.id.txt_use_count));
    }

    @Test
    public void otcPagesListTheOtherSidesAdvertsOfTheFirstCoin() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        // Page 0 shows adverts labelled to_buy at 7.25 CNY; page 1 shows to_sell at 7.10 CNY.
        Fragment buy = otcPage(main, 0);
        await(() -> rows(buy.getView(), R.id.recyclerView) > 0);
        assertEquals(main.getString(R.string.to_buy), ((TextView) row(buy.getView(), R.id.recyclerView, 0)
                .findViewById(R.id.txt_buy_sell)).getText().toString());
        assertEquals("7.25 CNY", ((TextView) row(buy.getView(), R.id.recyclerView, 0)
                .findViewById(R.id.txt_price)).getText().toString());

        Fragment sell = otcPage(main, 1);
        await(() -> rows(sell.getView(), R.id.recyclerView) > 0);
        assertEquals(main.getString(R.string.to_sell), ((TextView) row(sell.getView(), R.id.recyclerView, 0)
                .findViewById(R.id.txt_buy_sell)).getText().toString());
        assertEquals("7.10 CNY", ((TextView) row(sell.getView(), R.id.recyclerView, 0)
                .findViewById(R.id.txt_price)).getText().toString());
    }

    /** A page of twenty adverts asks for the next one once its last row shows. */
    @Test
    public void anOtcPageLoadsItsNextPageAtItsLastRow() {
        signIn("merchant@imo.example", "merchant1234");
        try {
            // Twenty merchant adverts at 6.5 fill a whole page, pushing the 7.10 advert onto a
            // later page.
            for (int i = 0; i < 20; i++) {
                ok(api("66", ImoApi::trade, "cid", USDT, "type", 0, "money", "CNY", "price", "6.5",
                        "amount", "100", "min_limit", "100", "max_limit", "100"));
            }
            MainActivity main = tradeTab("demo@imo.example", "demo1234");
            Fragment sell = otcPage(main, 1);
            await(() -> rows(sell.getView(), R.id.recyclerView) == 20);
            row(sell.getView(), R.id.recyclerView, 19);
            await(() -> rows(sell.getView(), R.id.recyclerView) > 20);
            List<String> next = new ArrayList<>();
            for (int i = 20; i < rows(sell.getView(), R.id.recyclerView); i++) {
                next.add(text(row(sell.getView(), R.id.recyclerView, i), R.id.txt_price));
            }
            // The list of prices is the failure message, so a miss shows what the extra rows held.
            assertTrue(next.toString(), next.contains("7.10 CNY"));
        } finally {
            // Other tests open the first row of this page: the adverts made here go again.
            signIn("merchant@imo.example", "merchant1234");
            for (PublishOrderListEntity advert : ok(api("65", ImoApi::otcTradeList, "page", 1))) {
                // Exact double equality holds here because 6.5 is exactly representable.
                if (advert.getPrice() == 6.5) {
                    ok(api("67", ImoApi::cancelTrade, "id", advert.getId()));
                }
            }
        }
    }

    /**
     * Once fingerprint pay is on in the settings, the exchange asks for the
     * fingerprint and pays with the pay password the settings kept sealed.
     */
    @Test
    public void withFingerprintPayOnTheExchangeIsPaidByFingerprint() {
        DeviceKeyStore.fingerprintReader();
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        // Fingerprint pay is turned on from the mine tab with the pay password, and then the test
        // goes back to the trade tab.
        click(main, R.id.navigation_mine);
        fingerprintPayOn("123456");
        click(main, R.id.navigation_trade);
        // A picked pair stays: the tab's reload, answering late, no longer clears the amount.
        pickPair(main, 0);

        type(main, R.id.edt_pay_t, "0.01");
        click(main, R.id.btn_shandui_t);
        // Without the profile loaded yet, the tap loads it first and then asks.
        recogniseFingerprint(trade(main).getChildFragmentManager());
        await(() -> main.getString(R.string.shandui_suc).equals(toast()));
        follow(MyFlashExActivity.class);
    }

    /**
     * A pay password that an older version kept unsealed can't be opened: the exchange turns
     * fingerprint pay off, drops that password and says so.
     */
    @Test
    public void anUnsealedPayPasswordTurnsFingerprintPayOff() {
        DeviceKeyStore.fingerprintReader();
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        // authKey is only usable once the user info is in, so the maps are written after it loads.
        await(() -> AppConstants.userInfoLoaded);
        ArrayMap<String, Integer> on = new ArrayMap<>();
        on.put(AppConstants.authKey, 1);
        // Stores the fingerprint flag as 1 and the password as plain text under authKey, without
        // the sealing the settings would apply.
        PreferenceStore.saveMap("BIO_PAY_MAP", on);
        ArrayMap<String, String> plain = new ArrayMap<>();
        plain.put(AppConstants.authKey, "123456");
        PreferenceStore.saveMap("BIO_PAY_PWD_MAP", plain);
        click(main, R.id.navigation_mine);
        click(main, R.id.navigation_trade);
        pickPair(main, 0);

        type(main, R.id.edt_pay_t, "0.01");
        click(main, R.id.btn_shandui_t);
        // The exchange shows fingerprint_hint_again, resets the flag to 0 and removes the password
        // entry.
        await(() -> main.getString(R.string.fingerprint_hint_again).equals(toast()));
        assertEquals(Integer.valueOf(0), PreferenceStore.getMap("BIO_PAY_MAP", Integer.class).get(AppConstants.authKey));
        assertNull(PreferenceStore.getMap("BIO_PAY_PWD_MAP", String.class).get(AppConstants.authKey));
    }

    @Test
    public void theOtcHelpDocumentOpensForTheLanguage() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        // The help icon shows only after the OTC switch. With no language saved here, the url
        // carries en_us.
        click(main, R.id.txt_otc_t);
        await(() -> main.findViewById(R.id.img_help_t).getVisibility() == View.VISIBLE);
        click(main, R.id.img_help_t);

        WebActivity web = follow(WebActivity.class);
        assertEquals(backend.url() + "doc/otc-help?lang=en_us", web.getIntent().getBundleExtra("bundle").getString("url"));
    }
}

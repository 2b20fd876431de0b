/*
 * Robolectric tests for publishing OTC adverts from the trade tab's third OTC page, which lists
 * the user's own adverts and balances. publishForm opens PublishOrderActivity for a currency, and
 * formPage picks its buy page (0) or sell page (1). fill types the fields, and a tap on publish
 * and then confirm sends the advert; sell adverts also need the pay password or a fingerprint.
 * Success opens GuaDanSuccessActivity, and returnResult passes the result back so the published
 * page reloads. Refused forms leave a toast and stay open, and a currency with no matching payment
 * method shows a bind prompt that leads to SetAccountMenuActivity.
 */
package com.welderia.imo.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.mine.SetAccountMenuActivity;
import com.welderia.imo.activity.trade.GuaDanSuccessActivity;
import com.welderia.imo.activity.trade.PublishOrderActivity;
import com.welderia.imo.activity.trade.TradeSteps;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PublishOrderTest extends TradeSteps {

    /** Fills the advert form of a page; the ids end in _pbo (buy) or _pso (sell). */
    private static void fill(Fragment page, boolean buy, String price, String amount, String min, String max) {
        // Each field id is chosen by the buy flag, and the message field always gets the same
        // text.
        type(page, buy ? R.id.edt_price_pbo : R.id.edt_price_pso, price);
        type(page, buy ? R.id.edt_count_pbo : R.id.edt_count_pso, amount);
        type(page, buy ? R.id.edt_min_pbo : R.id.edt_min_pso, min);
        type(page, buy ? R.id.edt_max_pbo : R.id.edt_max_pso, max);
        type(page, buy ? R.id.edt_msg_pbo : R.id.edt_msg_pso, "Alipay, within the hour.");
    }

    @Test
    public void aBuyAdvertIsPublishedAndListed() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        Fragment published = otcPage(main, 2);
        PublishOrderActivity form = publishForm(published, "CNY");
        Fragment buy = formPage(form, 0);
        fill(buy, true, "6.88", "300", "100", "200");
        // The total is price times amount, shown with two decimals: 6.88 × 300 = 2064.00.
        assertEquals("2064.00", ((TextView) buy.getView().findViewById(R.id.txt_total_price_pbo)).getText().toString());
        tap(buy.getView().findViewById(R.id.btn_publish_pbo));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog));

        // Success opens the success screen and finishes the form, and returnResult passes that to
        // main so the list reloads.
        await(GuaDanSuccessActivity.class);
        assertTrue(form.isFinishing());
        returnResult(form, main);
        // The new advert is awaited as the first row. Its amount shows four decimals with the coin
        // attached and no space, as "300.0000USDT".
        await(() -> rows(published.getView(), R.id.recyclerView) > 0
                && "6.88".equals(text(row(published.getView(), R.id.recyclerView, 0), R.id.txt_price)));
        assertEquals("300.0000USDT", text(row(published.getView(), R.id.recyclerView, 0), R.id.txt_count));
    }

    @Test
    public void aBuyAdvertPricedZeroOrLimitedByOnlyAPointIsRefusedWithItsMessage() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        PublishOrderActivity form = publishForm(otcPage(main, 2), "CNY");
        Fragment buy = formPage(form, 0);
        // A zero price is refused with trade_price_must_more_than_zero.
        fill(buy, true, "0", "300", "100", "200");
        tap(buy.getView().findViewById(R.id.btn_publish_pbo));

        assertEquals(form.getString(R.string.trade_price_must_more_than_zero), toast());
        // A limit that is only a point asks for the limit.
        fill(buy, true, "6.88", "300", ".", "200");
        tap(buy.getView().findViewById(R.id.btn_publish_pbo));
        // The expected message is the input format filled with the min field's own hint.
        assertEquals(String.format(Locale.ENGLISH, form.getString(R.string.input),
                ((TextView) buy.getView().findViewById(R.id.edt_min_pbo)).getHint()), toast());
        // No confirm dialog is showing and the form stays open, so neither refusal got as far as
        // confirming.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog) == null);
        assertTrue(!form.isFinishing());
    }

    /** The balance a published page shows, e.g. "9800.0000USDT". */
    private static BigDecimal amount(Fragment published, int id) {
        // Drops every character but digits and points, so a comma-grouped "1,250.5000USDT" gives
        // 1250.5000.
        return new BigDecimal(text(published.getView(), id).replaceAll("[^0-9.]", ""));
    }

    @Test
    public void aSellAdvertIsPublishedWithThePayPasswordAndFreezesItsAmount() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        Fragment published = otcPage(main, 2);
        // Both balances are read only once the available text has loaded.
        await(() -> !text(published.getView(), R.id.txt_use).isEmpty());
        BigDecimal available = amount(published, R.id.txt_use), frozen = amount(published, R.id.txt_freeze);
        PublishOrderActivity form = publishForm(published, "CNY");
        Fragment sell = formPage(form, 1);
        fill(sell, false, "7.33", "150", "100", "150");
        tap(sell.getView().findViewById(R.id.btn_publish_pso));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog));
        // A sell advert needs the pay password after the confirm.
        pay("123456");

        await(GuaDanSuccessActivity.class);
        returnResult(form, main);
        // The balance and the list come back in separate answers: wait for both.
        await(() -> amount(published, R.id.txt_use).compareTo(available) != 0 && rows(published.getView(), R.id.recyclerView) > 0
                && "7.33".equals(text(row(published.getView(), R.id.recyclerView, 0), R.id.txt_price)));
        // Publishing 150 moves 150 from available to frozen; compareTo ignores scale.
        assertEquals(0, available.subtract(new BigDecimal(150)).compareTo(amount(published, R.id.txt_use)));
        assertEquals(0, frozen.add(new BigDecimal(150)).compareTo(amount(published, R.id.txt_freeze)));
        assertEquals("7.33", text(row(published.getView(), R.id.recyclerView, 0), R.id.txt_price));
    }

    /** With fingerprint pay on, a recognised fingerprint publishes a sell advert with the pay password kept sealed. */
    @Test
    public void aSellAdvertIsPublishedByFingerprint() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        fingerprintPayOn("123456");
        PublishOrderActivity form = publishForm(otcPage(main, 2), "CNY");
        Fragment sell = formPage(form, 1);
        fill(sell, false, "7.34", "120", "100", "120");
        tap(sell.getView().findViewById(R.id.btn_publish_pso));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog));
        // The fingerprint prompt lives in the sell page's child fragment manager.
        recogniseFingerprint(sell.getChildFragmentManager());
        await(GuaDanSuccessActivity.class);
    }

    @Test
    public void aSellAdvertAboveTheAvailableBalanceIsRefusedWithItsMessage() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        PublishOrderActivity form = publishForm(otcPage(main, 2), "CNY");
        Fragment sell = formPage(form, 1);
        // The all button fills the count with the whole available amount, so one more is above the
        // balance.
        tap(sell.getView().findViewById(R.id.txt_all_pso));
        BigDecimal all = new BigDecimal(text(sell.getView(), R.id.edt_count_pso));
        fill(sell, false, "7.33", all.add(BigDecimal.ONE).toPlainString(), "100", "150");
        tap(sell.getView().findViewById(R.id.btn_publish_pso));

        assertEquals(form.getString(R.string.use_rest_amount_must_more_than_count), toast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void cancellingAPublishedAdvertTakesItOffTheList() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        Fragment published = otcPage(main, 2);
        PublishOrderActivity form = publishForm(published, "CNY");
        Fragment buy = formPage(form, 0);
        fill(buy, true, "6.77", "300", "100", "200");
        tap(buy.getView().findViewById(R.id.btn_publish_pbo));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog));
        await(GuaDanSuccessActivity.class);
        returnResult(form, main);
        await(() -> rows(published.getView(), R.id.recyclerView) > 0
                && "6.77".equals(text(row(published.getView(), R.id.recyclerView, 0), R.id.txt_price)));

        // Cancelling the first row and confirming removes it, and the list ends empty or starts
        // with another advert.
        tap(row(published.getView(), R.id.recyclerView, 0).findViewById(R.id.txt_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm_dialog));
        await(() -> rows(published.getView(), R.id.recyclerView) == 0
                || !"6.77".equals(text(row(published.getView(), R.id.recyclerView, 0), R.id.txt_price)));
    }

    @Test
    public void aCnyAdvertWithoutAnyPaymentMethodLeadsToThePaymentMethodsInstead() {
        String email = newEmail();
        // A fresh account has no payment method, so choosing CNY shows the bind prompt instead of
        // the form.
        newAccount(email, "1", false);
        MainActivity main = tradeTab(email, "pass1234");
        chooseMoney(otcPage(main, 2), "CNY");

        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_dialog) != null);
        // The prompt's message is the second child of the bind button's parent.
        assertEquals(main.getString(R.string.dlg_bind_pay_account_msg), ((TextView) ((ViewGroup) ShadowDialog
                .getLatestDialog().findViewById(R.id.btn_bind_dialog).getParent()).getChildAt(1)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_dialog));
        assertEquals(SetAccountMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aJpyAdvertWithoutABankMethodLeadsToThePaymentMethodsInstead() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        // JPY needs a bank method, so the same prompt shows and its button opens
        // SetAccountMenuActivity.
        chooseMoney(otcPage(main, 2), "JPY");

        // Demo has only an Alipay method: the bank prompt shows instead of the form.
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_dialog) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_dialog));
        assertEquals(SetAccountMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

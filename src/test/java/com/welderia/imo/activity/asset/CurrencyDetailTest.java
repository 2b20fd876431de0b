/*
 * Drives the app from the asset tab into a coin's record list and on to one record's detail,
 * checking what they show against accounts the test backend has funded. Three helpers open a coin
 * by tapping its asset row, count the list's records and read the clipboard. Each test first
 * builds its records with fund or call, then logs in, then follows the screens the app starts. The
 * coin id passed to fund is one above the list position openCoin takes, so coin 3 is USDT at
 * position 2 and coin 1 is BTC at position 0.
 */
package com.welderia.imo.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderia.imo.R;
import com.welderia.imo.callback.ImoApi;
import com.welderia.imo.entity.TokenEntity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

public class CurrencyDetailTest extends AssetSteps {

    /**
     * Reads the first item of the primary clip as text; the tests call it right after a copy
     * button, so the clip is the one that click set.
     */
    private static String clipboard(Activity screen) {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Opens the coin at the position of the asset list by tapping its row, as the user does. */
    private static CurrencyDetailActivity openCoin(int position) {
        tap(row(assetTab().findViewById(R.id.recyclerView_a), position));
        return follow(CurrencyDetailActivity.class);
    }

    /**
     * Counts the adapter's items rather than the laid-out rows, so the count grows as each page of
     * records arrives.
     */
    private static int records(CurrencyDetailActivity coin) {
        return ((RecyclerView) coin.findViewById(R.id.recyclerView_cd)).getAdapter().getItemCount();
    }

    @Test
    public void aCoinShowsItsRecordsPageByPage_andARecordOpensItsDetailWithCopyButtons() throws Exception {
        Account account = newAccount(false);
        // Twenty-one fundings of 1 to 21 USDT give a balance of 1 + 2 + … + 21 = 231, and one
        // record more than a first page of 20.
        for (int i = 1; i <= 21; i++) {
            fund(account, 3, String.valueOf(i));
        }
        logIn(account);

        CurrencyDetailActivity usdt = openCoin(2);
        assertEquals("231.0000USDT", text(usdt, R.id.txt_currency_cd));
        RecyclerView list = usdt.findViewById(R.id.recyclerView_cd);
        // The first page holds 20 records; the test relies on asking for row 19, the last of that
        // page, to bring in the 21st.
        await(() -> records(usdt) == 20);
        row(list, 19);
        await(() -> records(usdt) == 21);

        // Row 0 holds the newest record, the last funding of 21, so it reads +21.
        View newest = row(list, 0);
        assertEquals("+21", ((TextView) newest.findViewById(R.id.txt_currency)).getText().toString());
        tap(newest);
        TradeDetailActivity detail = follow(TradeDetailActivity.class);
        assertEquals("21USDT", text(detail, R.id.txt_currency_td));
        assertEquals(detail.getString(R.string.succeed), text(detail, R.id.txt_state_td));
        // Made just now: the server's China time shows as the device's time now, in any zone.
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(text(detail, R.id.txt_time_td)).getTime();
        // The shown time, read as local time, must lie within 60 000 ms, one minute, of the device
        // clock.
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60_000);
        // Every USDT funding is expected to come from demoAddress(3) and go to the account's own
        // USDT address.
        String from = demoAddress(3);
        assertEquals(from, text(detail, R.id.txt_origin_td));
        assertEquals(address(account, 3), text(detail, R.id.txt_target_td));
        assertTrue(text(detail, R.id.txt_id_td).startsWith("0x"));
        View blockHeight = row(detail.findViewById(R.id.recyclerView_td), 1);
        assertEquals(detail.getString(R.string.inner_transfer),
                ((TextView) blockHeight.findViewById(R.id.txt_value)).getText().toString());

        // Each copy button is followed by a clipboard check; only the first also checks the
        // copy_suc toast.
        click(detail, R.id.img_copy_td);
        assertEquals(text(detail, R.id.txt_id_td), clipboard(detail));
        assertEquals(detail.getString(R.string.copy_suc), toast());
        click(detail, R.id.img_copy_origin_td);
        assertEquals(from, clipboard(detail));
        click(detail, R.id.img_copy_target_td);
        assertEquals(address(account, 3), clipboard(detail));
    }

    @Test
    public void aCoinWithoutRecordsShowsTheEmptyView_itsButtonsOpenThatCoin_andAnOkRefreshesIt() {
        Account account = newAccount(false);
        fund(account, 3, "100");
        logIn(account);
        CurrencyDetailActivity btc = openCoin(0);
        // The empty view can only show once the record request has answered, hence the wait; the
        // list itself is then hidden.
        await(() -> btc.findViewById(R.id.layout_no_data_cd).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, btc.findViewById(R.id.recyclerView_cd).getVisibility());

        RecyclerView assets = assetTab().findViewById(R.id.recyclerView_a);
        // The USDT row's top is clicked first, and the coin screen is then reached through the
        // row's detail button instead of a tap on the row.
        row(assets, 2).findViewById(R.id.layout_top).performClick();
        tap(row(assets, 2).findViewById(R.id.btn_detail));
        CurrencyDetailActivity usdt = follow(CurrencyDetailActivity.class);
        // The one record is the 100 USDT funding.
        await(() -> records(usdt) == 1);

        click(usdt, R.id.layout_receive_cd);
        ReceiveMoneyAddrActivity receive = follow(ReceiveMoneyAddrActivity.class);
        assertEquals(address(account, 3), text(receive, R.id.txt_addr_rma));

        click(usdt, R.id.layout_transfer_cd);
        // The transfer screen is not built; only its starting intent is read, whose bundle carries
        // the chosen coin as a parcelable under "entity".
        TokenEntity coin = awaitStarted(TransferActivity.class).getBundleExtra("bundle").getParcelable("entity");
        assertEquals("USDT", coin.getSymbol());

        click(usdt, R.id.layout_send_cd);
        Intent send = awaitStarted(SendMoneyActivity.class);
        coin = send.getBundleExtra("bundle").getParcelable("entity");
        assertEquals("USDT", coin.getSymbol());
        // Funding 50 more before handing back RESULT_OK from the send screen lets the wait see the
        // refresh: 100 + 50 = 150.0000USDT and a second record.
        fund(account, 3, "50");
        shadowOf(usdt).receiveResult(send, Activity.RESULT_OK, null);
        await(() -> "150.0000USDT".equals(text(usdt, R.id.txt_currency_cd)) && records(usdt) == 2);
        // The coin screen then sets RESULT_OK as its own result.
        assertEquals(Activity.RESULT_OK, shadowOf(usdt).getResultCode());
    }

    @Test
    public void aRecordSentOutShowsItsFeeInDigits() {
        Account account = newAccount(false);
        // 0.01 BTC is funded and 0.001 sent out through the backend API with the pay code, which
        // leaves two records.
        fund(account, 1, "0.01");
        call(account.token, "19", ImoApi::assetSend, "cid", 1, "amount", "0.001",
                "to_address", "1BoatSLRHtKNngkdXEeobR76b53LETtpyT", "pay_code", PAY_CODE);
        logIn(account);

        CurrencyDetailActivity btc = openCoin(0);
        await(() -> records(btc) == 2);
        // Row 0, the newest, is the send.
        tap(row(btc.findViewById(R.id.recyclerView_cd), 0));
        TradeDetailActivity detail = follow(TradeDetailActivity.class);
        View fee = row(detail.findViewById(R.id.recyclerView_td), 2);
        // Row 2 of its detail list holds the fee, expected as 0.0005BTC in plain digits rather
        // than in exponent form.
        assertEquals("0.0005BTC", ((TextView) fee.findViewById(R.id.txt_value)).getText().toString());
    }
}

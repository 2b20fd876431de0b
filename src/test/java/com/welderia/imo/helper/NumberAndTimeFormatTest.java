/*
 * Opens the trade-record and subscription-detail screens with entities that Gson builds from JSON
 * shaped like the backend's, then checks the formatted text each screen shows. The record test
 * changes the default time zone. The zone captured when the test instance is built is put back
 * after every test, so later tests run in the zone the run started with. The subscription test
 * checks that a rate and a product show as exact decimals rather than raw double strings.
 */
package com.welderia.imo.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.asset.TradeDetailActivity;
import com.welderia.imo.activity.subscription.SubscriptionDetailActivity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.entity.RecordEntity;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** BasicHelper's number and time formatting as the screens show the backend's values. */
public class NumberAndTimeFormatTest extends AppTest {
    /**
     * Captured when JUnit builds the test instance, before any test method changes the default.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    /**
     * Runs even when an assertion fails, so a failed record test can't leave New York as the
     * default for the tests after it.
     */
    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void aRecordShowsItsAmountWithoutTrailingZerosAndTheServerTimeInTheDeviceZone() {
        // New York keeps summer time in July: 12 hours behind the server's China time, not 13.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Bundle bundle = new Bundle();
        // The created_at string carries no zone and is read as server time.
        bundle.putParcelable("entity", new Gson().fromJson("{\"symbol\":\"BTC\",\"amount\":-1200.5,\"state\":3,"
                + "\"created_at\":\"2024-07-01 08:30:00\",\"tx_id\":\"0xabc\",\"is_inner\":true}", RecordEntity.class));

        // The record screen reads its entity from the bundle under the key "entity".
        TradeDetailActivity record = open(TradeDetailActivity.class, bundle);

        // The sign is dropped and the .5 kept without padding zeros, so -1200.5 shows as 1200.5,
        // followed by the symbol with no space.
        assertEquals("1200.5BTC", text(record, R.id.txt_currency_td));
        // 08:30 in UTC+8 is 00:30 UTC, and New York in July is UTC-4, which gives 20:30 on the
        // previous day.
        assertEquals("2024-06-30 20:30:00", text(record, R.id.txt_time_td));
    }

    @Test
    public void aSubscriptionShowsItsPriceAndMostCostAsDecimalsWithoutBinaryError() {
        // As doubles, 1 / 0.6 is 1.6666666666666667 and 3 * 0.6 is 1.7999999999999998.
        IMOEntity project = new Gson().fromJson("{\"id\":1,\"project_name\":\"Demo\",\"symbol\":\"IMO\",\"status\":1,"
                + "\"total\":90,\"sale\":30,\"limit_max\":3,\"pay_price\":0.6,\"pay_symbol\":\"USDT\"}", IMOEntity.class);
        // This screen takes its entity as an Intent extra, so the activity is built directly with
        // that intent instead of through open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionDetailActivity.class).putExtra("entity", project);

        Activity detail = Robolectric.buildActivity(SubscriptionDetailActivity.class, intent).setup().get();

        // 1 / 0.6 rounded to eight decimals, shown as the product symbol per pay symbol.
        assertEquals("1.66666667 IMO / USDT", text(detail, R.id.txt_raised_money_sd));
        assertEquals("3 IMO", text(detail, R.id.txt_max_buy_count_sd));
        // limit_max 3 times pay_price 0.6 must show as 1.8; the double product's trailing digits
        // must not reach the text.
        assertEquals("1.8 USDT", text(detail, R.id.txt_max_need_money_sd));
    }
}

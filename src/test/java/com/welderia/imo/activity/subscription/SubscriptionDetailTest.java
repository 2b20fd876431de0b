/*
 * Tests the subscription detail screen. It is reached either by tapping a row in the subscription
 * tab of the main screen or by building the screen directly from an entity. The tests check the
 * name, round, sold count, progress bar, rate and limits, and the buy button, whose state follows
 * the project's status: "Buy now" and enabled while selling, a disabled countdown before the
 * start, and a disabled "Subscription ended" afterwards. The countdown tests parse entities from
 * JSON so the start offset is exact. The refresh test calls the screen's listener itself and waits
 * for the spinner to stop.
 */
package com.welderia.imo.activity.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.fragment.home.SubscriptionFragment;

import org.junit.Test;

import java.math.BigDecimal;

/**
 * A project's detail - round, sold and total, rate, and the button its status gives.
 */
public class SubscriptionDetailTest extends ImoTest {

    /**
     * Builds the detail from an intent that carries the entity under "entity", with no tap on a
     * row. This is how the tests reach the screen for projects whose rows do not open it.
     */
    private static SubscriptionDetailActivity openDetail(IMOEntity entity) {
        Intent intent = new Intent().putExtra("entity", entity);
        intent.setClassName("com.welderia.imo", SubscriptionDetailActivity.class.getName());
        return follow(SubscriptionDetailActivity.class, intent);
    }

    /**
     * Formats a double the way the sold label shows it, with no trailing zeros and no exponent.
     * For example, 250000.0 becomes 2.5E+5 after stripTrailingZeros and then "250000" after
     * toPlainString.
     */
    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    @Test
    public void aSellingProjectShowsRoundSoldAndRateAndTheBuyButton() {
        signIn("demo@imo.example", "demo1234");
        IMOEntity welderia = project(1);
        MainActivity main = openMain();
        RecyclerView list = awaitRows(tab(main, SubscriptionFragment.class).getView(), R.id.recyclerView_s);

        row(list, "Welderia").performClick();
        SubscriptionDetailActivity detail = follow(SubscriptionDetailActivity.class);

        assertEquals("Welderia", text(detail, R.id.txt_name_sd));
        assertEquals("Round 2", text(detail, R.id.txt_round_sd));
        // The sold figure comes from the project entity loaded with id 1, so the check does not
        // depend on a fixed sale number.
        assertEquals("Sold " + plain(welderia.getSale()) + "/1000000", text(detail, R.id.txt_rest_sd));
        // The bar moves one step per 10000 sold, so the 1000000 total fills 100 steps. For
        // example, a sale of 250000 gives progress 25; the cast drops any remainder.
        assertEquals((int) (welderia.getSale() / 10000), ((ProgressBar) detail.findViewById(R.id.progressbar_sd)).getProgress());
        assertEquals("10 WLD / USDT", text(detail, R.id.txt_raised_money_sd));
        assertEquals("50000 WLD", text(detail, R.id.txt_max_buy_count_sd));
        assertEquals("5000 USDT", text(detail, R.id.txt_max_need_money_sd));
        assertEquals("30.00%", text(detail, R.id.txt_locked_scale_sd));
        Button buy = detail.findViewById(R.id.btn_buy_sd);
        assertTrue(buy.isEnabled());
        assertEquals("Buy now", buy.getText().toString());

        pause();
        click(detail, R.id.txt_unlock_rule_sd);
        Intent rule = awaitStarted(WebActivity.class);
        // The rule page address is passed inside a bundle extra named "bundle", under the key
        // "url", and is built on the backend's base address.
        assertEquals(backend.url() + "doc/unlock-rule", rule.getBundleExtra("bundle").getString("url"));
    }

    @Test
    public void onlyASellingRowOpensAndTheStatusSetsTheButton() {
        signIn("demo@imo.example", "demo1234");
        MainActivity main = openMain();
        RecyclerView list = awaitRows(tab(main, SubscriptionFragment.class).getView(), R.id.recyclerView_s);

        // Rows not selling ask for no detail: the first detail that opens is the selling one.
        row(list, "Nova").performClick();
        pause();
        row(list, "Arc").performClick();
        pause();
        row(list, "Welderia").performClick();
        // Only the tap on the selling row starts the detail, so the first detail intent found
        // carries entity id 1, the same project the first test loads as Welderia.
        IMOEntity opened = awaitStarted(SubscriptionDetailActivity.class).getParcelableExtra("entity");
        assertEquals(1, opened.getId());

        // Rows 1 and 2 of the list's data are the project that has not started and the one that
        // has ended. They are opened directly because their rows do not open the detail.
        Button coming = openDetail((IMOEntity) data(list).get(1)).findViewById(R.id.btn_buy_sd);
        assertFalse(coming.isEnabled());
        // The button text is the failure message, so a wrong countdown shows up in the report. The
        // pattern is days unpadded, then hours, minutes and seconds with two digits each.
        assertTrue(coming.getText().toString(), coming.getText().toString().matches("\\d+ : \\d\\d : \\d\\d : \\d\\d"));
        Button finished = openDetail((IMOEntity) data(list).get(2)).findViewById(R.id.btn_buy_sd);
        assertFalse(finished.isEnabled());
        assertEquals("Subscription ended", finished.getText().toString());
    }

    @Test
    public void theCountdownCarriesWholeHoursAndDays() {
        // Status 0 with a start_down offset in seconds; each test appends its own offset and the
        // closing brace.
        String nova = "{\"id\":2,\"project_name\":\"Nova\",\"symbol\":\"NOVA\",\"rounds\":1,\"status\":0,"
                + "\"total\":500000,\"pay_price\":0.05,\"pay_symbol\":\"USDT\",\"start_down\":";
        // One second more than an hour and a day: the first tick comes a moment after the start.
        Button hour = openDetail(new Gson().fromJson(nova + "3601}", IMOEntity.class)).findViewById(R.id.btn_buy_sd);
        // 3601 seconds less the first tick leaves 3600, exactly one hour, shown as 0 days and 01
        // hours.
        assertEquals("0 : 01 : 00 : 00", hour.getText().toString());
        Button day = openDetail(new Gson().fromJson(nova + "86401}", IMOEntity.class)).findViewById(R.id.btn_buy_sd);
        assertEquals("1 : 00 : 00 : 00", day.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheDetailAndStopsTheSpinner() {
        SubscriptionDetailActivity detail = openDetail(project(1));
        SwipeRefreshLayout srl = detail.findViewById(R.id.srl_sd);

        // The gesture shows the spinner and calls the listener.
        srl.setRefreshing(true);
        detail.onRefresh();

        // The spinner goes off only when the reload ends; the round label is then checked again to
        // see the reloaded data was shown.
        await(() -> !srl.isRefreshing());
        assertEquals("Round 2", text(detail, R.id.txt_round_sd));
    }
}

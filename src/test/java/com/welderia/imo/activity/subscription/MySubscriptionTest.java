/*
 * Checks the screen that lists the user's own subscriptions, reached from the main screen's entry.
 * Purchases are placed straight through the backend API, and then the screen is opened or
 * refreshed and its rows are read. One test reads a row's fields after a single purchase. The
 * other checks the login gate and the empty view, and that scrolling to the end of a 20-row page
 * appends the next page.
 */
package com.welderia.imo.activity.subscription;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.callback.ImoApi;

import org.junit.Test;

/**
 * The list of the user's own subscriptions.
 */
public class MySubscriptionTest extends ImoTest {

    /**
     * Buys the given WLD amount of project 1 directly on the backend, paid in USDT with the pay
     * code, without going through the app's screens.
     */
    private static void buy(String amount) {
        ok(api("20", ImoApi::imoBuy, "item_id", 1, "amount", amount, "pay_code", PAY_CODE, "pay_cid", USDT));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mySubscriptionsListWhatIBought() {
        newAccount(newEmail(), "50", false);
        buy("200");
        MainActivity main = openMain();

        click(main, R.id.txt_my_sub_s);
        MySubscriptionActivity mine = follow(MySubscriptionActivity.class);

        RecyclerView list = awaitRows(mine.getWindow().getDecorView(), R.id.recyclerView_ms);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("WLD", text(row, R.id.txt_currency));
        assertEquals("USDT", text(row, R.id.txt_trans_currency));
        assertEquals("200.0000", text(row, R.id.txt_count));
        assertEquals("Price/Amount (USDT)", text(row, R.id.txt_scale_str));
        // At a price of 0.1 USDT, 200 WLD costs the 20 USDT shown after the slash.
        assertEquals("0.1/20", text(row, R.id.txt_scale));
    }

    @Test
    public void theListNeedsALoginShowsNoDataWhenEmptyAndLoadsThePagesInTurn() {
        MainActivity main = openMain();
        click(main, R.id.txt_my_sub_s);
        awaitStarted(LoginActivity.class);

        // 210 covers the 21 purchases below: each buys 100 WLD, which costs 10 USDT at the 0.1
        // price.
        newAccount(newEmail(), "210", false);
        click(main, R.id.txt_my_sub_s);
        MySubscriptionActivity mine = follow(MySubscriptionActivity.class);
        await(() -> mine.findViewById(R.id.layout_no_data_ms).getVisibility() == View.VISIBLE);

        for (int i = 0; i < 21; i++) {
            buy("100");
        }
        // The screen already showed the empty view, so a refresh is needed before the new
        // purchases appear.
        mine.onRefresh();
        RecyclerView list = awaitRows(mine.getWindow().getDecorView(), R.id.recyclerView_ms);
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        layout(list);
        // Page 2 holds the 21st; a repeated page 1 would add 20 rows.
        await(() -> list.getAdapter().getItemCount() >= 21);
        assertEquals(21, list.getAdapter().getItemCount());
    }
}

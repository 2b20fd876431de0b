/*
 * Tests buying from the first advert on the OTC buy page as the demo user. The buy button stays
 * off until a count is typed, and the typed count sets the total shown. Placing the order closes
 * the buy screen and opens the new order's detail, which must show the same total.
 */
package com.welderia.imo.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;

import org.junit.Test;

public class BuyDetailActivityTest extends TradeSteps {

    @Test
    public void buyingFromAnAdvertPlacesTheOrderAndOpensItsDetail() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        BuyDetailActivity buy = openAdvert(otcPage(main, 0), 0, BuyDetailActivity.class);
        // The button starts off because the count field is empty.
        assertFalse(buy.findViewById(R.id.btn_buy_bd).isEnabled());

        type(buy, R.id.edt_count_bd, "100");
        assertEquals("725.00", text(buy, R.id.txt_total_price_bd));
        click(buy, R.id.btn_buy_bd);
        OTCDetailActivity detail = await(OTCDetailActivity.class);

        assertEquals(buy.getString(R.string.buy_suc), toast());
        assertTrue(buy.isFinishing());
        assertEquals("725.00", text(detail, R.id.txt_total_price_od));
    }

    @Test
    public void anEmptyAmountKeepsTheBuyButtonOff() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        BuyDetailActivity buy = openAdvert(otcPage(main, 0), 0, BuyDetailActivity.class);
        type(buy, R.id.edt_count_bd, "5");
        // Typing a count and then clearing it checks that the button turns off again and the total
        // falls back to "0.00", not just the first empty state.
        type(buy, R.id.edt_count_bd, "");

        assertFalse(buy.findViewById(R.id.btn_buy_bd).isEnabled());
        assertEquals("0.00", text(buy, R.id.txt_total_price_bd));
    }
}

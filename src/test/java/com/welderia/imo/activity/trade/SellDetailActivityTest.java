/*
 * Tests selling to the first advert on the OTC sell page as the demo user. The screen first loads
 * the seller's balance into the count field's hint, and the tests wait for that before typing. A
 * count above the balance keeps the sell button off, and the "all" action fills in exactly the
 * balance.
 */
package com.welderia.imo.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;

import java.math.BigDecimal;

import org.junit.Test;

public class SellDetailActivityTest extends TradeSteps {

    /** The balance the screen offers, from the hint "Available to sell: 10000.0000". */
    private static BigDecimal offered(SellDetailActivity sell) {
        String hint = ((android.widget.TextView) sell.findViewById(R.id.edt_count_sd)).getHint().toString();
        // Takes the text after the last space in the hint, for example "10000.0000" from
        // "Available to sell: 10000.0000".
        return new BigDecimal(hint.substring(hint.lastIndexOf(' ') + 1));
    }

    /** Waits for the balance the screen asks for when it opens. */
    private static void awaitBalance(SellDetailActivity sell) {
        android.widget.TextView count = sell.findViewById(R.id.edt_count_sd);
        // The hint may be null or a placeholder before the balance arrives; this waits until it
        // begins with the can-sell text.
        await(() -> count.getHint() != null && count.getHint().toString().startsWith(sell.getString(R.string.can_sell_count)));
    }

    @Test
    public void sellingToAnAdvertPlacesTheOrderAndOpensItsDetail() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        SellDetailActivity sell = openAdvert(otcPage(main, 1), 0, SellDetailActivity.class);
        awaitBalance(sell);

        type(sell, R.id.edt_count_sd, "100");
        assertEquals("710.00", text(sell, R.id.txt_total_price_sd));
        click(sell, R.id.btn_sell_sd);
        OTCDetailActivity detail = await(OTCDetailActivity.class);

        assertEquals(sell.getString(R.string.sell_suc), toast());
        assertTrue(sell.isFinishing());
        assertEquals("710.00", text(detail, R.id.txt_total_price_od));
    }

    @Test
    public void aCountAboveTheBalanceKeepsTheSellButtonOffAndAllOffersTheBalance() {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        SellDetailActivity sell = openAdvert(otcPage(main, 1), 0, SellDetailActivity.class);
        awaitBalance(sell);
        BigDecimal balance = offered(sell);

        // One more than the balance is just out of range.
        type(sell, R.id.edt_count_sd, balance.add(BigDecimal.ONE).toPlainString());
        assertFalse(sell.findViewById(R.id.btn_sell_sd).isEnabled());
        type(sell, R.id.edt_count_sd, "");
        click(sell, R.id.txt_all_sd);
        await(() -> !text(sell, R.id.edt_count_sd).isEmpty());
        // compareTo is used because the filled value and the hint may differ in scale, for example
        // 10000 against 10000.0000.
        assertEquals(0, balance.compareTo(new BigDecimal(text(sell, R.id.edt_count_sd))));
        assertTrue(sell.findViewById(R.id.btn_sell_sd).isEnabled());
    }
}

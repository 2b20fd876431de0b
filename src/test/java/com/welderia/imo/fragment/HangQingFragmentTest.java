/*
 * Tests the market quotes tab. The list loads four quotes, each percent label's background is
 * chosen by the sign of the change, a row tap starts a browser view intent for the exchange page,
 * and pull to refresh reloads the list. The second test calls the fragment's success and error
 * callbacks directly with an empty list, a failure code with null data, and an exception. It
 * checks that none of these hides the list or replaces it with the no-data view.
 */
package com.welderia.imo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.subscription.ImoTest;
import com.welderia.imo.entity.HQEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.fragment.home.HangQingFragment;

import org.junit.Test;

import java.util.List;

/**
 * The market quotes tab.
 */
public class HangQingFragmentTest extends ImoTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads which drawable resource the percent label's background was created from, through the
     * Robolectric shadow.
     */
    private static int background(View row) {
        return shadowOf(row.findViewById(R.id.txt_percent).getBackground()).getCreatedFromResId();
    }

    @Test
    public void quotesListAndARowOpensTheExchangePageInTheBrowser() {
        MainActivity main = openMain();
        main.findViewById(R.id.navigation_hangqing).performClick();
        HangQingFragment tab = tab(main, HangQingFragment.class);

        RecyclerView list = awaitRows(tab.getView(), R.id.recyclerView_otc);
        assertEquals(4, list.getAdapter().getItemCount());
        View btc = list.getChildAt(0);
        assertEquals("BTC", text(btc, R.id.txt_currency));
        assertEquals("/USDT", text(btc, R.id.txt_trans_currency));
        assertEquals("$60000.0000", text(btc, R.id.txt_dollar));
        assertEquals("+2.13%", text(btc, R.id.txt_percent));
        // A positive change gets the 19ab93 shape, a negative one the ec6060 shape, and a zero
        // change the 999 shape, as the first three rows show.
        assertEquals(R.drawable.shape_19ab93_radius_6dp, background(btc));
        assertEquals("-1.05%", text(list.getChildAt(1), R.id.txt_percent));
        assertEquals(R.drawable.shape_ec6060_radius_6dp, background(list.getChildAt(1)));
        assertEquals("0.00%", text(list.getChildAt(2), R.id.txt_percent));
        assertEquals(R.drawable.shape_999_radius_6dp, background(list.getChildAt(2)));

        // Started intents are cleared first, so the one read next is the one the row tap starts.
        clearStarted();
        btc.performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://m.exchange.example/index"), browser.getData());

        // Pull to refresh loads the quotes again and stops the spinner.
        SwipeRefreshLayout srl = tab.getView().findViewById(R.id.srl_otc);
        srl.setRefreshing(true);
        tab.onRefresh();
        await(() -> !srl.isRefreshing());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyOrFailedAnswerKeepsTheQuotesShown() {
        MainActivity main = openMain();
        main.findViewById(R.id.navigation_hangqing).performClick();
        HangQingFragment tab = tab(main, HangQingFragment.class);
        RecyclerView list = awaitRows(tab.getView(), R.id.recyclerView_otc);

        // Code 0 with an empty list, then code 500 with null data, then a thrown error: the four
        // rows already shown must stay.
        tab.HQCurrencyListSuccess("9", quotes(0, "[]"));
        tab.HQCurrencyListSuccess("9", quotes(500, "null"));
        tab.HQCurrencyListError(new RuntimeException("offline"));

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.layout_no_data_otc).getVisibility());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    private static HttpResult<List<HQEntity>> quotes(int code, String data) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a list of
        // HQEntity inside the result.
        return new Gson().fromJson("{\"code\":" + code + ",\"msg\":\"x\",\"data\":" + data + "}",
                new TypeToken<HttpResult<List<HQEntity>>>() { }.getType());
    }
}

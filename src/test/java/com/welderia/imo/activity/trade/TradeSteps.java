package com.welderia.imo.activity.trade;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.fragment.home.TradeFragment;
import com.welderia.imo.fragment.trade.OrderListFragment;
import com.welderia.imo.fragment.trade.PublishBuyOrderFragment;
import com.welderia.imo.fragment.trade.PublishOrderFragment;
import com.welderia.imo.fragment.trade.PublishSellOrderFragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The moves of the trade tests: the trade tab reached as a user reaches it, the next screen
 * followed, the pay password typed, list rows tapped.
 */
public abstract class TradeSteps extends AppTest {

    /** Logs in, follows the login to the main screen and selects the trade tab. */
    protected static MainActivity tradeTab(String email, String password) {
        logIn(email, password);
        MainActivity main = follow(MainActivity.class);
        click(main, R.id.navigation_trade);
        await(() -> !text(main, R.id.txt_trans_pair_t).isEmpty());
        return main;
    }

    /** The trade tab's fragment in the main pager. */
    protected static TradeFragment trade(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TradeFragment) {
                return (TradeFragment) f;
            }
        }
        throw new AssertionError("no trade tab");
    }

    /** Switches the trade tab to OTC and selects its page: 0 buy, 1 sell, 2 published adverts. */
    protected static Fragment otcPage(MainActivity main, int page) {
        click(main, R.id.txt_otc_t);
        ((TabLayout) main.findViewById(R.id.tabLayout_t)).getTabAt(page).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : trade(main).getChildFragmentManager().getFragments()) {
            if (page == 2 ? f instanceof PublishOrderFragment
                    : f instanceof OrderListFragment && f.getArguments().getInt("type") == page) {
                return f;
            }
        }
        throw new AssertionError("no OTC page " + page);
    }

    /** Opens the advert at the position of an OTC buy or sell page, as a tap on its button does. */
    protected static <T extends Activity> T openAdvert(Fragment page, int position, Class<T> screen) {
        await(() -> rows(page.getView(), R.id.recyclerView) > position);
        tap(row(page.getView(), R.id.recyclerView, position).findViewById(R.id.layout_buy_sell));
        T detail = await(screen);
        return detail;
    }

    /**
     * From the published-adverts page, starts publishing in a money type: the publish form opens.
     * A refresh of the page that lands after the tap drops it (it resets the pending publish), so
     * the user taps again when no currency choice shows.
     */
    protected static PublishOrderActivity publishForm(Fragment published, String money) {
        await(() -> !((SwipeRefreshLayout) published.getView().findViewById(R.id.srl)).isRefreshing()
                && !text(published.getView(), R.id.txt_use).isEmpty());
        for (int i = 0; i < 3 && !moneyDialogShown(); i++) {
            View start = published.getView().findViewById(R.id.img_publish);
            tap(start.getVisibility() == View.VISIBLE ? start : published.getView().findViewById(R.id.btn_publish));
            within(5000, TradeSteps::moneyDialogShown);
        }
        tap(ShadowDialog.getLatestDialog().findViewById(money.equals("CNY") ? R.id.txt_cny_dialog : R.id.txt_jpy_dialog));
        return await(PublishOrderActivity.class);
    }

    private static boolean moneyDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_cny_dialog) != null;
    }

    /** Runs the main looper until the condition holds or the time is up; tells which. */
    protected static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** A page of the publish form: 0 buy advert, 1 sell advert. */
    protected static Fragment formPage(PublishOrderActivity form, int page) {
        ((TabLayout) form.findViewById(R.id.tabLayout_po)).getTabAt(page).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (page == 0 ? f instanceof PublishBuyOrderFragment : f instanceof PublishSellOrderFragment) {
                return f;
            }
        }
        throw new AssertionError("no form page " + page);
    }

    /** Hands the result a finishing screen set back to the screen that started it. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view inside a row or page. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into a field of a page. */
    protected static void type(Fragment page, int id, String text) {
        ((TextView) page.getView().findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app starts a screen of this class, and builds it. */
    protected static <T extends Activity> T await(Class<T> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /** Builds the last screen of this class the app started, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        Intent found = null;
        while (intent != null) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
            intent = nextStarted();
        }
        assertNotNull("not started: " + screen.getSimpleName(), found);
        return Robolectric.buildActivity(screen, found).setup().get();
    }

    /** Types the six digits into the pay password dialog on top. */
    protected static void pay(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edt_pwy_dialog);
        for (char c : code.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of rows the list shows. */
    protected static int rows(View screen, int list) {
        RecyclerView view = screen.findViewById(list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    /** A row of a list, laid out first so its views exist; tap it or a view in it. */
    protected static View row(View screen, int list, int position) {
        RecyclerView view = screen.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

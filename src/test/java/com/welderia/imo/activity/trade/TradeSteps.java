package com.welderia.imo.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.fragment.trade.OrderListFragment;
import com.welderia.imo.fragment.trade.PublishBuyOrderFragment;
import com.welderia.imo.fragment.trade.PublishOrderFragment;
import com.welderia.imo.fragment.trade.PublishSellOrderFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The moves of the trade tests: the trade tab reached as a user reaches it, the next screen
 * followed, the pay password typed, list rows tapped.
 */
public abstract class TradeSteps extends AppTest {

    /** Logs in, follows the login to the main screen and selects the trade tab. */
    protected static MainActivity tradeTab(String email, String password) {
        // A test that changes users logs the last one out first.
        PreferenceStore.clearLoginInfo();
        AppConstants.userInfoLoaded = false;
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
        chooseMoney(published, money);
        return await(PublishOrderActivity.class);
    }

    /** From the published-adverts page, starts publishing and picks the money type. */
    protected static void chooseMoney(Fragment published, String money) {
        await(() -> !((SwipeRefreshLayout) published.getView().findViewById(R.id.srl)).isRefreshing()
                && !text(published.getView(), R.id.txt_use).isEmpty());
        for (int i = 0; i < 3 && !moneyDialogShown(); i++) {
            View start = published.getView().findViewById(R.id.img_publish);
            tap(start.getVisibility() == View.VISIBLE ? start : published.getView().findViewById(R.id.btn_publish));
            within(5000, TradeSteps::moneyDialogShown);
        }
        tap(ShadowDialog.getLatestDialog().findViewById(money.equals("CNY") ? R.id.txt_cny_dialog : R.id.txt_jpy_dialog));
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

    /** Demo buys a count of USDT from the merchant's CNY advert; the new order's detail opens. */
    protected static OTCDetailActivity placeBuyOrder(String count) {
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        BuyDetailActivity buy = openAdvert(otcPage(main, 0), 0, BuyDetailActivity.class);
        type(buy, R.id.edt_count_bd, count);
        click(buy, R.id.btn_buy_bd);
        return await(OTCDetailActivity.class);
    }

    /** The order detail throttles taps (500 ms, wall clock): wait that long, then tap. */
    protected static void tapSlowly(Activity screen, int id) {
        tapSlowly(screen.findViewById(id));
    }

    /** A view of a throttled screen or list: waits the 500 ms, then taps. */
    protected static void tapSlowly(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        tap(view);
    }

    /**
     * Picks a picture for an image view that asks for the storage permission and then the album
     * (request 24): the permission is granted, and the album answers with a small PNG file.
     */
    protected static void pickPicture(Activity screen, Runnable tapImage) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapImage.run();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the album did not open", pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(24, pick.requestCode);
        File png = new File(screen.getCacheDir(), "receipt.png");
        try {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Demo's order after the receipt is uploaded and it is marked paid. */
    protected static OTCDetailActivity paidBuyOrder(String count) {
        OTCDetailActivity detail = placeBuyOrder(count);
        pickPicture(detail, () -> tapSlowly(detail, R.id.img_otc_od));
        await(() -> detail.findViewById(R.id.btn_right_od).isEnabled());
        tapSlowly(detail, R.id.btn_right_od);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm_dialog));
        await(() -> detail.getString(R.string.not_fangbi).equals(text(detail, R.id.txt_status_od)));
        return detail;
    }

    /** Logs in and opens an order of the first tab (not finished) of my orders by its number. */
    protected static OTCDetailActivity myOrder(String email, String password, String number) {
        MainActivity main = tradeTab(email, password);
        click(main, R.id.txt_order_t);
        MyOrderActivity orders = follow(MyOrderActivity.class);
        Fragment open = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == 1) {
                open = f;
            }
        }
        Fragment tab = open;
        await(() -> rows(tab.getView(), R.id.recyclerView) > 0);
        // The list throttles taps too; a warm run gets here within 500 ms of the buyer's last tap.
        tapSlowly(row(tab.getView(), R.id.recyclerView, 0));
        OTCDetailActivity detail = await(OTCDetailActivity.class);
        assertEquals(number, text(detail, R.id.txt_order_num_od));
        return detail;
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
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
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
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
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

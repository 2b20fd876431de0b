/*
 * Robolectric tests for the asset tab of the main screen, built on AssetSteps for accounts,
 * funding, login and tab navigation. fundedUser makes an account with two funded coins, and the
 * tests read the total and row texts through rows, symbol and count. They toggle the eye (hide
 * totals) and zero-balance switches and check that each choice survives a freshly built
 * MainActivity from assetTab. Further tests cover the partner-app button and the logged-out state,
 * and check that a pull, a result from the currency picker or a return to the tab reloads
 * balances. One test swaps the io scheduler for the trampoline to check an answer that arrives
 * synchronously.
 */
package com.welderia.imo.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.asset.AssetSteps;
import com.welderia.imo.activity.asset.SelectCurrencyActivity;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class AssetFragmentTest extends AssetSteps {

    /** A new account holding 1 ETH ($3000) and 50 USDT ($50), logged in through the login screen. */
    private static Account fundedUser() {
        Account account = newAccount(false);
        fund(account, 2, "1");
        fund(account, 3, "50");
        // Logging in after funding means the first asset load already sees both balances.
        logIn(account);
        return account;
    }

    private static int rows(MainActivity main) {
        // Uses the adapter's item count, so rows not yet laid out are counted too.
        return ((RecyclerView) main.findViewById(R.id.recyclerView_a)).getAdapter().getItemCount();
    }

    private static String symbol(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView_a);
        return ((TextView) row(list, position).findViewById(R.id.txt_currency)).getText().toString();
    }

    /**
     * Reads any TextView in the row at a position, such as the total, available or frozen count.
     */
    private static String count(MainActivity main, int position, int id) {
        RecyclerView list = main.findViewById(R.id.recyclerView_a);
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void everyCoinIsListedWithTheDollarTotal_andARowExpands() {
        fundedUser();
        MainActivity main = assetTab();

        // All seven coins are listed, zero balances included. Totals start masked, so the eye is
        // clicked first; $3,050 is the $3000 of ETH plus the $50 of USDT, with a grouping comma.
        assertEquals(7, rows(main));
        click(main, R.id.img_eye_a);
        assertEquals("$3,050", text(main, R.id.txt_cash_a));
        assertEquals("ETH", symbol(main, 1));
        assertEquals("1.0000", count(main, 1, R.id.txt_count));
        View eth = row(main.findViewById(R.id.recyclerView_a), 1);
        ExpandableLayout more = eth.findViewById(R.id.expandLayout);
        assertFalse(more.isExpanded());
        // The 500 ms of simulated time lets the expand run its course before the check.
        eth.findViewById(R.id.layout_top).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(more.isExpanded());
        // For a freshly funded account, all 1.0000 ETH is available and 0.0000 is frozen.
        assertEquals("1.0000", count(main, 1, R.id.txt_use_count));
        assertEquals("0.0000", count(main, 1, R.id.txt_freeze_count));
    }

    @Test
    public void theTotalHidesAndShows_andStaysSoAfterARestart() {
        fundedUser();
        MainActivity main = assetTab();
        // Hidden by default: both the total and each row's count read "****".
        assertEquals("****", text(main, R.id.txt_cash_a));
        assertEquals("****", count(main, 1, R.id.txt_count));

        click(main, R.id.img_eye_a);
        assertEquals("$3,050", text(main, R.id.txt_cash_a));
        // assetTab builds a new MainActivity, so a total that stays visible was kept outside the
        // activity.
        MainActivity restarted = assetTab();
        assertEquals("$3,050", text(restarted, R.id.txt_cash_a));
        assertEquals("1.0000", count(restarted, 1, R.id.txt_count));

        click(restarted, R.id.img_eye_a);
        assertEquals("****", text(restarted, R.id.txt_cash_a));
        assertEquals("****", count(restarted, 1, R.id.txt_count));
        assertEquals("****", text(assetTab(), R.id.txt_cash_a));
    }

    @Test
    public void zeroBalancesHideAndShow_andStaySoAfterARestart() {
        fundedUser();
        MainActivity main = assetTab();

        // Hiding zero balances leaves only the two funded coins, ETH then USDT.
        click(main, R.id.img_open_zero_a);
        assertEquals(2, rows(main));
        assertEquals("ETH", symbol(main, 0));
        assertEquals("USDT", symbol(main, 1));
        // A rebuilt tab keeps the filter, and switching it back restores all seven rows, again
        // across a rebuild.
        main = assetTab();
        assertEquals(2, rows(main));

        click(main, R.id.img_open_zero_a);
        assertEquals(7, rows(main));
        assertEquals(7, rows(assetTab()));
    }

    @Test
    public void thePartnerButtonOpensTheDownloadPage_orTheAppWhenItIsInstalled() {
        logIn("demo@imo.example", "demo1234");
        MainActivity main = assetTab();
        // The partner layout shows. With the partner app absent, the button reads to_download and
        // opens AppConstants.downloadUrl in an ACTION_VIEW intent.
        click(main, R.id.txt_otc_a);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_otc_a).getVisibility());
        assertEquals(main.getString(R.string.to_download), text(main, R.id.btn_next_a));
        click(main, R.id.btn_next_a);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(AppConstants.downloadUrl), browser.getData());

        PackageInfo bizpay = new PackageInfo();
        bizpay.packageName = "com.welderia.bizpay";
        // Installing the package in the shadow package manager makes the tab see the app. The tab
        // is rebuilt so the button reads click_open, and after the confirm dialog it opens the
        // app's own uri.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bizpay);
        main = assetTab();
        click(main, R.id.txt_otc_a);
        assertEquals(main.getString(R.string.click_open), text(main, R.id.btn_next_a));
        click(main, R.id.btn_next_a);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm_dialog).performClick();
        assertEquals(Uri.parse("bizpay://"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void loggedOut_theTabShowsNoList_andItsButtonsAskForTheLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("status", 1);
        // The activity is built directly with the status extra rather than through a login, so the
        // tab has no account and shows the no-data layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        click(main, R.id.navigation_asset);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_data_a).getVisibility());
        assertEquals("****", text(main, R.id.txt_cash_a));

        for (int button : new int[]{R.id.img_eye_a, R.id.img_open_zero_a, R.id.layout_send_a,
                R.id.layout_receive_a, R.id.layout_transfer_a}) {
            click(main, button);
            // getNextStartedActivity consumes the intent, so each loop pass checks the login
            // screen started by its own button.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The total stays masked. The stored switches read 1 and false, the values these calls
        // return when nothing is stored.
        assertEquals("****", text(main, R.id.txt_cash_a));
        assertEquals(1, PreferenceStore.getValue("OPEN_ZERO_STATUS", 1));
        assertEquals(false, PreferenceStore.getValue("IS_SHOW_OWN", false));
    }

    @Test
    public void aPullAnOkFromThePickedScreenAndTheTabReloadTheBalances() {
        Account account = fundedUser();
        MainActivity main = assetTab();
        click(main, R.id.img_eye_a);

        // 50 more USDT makes the total $3,100 after the direct onRefresh. The text is awaited
        // first, and then the spinner is checked as stopped.
        fund(account, 3, "50");
        SwipeRefreshLayout pull = main.findViewById(R.id.srl_a);
        assetFragment(main).onRefresh();
        await(() -> "$3,100".equals(text(main, R.id.txt_cash_a)));
        assertFalse(pull.isRefreshing());

        click(main, R.id.layout_send_a);
        Intent pick = awaitStarted(SelectCurrencyActivity.class);
        fund(account, 3, "50");
        // Returning RESULT_OK from the currency picker triggers a reload, showing the added 50 as
        // $3,150.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        await(() -> "$3,150".equals(text(main, R.id.txt_cash_a)));

        // Coming back to the tab loads the list again, however often.
        for (String total : new String[]{"$3,200", "$3,250"}) {
            // Each switch away and back adds the latest 50: $3,200 on the first pass, $3,250 on
            // the second.
            fund(account, 3, "50");
            click(main, R.id.navigation_imo);
            click(main, R.id.navigation_asset);
            await(() -> total.equals(text(main, R.id.txt_cash_a)));
        }
    }

    @Test
    public void anAnswerThatComesBackBeforeTheRequestCallReturnsIsStillRead() {
        fundedUser();
        // The trampoline makes the request finish inside the call that starts it. The reset sits
        // in finally, so a failing assert does not leave it on.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            MainActivity main = assetTab();
            click(main, R.id.img_eye_a);
            assertEquals("$3,050", text(main, R.id.txt_cash_a));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private static AssetFragment assetFragment(MainActivity main) {
        // Takes the first AssetFragment among the activity's fragments; get throws
        // NoSuchElementException if there is none.
        return (AssetFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AssetFragment).findFirst().get();
    }
}

/*
 * Robolectric tests of the launcher and the main screen. Each test builds MainActivity through
 * main(status), drives it by choosing tabs, tapping dialogs or idling the main looper, and then
 * checks which screens the app started. started and nextStarted read the queue of started intents
 * in order, so an intent read or skipped once is gone for later checks. Tests that change the
 * shared backend (maintenance, down) put it back in a finally block. Login state comes from logIn
 * and token, and prompts are found through ShadowDialog's record of dialogs.
 */
package com.welderia.imo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.activity.login.RegisterActivity;
import com.welderia.imo.activity.login.SplashActivity;
import com.welderia.imo.activity.mine.BindEmailActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.fragment.home.AssetFragment;
import com.welderia.imo.fragment.home.HangQingFragment;
import com.welderia.imo.fragment.home.MineFragment;
import com.welderia.imo.fragment.home.SubscriptionFragment;
import com.welderia.imo.fragment.home.TradeFragment;
import com.welderia.imo.helper.AppConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The start of the app: the launcher, the main screen's start states, version check and prompts,
 * its tabs, the back key and red-packet links.
 */
public class MainTest extends AppTest {

    @Test
    public void launcherOpensTheMainScreenThreeSecondsAfterThePermissionAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest, so the assertion checks that SplashActivity is
        // the declared launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Setup alone makes the splash ask for the permission; the shadow keeps that request so
        // the test can answer it with the same request code.
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Drops the permission screen's intent so that later nextStarted calls see only what the
        // splash starts after the answer.
        nextStarted(); // the system's permission screen
        // The answer is a denial, and the main screen still opens: the delay runs whatever the
        // answer is.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // 2999 ms, then 1 ms more: the first step proves nothing starts before 3000 ms, and the
        // second reaches exactly 3000 ms.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Launched again while the app runs, the splash only closes and leaves the task as it is.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class, launch);
        // Marked as not the task root before setup runs, as when the app already has a task under
        // it.
        shadowOf(again.get()).setIsTaskRoot(false);
        again.setup();
        // Three seconds covers the delay seen on the first launch, so a main-screen start would
        // have shown up by now.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(again.get().isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void eachTabLoadsWhenSelectedAndTradeSendsALoggedOutUserBackToTheFirst() {
        // Status 0 with no login; only the first tab's list loads at start, and the market list
        // stays empty until its tab is chosen.
        MainActivity main = main(0);
        await(() -> items(main, SubscriptionFragment.class, R.id.recyclerView_s) > 0);
        assertEquals(0, items(main, HangQingFragment.class, R.id.recyclerView_otc));

        select(main, R.id.navigation_hangqing);
        await(() -> items(main, HangQingFragment.class, R.id.recyclerView_otc) > 0);

        select(main, R.id.navigation_trade);
        // Trade needs a login, so the pager stays on page 0 and the login screen is started
        // instead.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void aLoggedInUsersTabsLoadTradeAssetsAndProfile() {
        // The login comes before main(1) builds the screen, so every tab loads for this account.
        logIn("demo@imo.example", "demo1234");
        MainActivity main = main(1);

        select(main, R.id.navigation_trade);
        await(() -> text(page(main, TradeFragment.class), R.id.txt_pay_currency_t).equals("BTC"));
        // The asset list is still empty after the trade tab loaded, which shows that each tab
        // loads only when chosen.
        assertEquals(0, items(main, AssetFragment.class, R.id.recyclerView_a));
        select(main, R.id.navigation_asset);
        await(() -> items(main, AssetFragment.class, R.id.recyclerView_a) > 0);
        select(main, R.id.navigation_mine);
        await(() -> text(page(main, MineFragment.class), R.id.txt_uid_mine).equals("UID:100001"));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager_main)).getCurrentItem());
    }

    @Test
    public void eachStartStatusSetsUpTheScreen() {
        // 0 without a login: the placeholder waits for the version check.
        MainActivity main = main(0);
        // The loading layout shows right after setup, before the version check answers.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_loading).getVisibility());
        await(() -> main.findViewById(R.id.layout_update_placeholder).getVisibility() == View.GONE);
        // 1, after login: no placeholder at all.
        assertEquals(View.GONE, main(1).findViewById(R.id.layout_update_placeholder).getVisibility());
        // 2: the login screen opens.
        main(2);
        // started skips any other screens started on the way to the login screen.
        assertNotNull(started(LoginActivity.class));
        // 3, after a language change: the Mine tab.
        assertEquals(4, ((ViewPager) main(3).findViewById(R.id.viewPager_main)).getCurrentItem());
        // 0 with a login: user info is fetched.
        logIn("demo@imo.example", "demo1234");
        main(0);
        // AppConstants.userInfoLoaded is a static flag that the app sets once the user info has
        // arrived.
        await(() -> AppConstants.userInfoLoaded);
        // 4: the red packet of r_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("status", 4).putExtra("r_id", "42");
        // r_id goes in as the string "42", and assertRedPacketOpened expects the page URL to end
        // with his_redpack_id=42.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertRedPacketOpened("42");
    }

    @Test
    public void maintenanceShowsTheMaintenanceLayout() {
        backend.setMaintenance(true);
        try {
            MainActivity main = main(0);
            await(() -> main.findViewById(R.id.layout_weihu).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, main.findViewById(R.id.layout_no_weihu).getVisibility());
        } finally {
            // The flag is cleared even when the await or the assertion fails.
            backend.setMaintenance(false);
        }
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogAndTheCurrentOneNone() {
        MainActivity current = main(0);
        await(() -> current.findViewById(R.id.layout_update_placeholder).getVisibility() == View.GONE);
        // On the version the app reports by default, no dialog appears once the placeholder is
        // gone.
        assertNull(ShadowDialog.getLatestDialog());

        // The installed app is 1.0.0 (version code 1); the backend has 1.1.0.
        Application app = RuntimeEnvironment.getApplication();
        // The change goes into the shadow's package info, which the app reads, and it only affects
        // screens built after it, so a second main(0) follows.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        main(0);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The title is the find_new_version text followed directly by the backend's version name.
        assertEquals(app.getString(R.string.find_new_version) + "1.1.0",
                ((TextView) update.findViewById(R.id.txt_title_dialog)).getText().toString());
    }

    @Test
    public void aFailedVersionCheckShowsTheRetryLayoutAndATapRetries() {
        // The backend is down before main(0), so the version check fails on start.
        backend.setDown(true);
        // Declared before the try so that the click after the finally block can still use it.
        MainActivity main;
        try {
            main = main(0);
            await(() -> main.findViewById(R.id.layout_net_error).getVisibility() == View.VISIBLE);
            assertEquals(main.getString(R.string.touch_again_for_load), text(main, R.id.txt_net_error));
        } finally {
            // Restored before the tap, so the retry reaches a working backend.
            backend.setDown(false);
        }
        click(main, R.id.layout_net_error);
        // Right after the tap, and before the retry answers, the text switches to
        // waiting_for_load.
        assertEquals(main.getString(R.string.waiting_for_load), text(main, R.id.txt_net_error));
        await(() -> main.findViewById(R.id.layout_net_error).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.layout_update_placeholder).getVisibility());
    }

    @Test
    public void anAccountWithoutPhoneIsAskedToBindItAndThenToSetThePayPassword() {
        // A new e-mail account has no phone, which is what triggers the bind-phone prompt.
        String email = newEmail();
        registerOnTheScreen(email);
        logIn(email, PASSWORD);
        main(1);
        await(() -> showing(R.string.dlg_bind_tel_msg) != null);

        // tap idles the main looper, so the screen started by the button and the next dialog are
        // both in place before the checks.
        tap(ShadowDialog.getLatestDialog(), R.id.btn_bind_dialog);
        assertNotNull(started(BindTelActivity.class));
        Dialog payPassword = showing(R.string.dlg_set_pay_pwd_msg);
        tap(payPassword, R.id.btn_set_dialog);
        assertNotNull(started(SetPayPwdActivity.class));
        // Tapping set closes the pay-password dialog as well as opening its screen.
        assertFalse(payPassword.isShowing());
    }

    @Test
    public void theEmailIsAskedForFirstAndAFullySetUpAccountIsAskedNothing() {
        // 13900000000 plus nanoTime mod 10^8 gives an 11-digit number; for example, a remainder of
        // 12345678 gives "86,13912345678", and substring(3) later removes "86,".
        String phone = "86," + (13900000000L + System.nanoTime() % 100000000L);
        registerOnTheScreen(phone);
        LoginActivity login = open(LoginActivity.class);
        // Switches the login form from e-mail to phone before the number is typed.
        click(login, R.id.layout_tel_login);
        type(login, R.id.edt_tel_login, phone.substring(3));
        type(login, R.id.edt_pwd_login, PASSWORD);
        click(login, R.id.btn_login);
        // A non-empty token means the login has completed.
        await(() -> !token().isEmpty());
        main(1);
        await(() -> showing(R.string.dlg_bind_email_msg) != null);
        tap(ShadowDialog.getLatestDialog(), R.id.btn_bind_dialog);
        assertNotNull(started(BindEmailActivity.class));

        logIn("demo@imo.example", "demo1234");
        // Clears ShadowDialog's record so that any latest dialog must come from the screen built
        // next.
        ShadowDialog.reset();
        main(1);
        await(() -> AppConstants.userInfoLoaded);
        // With the user info loaded and no dialog shown, the demo account got no prompt at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNotificationsOffThePromptOpensTheNotificationSettings() {
        main(0);
        assertNull(ShadowDialog.getLatestDialog());

        Context app = RuntimeEnvironment.getApplication();
        // The first main(0) showed no prompt while notifications were enabled; only screens built
        // after this change see them as off.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        main(0);
        Dialog prompt = showing(R.string.open_notice_permission_hint);
        tap(prompt, R.id.layout_confirm_dialog);
        // The prompt's confirm starts the app-notification settings for this package.
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void backOnceShowsTheToastAndTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = main(0);
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_exit), toast());
        // t0: the first press shows the toast; after 2000 ms the second press counts as a first
        // press again and shows the toast again; the third, at once, falls within two seconds and
        // exits.
        Thread.sleep(2000); // MainActivity reads the wall clock
        // Clears the recorded toasts, so the next toast() can only be the second press's toast.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_exit), toast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        // ShadowProcess records a kill of the app's own process id.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aRedPacketLinkAsksALoggedOutUserToLogInAndThenOpensThePage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("imowallet://redpack?r_id=42&inv=DEMO01"));
        link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, link).setup();
        Intent login = started(LoginActivity.class);
        // The login intent carries r_id inside its "bundle" extra, so the red packet survives the
        // login.
        assertEquals("42", login.getBundleExtra("bundle").getString("r_id"));

        // The login screen is built from that same intent, so it keeps the bundle.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        type(screen, R.id.edt_mail_login, "demo@imo.example");
        type(screen, R.id.edt_pwd_login, "demo1234");
        click(screen, R.id.btn_login);
        await(() -> !token().isEmpty());
        // The main screen is built from the intent that the login screen started, which carries
        // the red packet through to the page.
        ActivityController<MainActivity> running =
                Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        assertRedPacketOpened("42");

        // Logged in, a link that reaches the running main screen opens the page at once.
        running.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("imowallet://redpack?r_id=43"))).resume();
        assertRedPacketOpened("43");
    }

    // ---- helpers ----

    private static final String PASSWORD = "password1";

    /** Registers a new account through the register screen, by e-mail or by "86,number". */
    private static void registerOnTheScreen(String passport) {
        RegisterActivity screen = open(RegisterActivity.class);
        // A passport without "@" is taken to be a "86,number" phone.
        boolean phone = !passport.contains("@");
        if (phone) {
            click(screen, R.id.layout_tel_register);
        }
        type(screen, R.id.edt_nickname_register, "New");
        // The phone field takes only the number, so "86," is removed.
        type(screen, phone ? R.id.edt_tel_register : R.id.edt_mail_register, phone ? passport.substring(3) : passport);
        click(screen, phone ? R.id.txt_send_again_tel_register : R.id.txt_send_again_mail_register);
        // Sending the code makes the backend hold one for this passport; the wait lasts until it
        // has one.
        await(() -> backend.lastCode(passport) != null);
        type(screen, R.id.edt_code_register, backend.lastCode(passport));
        type(screen, R.id.edt_pwd_register, PASSWORD);
        type(screen, R.id.edt_pwd_again_register, PASSWORD);
        type(screen, R.id.edt_invite_register, "DEMO01");
        click(screen, R.id.btn_register);
        // The register screen finishes once the registration succeeds.
        await(screen::isFinishing);
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the work the click posted to the main thread before the caller reads any state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown dialog that shows this text, or null. */
    private static Dialog showing(int text) {
        String wanted = RuntimeEnvironment.getApplication().getString(text);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; shows searches each dialog's whole view tree.
            if (d.isShowing() && shows(d.getWindow().getDecorView(), wanted)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string exactly; a partial
     * match does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static MainActivity main(int status) {
        // The status extra selects the start branch; eachStartStatusSetsUpTheScreen covers 0 to 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("status", status);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps a tab of the bottom navigation. */
    private static void select(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        // Lets the tab's selection and loading posted to the main looper run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View page(MainActivity main, Class<? extends Fragment> tab) {
        // Returns the view of the first fragment of that class the manager holds; with none, it
        // throws an AssertionError naming the tab instead of returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int items(MainActivity main, Class<? extends Fragment> tab, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page(main, tab).findViewById(list)).getAdapter();
        // Before a tab loads, its list has no adapter, which counts as 0 items.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The next screen of that class the app started, skipping others; null if none. */
    private static Intent started(Class<?> screen) {
        // The loop ends when nextStarted returns null, so a class that was never started yields
        // null after the whole queue is used up.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The red-packet page opened over HTTPS with the stored token for that r_id. */
    private static void assertRedPacketOpened(String rId) {
        Intent page = started(FullScreenWebActivity.class);
        assertNotNull(page);
        String url = page.getBundleExtra("bundle").getString("url");
        // Passing the URL as the message shows it when the check fails.
        assertTrue(url, url.startsWith("https://") && url.contains("token=" + token())
                && url.endsWith("his_redpack_id=" + rId));
    }
}

/*
 * Robolectric tests that drive the IMO tab of the main screen against the test backend that
 * ImoTest provides. Most tests save a language, sign in or not, open the tab with openImoTab and
 * wait for rows or views. They then tap a widget and check the started intent's url, or check how
 * views change. Some tests skip the network and feed the fragment's success callbacks with
 * Gson-built HttpResult payloads from result and redPacket. One test swaps the RxJava io scheduler
 * for the trampoline, so resetSchedulers runs after every test to undo that.
 */
package com.welderia.imo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderia.imo.R;
import com.welderia.imo.activity.FullScreenWebActivity;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.activity.subscription.ImoTest;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.entity.RedPackageEntity;
import com.welderia.imo.fragment.home.SubscriptionFragment;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The IMO tab: projects, banners, the notice, calendar reminders and the red packet.
 */
public class SubscriptionFragmentTest extends ImoTest {
    /**
     * These are set by openImoTab, so each test calls it before using view, bannerUrl, tab or
     * list.
     */
    private MainActivity main;
    private SubscriptionFragment tab;
    private RecyclerView list;

    /**
     * Runs after each test, so a scheduler handler set in one test never makes requests run on the
     * calling thread in the next.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    /** Opens the main screen on its IMO tab and waits for the projects. */
    private void openImoTab() {
        main = openMain();
        // The tab is looked up inside main, so main must exist first; view() and the wait for the
        // list both depend on the fragment's view.
        tab = tab(main, SubscriptionFragment.class);
        list = awaitRows(tab.getView(), R.id.recyclerView_s);
    }

    private View view(int id) {
        // Searching the fragment's own view limits the lookup to this tab's widgets, not another
        // tab hosted by the same activity.
        return tab.getView().findViewById(id);
    }

    private static String text(View row, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String bannerUrl() {
        // Banners arrive after the tab opens, so the pager needs a page before its first image can
        // be clicked; callers sign in first, since a signed-out click starts LoginActivity
        // instead.
        await(() -> ((ViewPager) view(R.id.viewPager_s)).getChildCount() > 0);
        ViewPager pager = (ViewPager) view(R.id.viewPager_s);
        pager.getChildAt(0).findViewById(R.id.img_ad).performClick();
        return awaitStarted(WebActivity.class).getBundleExtra("bundle").getString("url");
    }

    @Test
    public void projectsAndBannersShowAndABannerOpensItsPage() {
        // The tests pair saved language 2 with en_us in the url, 4 with ja_jp and 1 with zh_cn.
        PreferenceStore.saveValue("LANGUAGE", 2);
        signIn("demo@imo.example", "demo1234");
        openImoTab();

        // Child views count only rows that are laid out, so the three rows of the first page all
        // fit on screen here.
        assertEquals(3, list.getChildCount());
        assertEquals("SELLING", text(row(list, "Welderia"), R.id.txt_status));
        assertEquals("Round 2", text(row(list, "Welderia"), R.id.txt_round));
        assertEquals("SOLD", text(row(list, "Arc"), R.id.txt_status));
        // This row's alarm icon is the one the reminder test clicks.
        assertEquals(View.VISIBLE, row(list, "Nova").findViewById(R.id.img_alarm).getVisibility());
        // The English banner, one page with one dot.
        await(() -> ((ViewGroup) view(R.id.layout_dot_s)).getChildCount() == 1);
        assertEquals(backend.url() + "doc/imo-notice?lang=en_us", bannerUrl());

        // Pull to refresh (the gesture shows the spinner, then calls the listener) loads page 1
        // again and stops the spinner.
        SwipeRefreshLayout srl = (SwipeRefreshLayout) view(R.id.srl_s);
        srl.setRefreshing(true);
        tab.onRefresh();
        // The spinner stopping means the reload's answer has come in; a count of 3 rather than 6
        // shows page 1 replaced the list instead of being appended.
        await(() -> !srl.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aBannerNeedsALoginAndAJapaneseOutLinkOpensThroughTheTab() {
        // Not signed in here, so the banner click starts the login screen rather than the web
        // page.
        PreferenceStore.saveValue("LANGUAGE", 4);
        openImoTab();
        await(() -> ((ViewPager) view(R.id.viewPager_s)).getChildCount() > 0);
        ((ViewPager) view(R.id.viewPager_s)).getChildAt(0).findViewById(R.id.img_ad).performClick();
        awaitStarted(LoginActivity.class);

        signIn("demo@imo.example", "demo1234");
        // bannerUrl clicks the banner again, and this time it gets through to the page.
        assertEquals(backend.url() + "doc/imo-notice?lang=ja_jp", bannerUrl());
    }

    @Test
    public void theNoticeOpensInTheCurrentLanguage() {
        PreferenceStore.saveValue("LANGUAGE", 1);
        openImoTab();
        // The notice stays hidden until it has loaded, so the click waits for it to be visible.
        await(() -> view(R.id.txt_attention_s).getVisibility() == View.VISIBLE);

        view(R.id.txt_attention_s).performClick();

        Intent web = awaitStarted(WebActivity.class);
        assertEquals(backend.url() + "doc/imo-notice?lang=zh_cn", web.getBundleExtra("bundle").getString("url"));
        follow(WebActivity.class, web);
    }

    @Test
    public void aFullPageAsksForTheNextAndAnEmptyPageEndsTheListOrShowsNoData() {
        // The handler is set only after the tab is open, so the first load still uses the normal
        // io scheduler and only later page requests run synchronously.
        openImoTab();
        // Requests run at once, so each answer is in when the main looper is idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Builds a JSON array of 20 projects with ids 100 to 119 and names P0 to P19. The comma is
        // skipped for i == 0 so the array stays valid, giving [{"id":100,...},{"id":101,...},...].
        StringBuilder rows = new StringBuilder("[");
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":").append(100 + i)
                    .append(",\"project_name\":\"P").append(i).append("\",\"status\":2}");
        }
        // Passed straight to the success callback as if the first page had answered with a full 20
        // rows.
        tab.IMOListSuccess("10", result(rows + "]"));
        // A layout pass gives the RecyclerView children before the scroll; the second pass binds
        // position 19, the last row, where a full page asks for the next.
        layout(list);
        list.scrollToPosition(19);
        layout(list);

        // The backend's page 2 is empty, so the 20 rows stay (page 1 again would add its 3).
        assertEquals(20, list.getAdapter().getItemCount());

        // An empty first page shows the empty view.
        tab.IMOListSuccess("10", result("[]"));
        // An empty first page swaps the list for the no-data layout, hiding the list completely.
        assertEquals(View.VISIBLE, view(R.id.layout_no_data_s).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Wraps the data in an HttpResult envelope with code 0. The anonymous TypeToken keeps the
     * generic List<IMOEntity> type, so Gson builds IMOEntity objects rather than maps.
     */
    private static HttpResult<List<IMOEntity>> result(String data) {
        return new Gson().fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}",
                new TypeToken<HttpResult<List<IMOEntity>>>() { }.getType());
    }

    @Test
    public void aReminderOnAFirstVisitIsWrittenOnceAfterTheCalendarPermission() {
        // The tab has never been hidden, so its onInvisible hook has not run yet.
        openImoTab();
        ImageView alarm = row(list, "Nova").findViewById(R.id.img_alarm);

        // The first click only asks for the calendar permissions; no insert intent is started yet,
        // as the null result shows.
        alarm.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(AppConstants.calendarPermissions.length, asked.requestedPermissions.length);
        assertNull(calendarEvent());
        // Granting in the shadow application lets later permission checks pass before the result
        // is delivered to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.calendarPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // After the grant, the reminder is an insert intent on Events.CONTENT_URI. Its description
        // joins name and round with no space ("NovaRound 1"), and its begin time comes from the
        // project start converted through transferRightTimeZone and getTimeStamp.
        Intent event = calendarEvent();
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getData());
        assertEquals(main.getString(R.string.imo_will_start_soon), event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("NovaRound 1", event.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertEquals(BasicHelper.getTimeStamp(BasicHelper.transferRightTimeZone("2099-01-01 00:00:00")),
                event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The icon switches to the light drawable, and the notice map stores 1 under key "2".
        assertEquals(R.mipmap.img_timing_light, shadowOf(alarm.getDrawable()).getCreatedFromResId());
        assertEquals(Integer.valueOf(1), PreferenceStore.getMap("NOTICE_STATUS_MAP", Integer.class).get("2"));

        // A second click on a reminder already written starts no new insert.
        alarm.performClick();
        assertNull(calendarEvent());
    }

    /** The calendar event the app asked the calendar to write since the last look, or null. */
    private static Intent calendarEvent() {
        // Each nextStarted call consumes an intent, so intents that are not inserts are dropped on
        // the way and later checks see only newer ones.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (Intent.ACTION_INSERT.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** The red-packet dialog once it shows. */
    private static Dialog awaitRedPacketDialog() {
        // The latest dialog is only taken once it is showing and holds the receive button, which
        // tells the red-packet dialog apart from any other dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_receive_dialog) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theRedPacketIconOpensTheRedPacketPageWithTheInviteCode() {
        // The static invite code outlives a single test, so it is cleared to make this test fill
        // it in again itself.
        AppConstants.inviteCode = null;
        PreferenceStore.saveValue("LANGUAGE", 4);
        signIn("demo@imo.example", "demo1234");
        openImoTab();
        // The page url carries the invite code, so the click waits for the user info as well as
        // the icon.
        await(() -> view(R.id.img_red_package).getVisibility() == View.VISIBLE && AppConstants.userInfoLoaded);

        view(R.id.img_red_package).performClick();
        Dialog dialog = awaitRedPacketDialog();
        assertEquals("You got a USDT red packet",
                ((TextView) dialog.findViewById(R.id.txt_content_dialog)).getText().toString());
        dialog.findViewById(R.id.btn_receive_dialog).performClick();

        Intent page = awaitStarted(FullScreenWebActivity.class);
        // This url uses lang=ja for saved language 4, unlike the ja_jp form of the document links,
        // and appends the session token and the invite code.
        assertEquals("https://redpacket.example/red/#/?token=" + token() + "&lang=ja&invite=DEMO01",
                page.getBundleExtra("bundle").getString("url"));
        // Receiving the packet also closes the dialog.
        assertFalse(dialog.isShowing());
        follow(FullScreenWebActivity.class, page);
    }

    @Test
    public void theRedPacketIconHidesWhenTheActivityIsClosedOrDisabled() {
        openImoTab();
        await(() -> view(R.id.img_red_package).getVisibility() == View.VISIBLE);

        // The icon shows only when is_open is true and is_disable is false. Open and disabled
        // hides it, open and enabled shows it, and closed hides it again.
        tab.RedPackageSuccess("77", redPacket("{\"is_open\":true,\"is_disable\":true,\"symbol\":\"USDT\"}"));
        assertEquals(View.GONE, view(R.id.img_red_package).getVisibility());
        tab.RedPackageSuccess("77", redPacket("{\"is_open\":true,\"is_disable\":false,\"symbol\":\"USDT\"}"));
        assertEquals(View.VISIBLE, view(R.id.img_red_package).getVisibility());
        tab.RedPackageSuccess("77", redPacket("{\"is_open\":false,\"is_disable\":false,\"symbol\":\"USDT\"}"));
        assertEquals(View.GONE, view(R.id.img_red_package).getVisibility());
        // The quiet check never opens the dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.btn_receive_dialog) == null);
    }

    /**
     * Same code-0 envelope as result, typed for a single RedPackageEntity.
     */
    private static HttpResult<RedPackageEntity> redPacket(String data) {
        return new Gson().fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}",
                new TypeToken<HttpResult<RedPackageEntity>>() { }.getType());
    }
}

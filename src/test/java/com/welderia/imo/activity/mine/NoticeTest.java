package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.welderia.imo.R;
import com.welderia.imo.activity.asset.TradeDetailActivity;
import com.welderia.imo.entity.RecordEntity;

import org.junit.Test;

/** J67a funds notices and J67b system notices, in the notice screen the Mine tab opens. */
public class NoticeTest extends DemoSendSupport {

    /** The list of the notice tab at this position. */
    private static RecyclerView list(NoticeActivity notices, int tab) {
        Fragment page = notices.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.recyclerView_il);
    }

    private static View dot(NoticeActivity notices, int tab) {
        TabLayout tabs = notices.findViewById(R.id.tabLayout_notice);
        return tabs.getTabAt(tab).getCustomView().findViewById(R.id.view_dot_notice);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_state)).getText().toString();
    }

    /** Whether the backend holds the first notice of a list as read. */
    private static boolean firstRead(String path) {
        JsonObject first = api(path, "page", 1).getAsJsonArray("data").get(0).getAsJsonObject();
        return first.get("is_read").getAsBoolean();
    }

    private static long requests(String path) {
        return backend.requests().stream().filter(r -> r.startsWith(path + " ")).count();
    }

    /**
     * J67a and J67b: a funds notice read opens its record, a system notice read opens its text;
     * each read clears its tab's unread dot while the other kind's dot follows its own count.
     */
    @Test
    public void noticesAreReadAndOpened() {
        String email = newAccount();
        sendUsdt(email, "1");
        NoticeActivity notices = fromMine(R.id.layout_notice_mine, NoticeActivity.class);
        assertEquals("Notices", text(notices, R.id.txt_title_bar));
        RecyclerView funds = list(notices, 0);
        await(() -> items(funds) == 1);
        assertEquals("Received 1 USDT", title(funds, 0));

        unthrottle();
        row(funds, 0).performClick();
        Intent record = awaitStarted(TradeDetailActivity.class);
        RecordEntity entity = record.getBundleExtra("bundle").getParcelable("entity");
        assertEquals("USDT", entity.getSymbol());
        follow(record);
        await(() -> dot(notices, 0).getVisibility() == View.GONE && dot(notices, 1).getVisibility() == View.VISIBLE);
        assertTrue(firstRead("v1/message/trans-list"));

        ((ViewPager) notices.findViewById(R.id.viewPager_notice)).setCurrentItem(1);
        RecyclerView system = list(notices, 1);
        await(() -> items(system) == 1);
        assertEquals("Welcome to IMO Wallet", title(system, 0));
        unthrottle();
        row(system, 0).performClick();
        SysNoticeDetailActivity detail = follow(started(SysNoticeDetailActivity.class));
        assertEquals("Your account " + email + " is ready.", text(detail, R.id.txt_content_snd));
        await(() -> dot(notices, 1).getVisibility() == View.GONE);
        assertTrue(firstRead("v1/message/sys-list"));
    }

    /**
     * A notice read already is not marked again, yet still opens; with no funds notices the list
     * shows its empty layout.
     */
    @Test
    public void aReadNoticeIsNotMarkedAgainAndNoNoticesShowEmpty() throws InterruptedException {
        newAccount();
        NoticeActivity notices = open(NoticeActivity.class);
        View empty = notices.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.layout_no_data_il);
        await(() -> empty.getVisibility() == View.VISIBLE);

        ((ViewPager) notices.findViewById(R.id.viewPager_notice)).setCurrentItem(1);
        RecyclerView system = list(notices, 1);
        await(() -> items(system) == 1);
        unthrottle();
        row(system, 0).performClick();
        started(SysNoticeDetailActivity.class);
        await(() -> firstRead("v1/message/sys-list"));
        long marked = requests("v1/message/sys-set-read");

        NoticeActivity again = open(NoticeActivity.class);
        ((ViewPager) again.findViewById(R.id.viewPager_notice)).setCurrentItem(1);
        RecyclerView reread = list(again, 1);
        await(() -> items(reread) == 1);
        unthrottle();
        row(reread, 0).performClick();
        started(SysNoticeDetailActivity.class);
        // What the app sends reaches the backend within a few milliseconds.
        Thread.sleep(300);
        assertEquals(marked, requests("v1/message/sys-set-read"));
    }
}

package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.adapter.mine.MyInvitationListAdapter;
import com.welderia.imo.entity.InvitationEntity;
import com.welderia.imo.helper.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

/** My team, a member's subscription records, my invite code and link, invite posters. */
public class InviteTest extends DemoSendSupport {

    private static String myInviteCode() {
        return api("v1/user/invite-code").getAsJsonObject("data").get("invite_code").getAsString();
    }

    /** Registers a new account that was invited with this code; its e-mail. */
    private static String invitee(String code, String nickname) {
        String email = newEmail();
        api("v1/auth/register-captcha", "passport", email);
        api("v1/auth/register", "passport", email, "password", PASSWORD, "captcha_code", backend.lastCode(email),
                "invite_code", code, "nickname", nickname);
        return email;
    }

    /** The account gets 10 USDT from the demo account and subscribes 100 WLD with them. */
    private static void subscribe(String email) {
        signIn(email, PASSWORD);
        api("v1/user/set-paycode", "pay_code", PAY_PASSWORD);
        sendUsdt(email, "10");
        assertEquals(0, api("v1/imo/buy", "item_id", 1, "amount", "100", "pay_cid", 3,
                "pay_code", PAY_PASSWORD).get("code").getAsInt());
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Opens the main screen, waits for my profile, and taps the invite row of the Mine tab. */
    private static ShareActivity2 openInvite() {
        MainActivity main = open(MainActivity.class);
        await(() -> AppConstants.userInfoLoaded);
        while (nextStarted() != null) {
            // Drops what the main screen started on its own.
        }
        unthrottle();
        click(main, R.id.layout_invite_mine);
        return follow(started(ShareActivity2.class));
    }

    /** The invite screen's Save opens the poster screen. */
    private static ShareActivity openPosters() {
        click(openInvite(), R.id.txt_save_s2);
        return follow(started(ShareActivity.class));
    }

    /**
     * 21 members in my team, paged 20 and 1, the total in the title; a member's own
     * team with its total; the subscription records of the member (level 1 rates) and of the
     * member's invitee (level 2 rates).
     */
    @Test
    public void myTeamAndItsSubscriptionRecords() {
        String me = newAccount();
        String code = myInviteCode();
        for (int i = 1; i <= 20; i++) {
            invitee(code, "member" + i);
        }
        String alice = invitee(code, "Alice");
        signIn(alice, PASSWORD);
        String bob = invitee(myInviteCode(), "Bob");
        subscribe(alice);
        subscribe(bob);
        signIn(me, PASSWORD);

        MyTeamActivity team = fromMine(R.id.layout_team_mine, MyTeamActivity.class);
        RecyclerView members = team.findViewById(R.id.recyclerView_mt);
        await(() -> items(members) == 20);
        assertEquals("My team (21)", text(team, R.id.txt_title_bar));
        team.onLoadMoreRequested();
        await(() -> items(members) == 21);
        assertEquals("Alice", rowText(members, 0, R.id.txt_nickname));
        assertEquals(View.GONE, row(members, 0).findViewById(R.id.txt_imo_record).getVisibility());

        unthrottle();
        row(members, 0).performClick();
        MyTeamSecondActivity second = follow(started(MyTeamSecondActivity.class));
        RecyclerView invited = second.findViewById(R.id.recyclerView_mt);
        assertEquals("Alice", text(second, R.id.txt_nickname_mt));
        await(() -> items(invited) == 1);
        assertEquals("Invitation records (1)", text(second, R.id.txt_record_count_mt));
        assertEquals("Bob", rowText(invited, 0, R.id.txt_nickname));

        unthrottle();
        click(second, R.id.txt_imo_record_mt);
        InvitationRecordActivity aliceRecords = follow(started(InvitationRecordActivity.class));
        assertEquals("Alice's subscription records", text(aliceRecords, R.id.txt_title_bar));
        RecyclerView records = aliceRecords.findViewById(R.id.recyclerView_mt);
        await(() -> items(records) == 1);
        assertEquals("WLD", rowText(records, 0, R.id.txt_currency));
        assertEquals("USDT", rowText(records, 0, R.id.txt_trans_currency));
        assertEquals("5.0", rowText(records, 0, R.id.txt_my_frozen_amount));

        row(invited, 0).findViewById(R.id.txt_imo_record).performClick();
        InvitationRecordActivity bobRecords = follow(started(InvitationRecordActivity.class));
        RecyclerView bobList = bobRecords.findViewById(R.id.recyclerView_mt);
        await(() -> items(bobList) == 1);
        assertEquals("3.0", rowText(bobList, 0, R.id.txt_my_frozen_amount));
    }

    /** An empty team shows the empty layout with a total of 0; so do a member's empty records. */
    @Test
    public void anEmptyTeamAndEmptyRecordsShowTheEmptyLayout() {
        String me = newAccount();
        String carol = invitee(myInviteCode(), "Carol");
        signIn(carol, PASSWORD);
        MyTeamActivity team = open(MyTeamActivity.class);
        View empty = team.findViewById(R.id.layout_no_data_mt);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("My team (0)", text(team, R.id.txt_title_bar));

        signIn(me, PASSWORD);
        MyTeamActivity mine = open(MyTeamActivity.class);
        RecyclerView members = mine.findViewById(R.id.recyclerView_mt);
        await(() -> items(members) == 1);
        unthrottle();
        row(members, 0).performClick();
        MyTeamSecondActivity second = follow(started(MyTeamSecondActivity.class));
        await(() -> second.findViewById(R.id.layout_no_data_mt).getVisibility() == View.VISIBLE);
        assertEquals("Invitation records (0)", text(second, R.id.txt_record_count_mt));
        unthrottle();
        click(second, R.id.txt_imo_record_mt);
        InvitationRecordActivity records = follow(started(InvitationRecordActivity.class));
        await(() -> records.findViewById(R.id.layout_no_data_mt).getVisibility() == View.VISIBLE);
    }

    /** The first-level list adapter nothing uses yet binds a member to its own row layout. */
    @Test
    public void theOtherTeamAdapterBindsItsRow() {
        MyTeamActivity team = open(MyTeamActivity.class);
        RecyclerView list = team.findViewById(R.id.recyclerView_mt);
        MyInvitationListAdapter adapter = new MyInvitationListAdapter();
        list.setAdapter(adapter);
        InvitationEntity member = new Gson().fromJson("{\"uid\":7,\"nickname\":\"Dora\",\"created_at\":\"2024-01-01 00:00:00\"}",
                InvitationEntity.class);
        adapter.setNewData(Collections.singletonList(member));
        assertEquals("Dora", rowText(list, 0, R.id.txt_nickname));
        assertTrue(rowText(list, 0, R.id.txt_time).matches("\\d{4}-\\d{2}-\\d{2} .*"));
    }

    /**
     * My invite code and its QR code are shown; the code is copied and the link shared
     * through the system chooser.
     */
    @Test
    public void myInviteCodeIsShownCopiedAndShared() {
        newAccount();
        String code = myInviteCode();
        ShareActivity2 invite = openInvite();
        assertEquals(code, text(invite, R.id.txt_invite_code_s2));
        ImageView qr = invite.findViewById(R.id.img_qr_s2);
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        click(invite, R.id.txt_copy_s2);
        assertEquals(code, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        click(invite, R.id.txt_share_s2);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("IMO Wallet download:" + backend.url() + "invite?code=" + code, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Without a cached code: the Mine tab asks for it first, then opens the invite screen. */
    @Test
    public void theCodeIsFetchedWhenNotKnown() {
        newAccount();
        String code = myInviteCode();
        MainActivity main = open(MainActivity.class);
        await(() -> AppConstants.userInfoLoaded);
        AppConstants.inviteCode = null;
        AppConstants.inviteUrl = null;
        while (nextStarted() != null) {
            // Drops what the main screen started on its own.
        }
        unthrottle();
        click(main, R.id.layout_invite_mine);
        await(() -> code.equals(AppConstants.inviteCode));
        assertEquals(code, text(follow(started(ShareActivity2.class)), R.id.txt_invite_code_s2));
    }

    /**
     * The invite screen's Save opens the poster screen, which shows the code and copies the
     * link; the poster list, the second poster picked and saved to the gallery.
     */
    @Test
    public void aPosterIsSavedToTheGallery() {
        newAccount();
        String code = myInviteCode();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareActivity share = openPosters();
        assertEquals("Invitation code: " + code, text(share, R.id.txt_code_s));
        click(share, R.id.btn_copy_url_s);
        assertEquals(backend.url() + "invite?code=" + code, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // The poster list may answer after the loading dialog has gone: until then the tap does nothing.
        await(() -> {
            click(share, R.id.btn_share_s);
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shown.findViewById(R.id.recyclerView_dialog) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView posters = dialog.findViewById(R.id.recyclerView_dialog);
        assertTrue(items(posters) > 1);
        unthrottle();
        row(posters, 1).performClick();
        assertEquals(1, ShareActivity.dialogSelection);

        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                string(R.string.app_name));
        int before = gallery.exists() ? gallery.list().length : 0;
        dialog.findViewById(R.id.btn_download_dialog).performClick();
        await(() -> string(R.string.qr_save_ok).equals(toast()));
        assertEquals(before + 1, gallery.list().length);
        assertTrue(backend.requests().stream().anyMatch(r -> r.startsWith("v1/user/invite-poster ") && r.contains("\"p\":\"1\"")));
    }
}

package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welderia.imo.R;
import com.welderia.imo.helper.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** Help tips and feedback with pictures. */
public class HelpFeedbackTest extends MineSupport {

    /** The feedback the backend received with this title. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> feedbackTitled(String title) throws Exception {
        Field storeField = backend.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(backend);
        Field feedback = store.getClass().getDeclaredField("feedback");
        feedback.setAccessible(true);
        return ((List<Map<String, Object>>) feedback.get(store)).stream()
                .filter(f -> title.equals(f.get("title"))).collect(Collectors.toList());
    }

    private static int tips(HelpActivity help) {
        return ((RecyclerView) help.findViewById(R.id.recyclerView_h)).getAdapter().getItemCount();
    }

    /** Pulls the list down, as the user does to refresh it, and waits for the answer. */
    private static void pull(HelpActivity help) {
        SwipeRefreshLayout srl = help.findViewById(R.id.srl_h);
        srl.setRefreshing(true);
        help.onRefresh();
        await(() -> !srl.isRefreshing());
    }

    /** The page the help screen asked for last. */
    private static int page(HelpActivity help) {
        try {
            Field page = HelpActivity.class.getDeclaredField("page");
            page.setAccessible(true);
            return page.getInt(help);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the add tile and picks a picture from the album; waits for its upload. */
    private static void addPicture(FeedbackActivity feedback, int countAfter) throws Exception {
        RecyclerView pictures = feedback.findViewById(R.id.recyclerView_f);
        row(pictures, pictures.getAdapter().getItemCount() - 1).findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_photo_album).performClick();
        pickPicture(feedback);
        await(() -> text(feedback, R.id.txt_count_f).equals(String.valueOf(countAfter)));
    }

    /** Taps the add tile and takes a photo with the camera app; waits for its upload. */
    private static void takePhoto(FeedbackActivity feedback, int countAfter) throws Exception {
        RecyclerView pictures = feedback.findViewById(R.id.recyclerView_f);
        row(pictures, pictures.getAdapter().getItemCount() - 1).findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_take_photo).performClick();
        Intent camera = startedAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes the photo to the file the provider lent it (path "pictures").
        assertEquals("pictures", output.getPathSegments().get(0));
        File photo = new File(feedback.getExternalFilesDir(null),
                output.getPath().substring("/pictures/".length()));
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> text(feedback, R.id.txt_count_f).equals(String.valueOf(countAfter)));
    }

    /** The help tips of the first page, question and answer. */
    @Test
    public void helpTipsAreShown() {
        logIn("demo@imo.example", "demo1234");
        HelpActivity help = fromMine(R.id.layout_help_mine, HelpActivity.class);
        await(() -> tips(help) == 4);
        View first = row(help.findViewById(R.id.recyclerView_h), 0);
        assertEquals("How do I receive coins?", ((TextView) first.findViewById(R.id.txt_question)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.txt_answer)).getText().toString().startsWith("Open Assets"));
        assertEquals(View.GONE, help.findViewById(R.id.layout_no_data_h).getVisibility());
    }

    /**
     * A failed first page shows the empty layout and a pull loads it; an empty next page leaves the
     * list as it was, and a pull replaces the list rather than adding to it.
     */
    @Test
    public void helpPagesFailEndAndRefresh() {
        PreferenceStore.saveValue("TOKEN", "broken\ntoken");
        HelpActivity help = open(HelpActivity.class);
        View empty = help.findViewById(R.id.layout_no_data_h);
        await(() -> empty.getVisibility() == View.VISIBLE);

        PreferenceStore.saveValue("TOKEN", "");
        pull(help);
        assertEquals(4, tips(help));
        assertEquals(View.GONE, empty.getVisibility());

        help.onLoadMoreRequested();
        assertEquals(2, page(help));
        await(() -> page(help) == 1);
        assertEquals(4, tips(help));
        pull(help);
        assertEquals(4, tips(help));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** Feedback with a title, text, a picture and an e-mail, after the mistake of no title. */
    @Test
    public void feedbackIsSentWithAPicture() throws Exception {
        String email = newAccount();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HelpActivity help = fromMine(R.id.layout_help_mine, HelpActivity.class);
        click(help, R.id.img_right_bar);
        FeedbackActivity feedback = follow(started(FeedbackActivity.class));
        String title = "Cannot see my coins " + email;
        type(feedback, R.id.edt_desc_f, "The asset list stays empty.");
        type(feedback, R.id.edt_email_f, email);
        addPicture(feedback, 1);

        click(feedback, R.id.btn_feedback);
        assertEquals(string(R.string.input_title), toast());
        assertFalse(loading(feedback));

        type(feedback, R.id.edt_title_f, title);
        click(feedback, R.id.btn_feedback);
        await(feedback::isFinishing);
        assertEquals(string(R.string.feedback_suc), toast());
        Map<String, Object> sent = feedbackTitled(title).get(0);
        assertEquals("The asset list stays empty.", sent.get("content"));
        assertEquals(email, sent.get("email"));
        assertTrue(((String) sent.get("images")).startsWith(backend.url()));
    }

    /** A picture deleted after a refused send is not sent with the next one. */
    @Test
    public void aPictureDeletedAfterARefusedSendIsLeftOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        addPicture(feedback, 1);
        String title = "No picture " + System.nanoTime();
        type(feedback, R.id.edt_title_f, title);
        type(feedback, R.id.edt_desc_f, "Sent without it.");
        type(feedback, R.id.edt_email_f, "not-an-address");
        click(feedback, R.id.btn_feedback);
        assertEquals(string(R.string.warn_mail), toast());

        row(feedback.findViewById(R.id.recyclerView_f), 0).findViewById(R.id.iv_del).performClick();
        type(feedback, R.id.edt_email_f, "");
        click(feedback, R.id.btn_feedback);
        await(feedback::isFinishing);
        assertEquals("", feedbackTitled(title).get(0).get("images"));
    }

    /**
     * Five pictures at most, from the camera or the album, the rest sent comma-joined after one is deleted; an empty text and a
     * wrong e-mail stop the send.
     */
    @Test
    public void feedbackTakesFivePicturesAndChecksTextAndEmail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        RecyclerView pictures = feedback.findViewById(R.id.recyclerView_f);
        takePhoto(feedback, 1);
        for (int i = 2; i <= 5; i++) {
            addPicture(feedback, i);
        }
        assertEquals(5, rowCount(pictures));
        assertEquals(View.VISIBLE, row(pictures, 4).findViewById(R.id.iv_del).getVisibility());
        row(pictures, 0).findViewById(R.id.iv_del).performClick();
        assertEquals("4", text(feedback, R.id.txt_count_f));
        assertEquals(5, rowCount(pictures));
        assertEquals(View.INVISIBLE, row(pictures, 4).findViewById(R.id.iv_del).getVisibility());

        String title = "Pictures " + System.nanoTime();
        type(feedback, R.id.edt_title_f, title);
        click(feedback, R.id.btn_feedback);
        assertEquals(string(R.string.feedback_desc_hint), toast());
        type(feedback, R.id.edt_desc_f, "Four pictures.");
        type(feedback, R.id.edt_email_f, "not-an-address");
        click(feedback, R.id.btn_feedback);
        assertEquals(string(R.string.warn_mail), toast());
        assertTrue(feedbackTitled(title).isEmpty());

        type(feedback, R.id.edt_email_f, "");
        click(feedback, R.id.btn_feedback);
        await(feedback::isFinishing);
        Map<String, Object> sent = feedbackTitled(title).get(0);
        String[] urls = ((String) sent.get("images")).split(",");
        assertEquals(4, urls.length);
        assertEquals("", sent.get("email"));
    }
}

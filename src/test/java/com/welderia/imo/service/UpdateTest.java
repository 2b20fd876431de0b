/*
 * Drives the in-app update flow from the main screen's version check. Before each test the
 * installed version code is set to 1, so the backend's 1.1.0 counts as newer. Each test waits for
 * the update dialog and presses its button. Depending on which links the backend offers, the
 * button starts DownloadService with an HTTPS package URL and shows a progress dialog, opens the
 * download page, or only shows a failure toast. DownloadService runs synchronously through
 * Robolectric's intent-service controller, and the main looper is then idled so the queued dialog
 * updates land before the assertions. Both tests that change the backend's links restore them in a
 * finally block.
 */
package com.welderia.imo.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update dialog's button downloads the new version over HTTPS with DownloadService,
 * the progress dialog follows it, and the package installer is offered the file.
 */
public class UpdateTest extends AppTest {

    /**
     * The application of the current Robolectric run, set again before each test.
     */
    private Application app;

    /** The installed app is 1.0.0 (version code 1); the backend has 1.1.0. */
    @Before
    public void installAnOlderVersion() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Changing Robolectric's package info sets the versionCode the app sees for itself; 1
        // stands for the installed 1.0.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        // Drains started activities, so each test's nextStarted sees only what its own steps
        // started.
        while (nextStarted() != null) {
            // Drops what an earlier screen started.
        }
    }

    @Test
    public void theUpdateButtonDownloadsThePackageAndOffersItToTheInstaller() throws Exception {
        Dialog notice = updateNotice();
        // performClick runs the button's listener at once on the test thread.
        notice.findViewById(R.id.btn_update_dialog).performClick();

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.progressbar_dialog));
        // Robolectric only records the started service and does not run it, which is why it is
        // handled by hand below.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        String url = download.getStringExtra("url");
        // The local HTTPS server listens on a changing port, so only the scheme, host and file
        // path are checked.
        assertTrue(url, url.startsWith("https://127.0.0.1:") && url.endsWith("/files/imo-1.1.0.apk"));

        // create and handleIntent run the download on the test thread; idling the main looper then
        // runs the work queued there, such as the progress updates.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressbar_dialog)).getProgress());
        assertFalse(progress.isShowing());
        // The file takes the URL's last segment as its name and sits at the root of external
        // storage; its bytes must equal a fresh fetch of the same URL.
        File apk = new File(Environment.getExternalStorageDirectory(), "imo-1.1.0.apk");
        assertArrayEquals(served(url), Files.readAllBytes(apk.toPath()));

        Intent chooser = nextStarted();
        // The installer is reached through a chooser that wraps a VIEW intent for the package MIME
        // type.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent install = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI comes from the app's FileProvider under its external path, and the read
        // grant lets the chosen installer open it.
        assertEquals(Uri.parse("content://com.welderia.imo.fileprovider/external/imo-1.1.0.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void withNoPackageAndNoPageTheButtonOnlySaysSo() {
        // With neither link offered, the button has nothing to open; the finally block restores
        // both links even if the dialog never appears.
        backend.setUpdateLinks(false, false);
        try {
            Dialog notice = updateNotice();
            notice.findViewById(R.id.btn_update_dialog).performClick();
        } finally {
            backend.setUpdateLinks(true, true);
        }
        assertEquals(app.getString(R.string.get_update_address_failed), toast());
        // No service and no activity is started: the toast is the only effect.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(nextStarted());
    }

    /**
     * Without a package the button opens the download page; a package that is gone writes nothing,
     * and the progress dialog closes with a message.
     */
    @Test
    public void theDownloadPageOpensWithoutAPackageAndAMissingPackageWritesNothingAndSaysSo() {
        backend.setUpdateLinks(false, true);
        try {
            updateNotice().findViewById(R.id.btn_update_dialog).performClick();
        } finally {
            backend.setUpdateLinks(true, true);
        }
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page address is the backend's base URL followed by download.
        assertEquals(Uri.parse(backend.url() + "download"), page.getData());
        assertNull(shadowOf(app).getNextStartedService());

        updateNotice().findViewById(R.id.btn_update_dialog).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Intent download = shadowOf(app).getNextStartedService();
        // Pointing at a version the backend does not serve makes the download fail after the
        // service has already started.
        String missing = download.getStringExtra("url").replace("imo-1.1.0.apk", "imo-9.9.9.apk");
        Robolectric.buildIntentService(DownloadService.class, download.putExtra("url", missing)).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed download leaves no file, keeps the bar at 0, closes the progress dialog and
        // shows update_download_failed, and the installer is not offered.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "imo-9.9.9.apk").exists());
        assertEquals(0, ((ProgressBar) progress.findViewById(R.id.progressbar_dialog)).getProgress());
        assertFalse(progress.isShowing());
        assertEquals(app.getString(R.string.update_download_failed), toast());
        assertNull(nextStarted());
    }

    /** Opens the main screen and waits for the update dialog the version check shows. */
    private Dialog updateNotice() {
        // Remembered so the wait below ends only on a dialog shown after this point, not on one
        // left by an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        Intent intent = new Intent(app, MainActivity.class).putExtra("status", 0);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The title is the find_new_version text joined directly to the version name.
        assertEquals(app.getString(R.string.find_new_version) + "1.1.0",
                ((TextView) notice.findViewById(R.id.txt_title_dialog)).getText().toString());
        return notice;
    }

    /** The bytes the backend serves at a URL. */
    private static byte[] served(String url) throws Exception {
        // Fetches the URL directly with java.net.URL, outside the app, to get the bytes to compare
        // against.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}

package com.welderia.imo.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welderia.imo.AppTest;
import com.welderia.imo.R;
import com.welderia.imo.activity.asset.SendMoneyActivity;
import com.welderia.imo.activity.mine.AddressEditActivity;
import com.welderia.imo.callback.ImoApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * A QR code scanned with the camera fills the send screen and the address editor. The
 * camera is Robolectric's; the test shows it a frame and the app's own decoder reads it.
 */
@Config(shadows = ScanTest.Device.class)
public class ScanTest extends AppTest {

    /** The device's back camera: the last one opened, or busy (held by another app). */
    @Implements(Camera.class)
    public static class Device extends ShadowCamera {
        static boolean busy;
        static Camera opened;

        @Implementation
        protected static Camera open() {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            opened = ShadowCamera.open(0);
            return opened;
        }
    }

    @Before
    public void grantCamera() {
        Device.busy = false;
        Device.opened = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void freeCamera() {
        Device.busy = false;
    }

    @Test
    public void aPaymentCodeSeenByTheCameraFillsTheSendScreen() {
        SendMoneyActivity send = openSend(2);

        click(send, R.id.img_right_bar);
        scan(send, "ethereum:0xDeF456?amount=1.5&memo=rent");

        assertEquals("0xDeF456", text(send, R.id.edt_addr_sm));
        assertEquals("1.5", text(send, R.id.edt_currency_sm));
        assertEquals("rent", text(send, R.id.edt_note_sm));
    }

    /**
     * The scanner's picture button opens the album; a picture without a code says so and the
     * scanner stays, a picture of a payment code, decoded off the UI thread, fills the send screen.
     */
    @Test
    public void aPaymentCodeInAPictureFillsTheSendScreen() throws Exception {
        SendMoneyActivity send = openSend(2);
        click(send, R.id.img_right_bar);
        Intent started = shadowOf(send).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();

        pick(capture, null);
        await(() -> capture.getString(R.string.analysis_failed).equals(toast()));
        assertFalse(capture.isFinishing());

        pick(capture, "ethereum:0xAbC789?amount=0.5&memo=lunch");
        // The picture is decoded off the UI thread, which gets the result afterwards.
        assertFalse(capture.isFinishing());
        await(capture::isFinishing);
        shadowOf(send).receiveResult(started, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0xAbC789", text(send, R.id.edt_addr_sm));
        assertEquals("0.5", text(send, R.id.edt_currency_sm));
        assertEquals("lunch", text(send, R.id.edt_note_sm));
    }

    /** Taps the scanner's picture button and picks a white picture with the code, if any, in the album. */
    private static void pick(CaptureActivity capture, String code) throws Exception {
        click(capture, R.id.img_right_bar);
        ShadowActivity.IntentForResult album = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        BitMatrix dark = code == null ? new BitMatrix(300) : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setRGB(x, y, dark.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("album", ".png", capture.getCacheDir());
        ImageIO.write(picture, "png", file);
        shadowOf(capture).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aCodeSeenByTheCameraFillsTheAddressEditor() {
        AddressEditActivity edit = open(AddressEditActivity.class);
        click(edit, R.id.layout_add_ae);
        click(edit, R.id.img_scan_ae);
        scan(edit, "bitcoin:1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        assertEquals("1BoatSLRHtKNngkdXEeobR76b53LETtpyT", text(edit, R.id.edt_address_ae));
    }

    /**
     * The send screen reads a scanned "chain:address?amount=..&memo=..&destinationTag=.." code:
     * a bare address, a chain and address, an empty amount, and a memo that wins over a tag.
     */
    @Test
    public void theSendScreenReadsEachPartOfAScannedCode() {
        SendMoneyActivity send = openSend(4);

        scanned(send, "0xBare");
        assertEquals("0xBare", text(send, R.id.edt_addr_sm));
        scanned(send, "ethereum:0xPlain");
        assertEquals("0xPlain", text(send, R.id.edt_addr_sm));
        scanned(send, "ethereum:0xQuery?amount=2&memo=");
        assertEquals("0xQuery", text(send, R.id.edt_addr_sm));
        assertEquals("2", text(send, R.id.edt_currency_sm));
        assertEquals("", text(send, R.id.edt_note_sm));
        scanned(send, "eos:imoaccount?amount=&memo=order-7&destinationTag=42");
        assertEquals("imoaccount", text(send, R.id.edt_addr_sm));
        assertEquals("2", text(send, R.id.edt_currency_sm));
        assertEquals("order-7", text(send, R.id.edt_note_sm));
        scanned(send, "xrp:rIMO?destinationTag=42");
        assertEquals("42", text(send, R.id.edt_note_sm));
    }

    /** The user taps the scan icon and the scanner answers with the code. */
    private static void scanned(SendMoneyActivity send, String code) {
        click(send, R.id.img_right_bar);
        Intent started = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(started, Activity.RESULT_OK, new Intent(started).putExtra("codedContent", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera held by another app: the editor says so; the scanner, when it cannot open it, too. */
    @Test
    public void aCameraThatCannotBeUsedShowsItsMessage() {
        AddressEditActivity edit = open(AddressEditActivity.class);
        click(edit, R.id.layout_add_ae);
        Device.busy = true;
        click(edit, R.id.img_scan_ae);
        assertEquals(edit.getString(R.string.open_camera_permission), toast());
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        // The camera is taken between the editor's check and the scanner's start.
        Device.busy = false;
        click(edit, R.id.img_scan_ae);
        Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        Device.busy = true;
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(capture.getString(R.string.msg_camera_framework_bug), shadowOf(error).getMessage());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        assertEquals("", text(edit, R.id.edt_address_ae));
    }

    /**
     * Follows the screen to the scanner, shows the camera an empty frame (the scanner asks for
     * another) and then one with the code, and hands the scanner's result back.
     */
    private static void scan(Activity screen, String code) {
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        capture.surfaceCreated(preview.getHolder());
        ShadowCamera camera = shadowOf(Device.opened);
        assertTrue(camera.isPreviewing());

        Camera.Size size = Device.opened.getParameters().getPreviewSize();
        Rect frame = capture.getCameraManager().getFramingRectInPreview();
        // The camera sends frames as long as the preview runs; the scanner takes one when it asks.
        camera.invokePreviewCallback(nv21(size.width, size.height, null));
        byte[] withCode = nv21(size.width, size.height, qr(code, frame));
        await(() -> {
            camera.invokePreviewCallback(withCode);
            return capture.isFinishing();
        });

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An upright (portrait) picture as wide as the preview is high, white, with the code drawn in
     * the scan frame; null gives a white picture.
     */
    private static boolean[][] qr(String code, Rect frame) {
        try {
            int side = Math.min(frame.width(), frame.height());
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
            boolean[][] dark = new boolean[frame.bottom + 1][frame.right + 1];
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    dark[frame.top + y][frame.left + x] = m.get(x, y);
                }
            }
            return dark;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The NV21 bytes of a landscape camera frame that shows the upright picture once turned a
     * quarter clockwise, as the preview is.
     */
    private static byte[] nv21(int width, int height, boolean[][] upright) {
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 0xEB);
        Arrays.fill(data, width * height, data.length, (byte) 128);
        if (upright != null) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int row = x, col = height - 1 - y;
                    if (row < upright.length && col < upright[row].length && upright[row][col]) {
                        data[x + y * width] = 0x10;
                    }
                }
            }
        }
        return data;
    }

    /** Logs the demo account in and opens the send screen of this coin. */
    private static SendMoneyActivity openSend(int cid) {
        logIn("demo@imo.example", "demo1234");
        Bundle coin = new Bundle();
        coin.putParcelable("entity", ok(api("14", ImoApi::assetItem, "cid", cid)));
        return open(SendMoneyActivity.class, coin);
    }
}

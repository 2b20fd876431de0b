/*
 * Tests the OTC order detail through a full trade between the demo buyer and the merchant seller.
 * Orders are placed and marked paid with the shared steps, and each role logs in again before
 * opening the order from the list of unfinished orders. Cancel and release confirmations go
 * through a dialog whose checkbox must be ticked first; an unticked confirm only shows a warning
 * toast. A release, by pay password or by fingerprint, finishes the order, and the demo user's
 * USDT balance is read before and after to check the coins arrived.
 */
package com.welderia.imo.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OTCDetailActivityTest extends TradeSteps {

    /** Demo's available USDT, from the published-adverts page of the trade tab. */
    private static BigDecimal demoUsdt() {
        // Logs in as demo every time it is called, so calling it switches the signed-in user.
        MainActivity main = tradeTab("demo@imo.example", "demo1234");
        androidx.fragment.app.Fragment published = otcPage(main, 2);
        await(() -> !text(published.getView(), R.id.txt_use).isEmpty());
        // Keeps only digits and dots, so the number parses even with words or a unit around it in
        // the label.
        return new BigDecimal(text(published.getView(), R.id.txt_use).replaceAll("[^0-9.]", ""));
    }

    @Test
    public void myOrdersListTheNewOrderUnderNotFinishedAndOpenIt() {
        OTCDetailActivity placed = placeBuyOrder("100");
        String number = text(placed, R.id.txt_order_num_od);

        OTCDetailActivity detail = myOrder("demo@imo.example", "demo1234", number);
        assertEquals(detail.getString(R.string.not_pay), text(detail, R.id.txt_status_od));
    }

    @Test
    public void theBuyerUploadsAReceiptAndMarksTheOrderPaid() {
        OTCDetailActivity detail = placeBuyOrder("100");
        // The paid button stays off until a receipt image has been uploaded.
        assertFalse(detail.findViewById(R.id.btn_right_od).isEnabled());
        pickPicture(detail, () -> tapSlowly(detail, R.id.img_otc_od));
        await(() -> detail.findViewById(R.id.btn_right_od).isEnabled());

        tapSlowly(detail, R.id.btn_right_od);
        // Confirming in the dialog marks the order paid; the status then changes to the
        // not-yet-released text.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm_dialog));
        await(() -> detail.getString(R.string.not_fangbi).equals(text(detail, R.id.txt_status_od)));
        assertEquals(detail.getString(R.string.pay_suc), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void theBuyerCancelsAnUnpaidOrderOnlyWithTheBoxTicked() {
        OTCDetailActivity detail = placeBuyOrder("100");
        tapSlowly(detail, R.id.btn_left_od);
        Dialog cancel = ShadowDialog.getLatestDialog();
        // Its "confirm cancel order" button is layout_cancel_dialog.
        tap(cancel.findViewById(R.id.layout_cancel_dialog));
        // Without the box ticked, the confirm shows a warning and leaves both the dialog and the
        // screen open.
        assertEquals(detail.getString(R.string.cancel_order_warn), toast());
        assertTrue(cancel.isShowing());
        assertFalse(detail.isFinishing());

        // Ticking the box first lets the same confirm button cancel the order and close the screen
        // with a result.
        tap(cancel.findViewById(R.id.layout_check_dialog));
        tap(cancel.findViewById(R.id.layout_cancel_dialog));
        await(detail::isFinishing);
        assertEquals(detail.getString(R.string.cancel_trade_suc), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void theSellerReleasesWithThePayPasswordAndTheBuyerGetsTheCoins() {
        // The balance is read before the order because the order and release change what it shows.
        BigDecimal before = demoUsdt();
        String number = text(paidBuyOrder("100"), R.id.txt_order_num_od);

        // The merchant logs in again, since paidBuyOrder leaves the demo user signed in.
        OTCDetailActivity detail = myOrder("merchant@imo.example", "merchant1234", number);
        tapSlowly(detail, R.id.btn_right_od);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.layout_confirm_dialog));
        // As with cancelling, an unticked confirm is refused with a warning before the pay
        // password is asked for.
        assertEquals(detail.getString(R.string.confirm_fb_warn), toast());
        tap(confirm.findViewById(R.id.layout_check_dialog));
        tap(confirm.findViewById(R.id.layout_confirm_dialog));
        // The merchant's pay password; after it is typed, the release request finishes the order.
        pay("654321");
        await(() -> detail.getString(R.string.finished).equals(text(detail, R.id.txt_status_od)));
        assertEquals(String.format(detail.getString(R.string.release_s), "USDT"), toast());

        // compareTo ignores scale, so 100.00 and 100 compare equal where equals would not. A
        // result of 0 means the balance rose by exactly 100.
        assertEquals(0, before.add(new BigDecimal(100)).compareTo(demoUsdt()));
    }

    /** With fingerprint pay on, the seller releases with a recognised fingerprint and the pay password kept sealed. */
    @Test
    public void theSellerReleasesByFingerprint() {
        String number = text(paidBuyOrder("100"), R.id.txt_order_num_od);
        // The merchant is signed in first, so fingerprint pay is turned on while that account is
        // logged in.
        tradeTab("merchant@imo.example", "merchant1234");
        fingerprintPayOn("654321");

        OTCDetailActivity detail = myOrder("merchant@imo.example", "merchant1234", number);
        tapSlowly(detail, R.id.btn_right_od);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.layout_check_dialog));
        tap(confirm.findViewById(R.id.layout_confirm_dialog));
        recogniseFingerprint(detail.getSupportFragmentManager());
        await(() -> detail.getString(R.string.finished).equals(text(detail, R.id.txt_status_od)));
    }

    @Test
    public void theCounterpartyIsCalledItsQrShownAndTheReceiptViewed() {
        OTCDetailActivity detail = paidBuyOrder("100");
        // The call permission is granted up front, so the tap goes straight to the confirm dialog
        // and then starts the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapSlowly(detail, R.id.img_call_od);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm_dialog));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9012345678", dial.getDataString());

        tapSlowly(detail, R.id.img_qr_alipay_od);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("Merchant merchant@alipay.example",
                ((TextView) qr.findViewById(R.id.txt_user_dialog)).getText().toString());

        qr.dismiss();
        tapSlowly(detail, R.id.img_otc_od);
        ImageViewerActivity viewer = await(ImageViewerActivity.class);
        // The receipt image address opened in the viewer is on the test backend.
        assertTrue(viewer.getIntent().getStringExtra("url").startsWith(backend.url()));
        View page = viewer.findViewById(R.id.viewPager);
        assertNotNull(page);
    }
}

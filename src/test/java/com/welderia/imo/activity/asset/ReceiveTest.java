/*
 * Checks the receive screen reached from the asset tab's Receive button: the shown address and
 * tag, the QR code built from them, the amount dialog, and the copy and save buttons. qr reads the
 * QR image's pixels and decodes them with ZXing, so the tests compare the code's actual text.
 * receive waits for that image before returning, and setAmount drives the amount dialog and hands
 * it back so a test can see whether it stayed open. List position n maps to address(account, n +
 * 1): position 3 is EOS with address 4.
 */
package com.welderia.imo.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welderia.imo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

public class ReceiveTest extends AssetSteps {

    /** The text of the QR code the screen shows. */
    private static String qr(ReceiveMoneyAddrActivity screen) throws Exception {
        // The cast requires the ImageView's drawable to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_qr_rma)).getDrawable()).getBitmap();
        // One ARGB int per pixel, row by row, which is the layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells the reader the image holds only the code, so it does not search for
        // it inside a larger picture.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Asset tab, Receive, then the coin at the position of the list of coins. */
    private static ReceiveMoneyAddrActivity receive(int position) {
        ReceiveMoneyAddrActivity screen = pickCoin(R.id.layout_receive_a, position, ReceiveMoneyAddrActivity.class);
        // The image may not be set yet when the screen comes up, and qr would fail on a null
        // drawable, hence the wait.
        await(() -> ((ImageView) screen.findViewById(R.id.img_qr_rma)).getDrawable() != null);
        return screen;
    }

    /** Opens the amount dialog and confirms the amount. */
    private static Dialog setAmount(ReceiveMoneyAddrActivity screen, String amount) {
        click(screen, R.id.txt_set_rma);
        // The dialog is found by its amount field.
        Dialog dialog = dialogWith(R.id.edt_currency_dialog);
        ((EditText) dialog.findViewById(R.id.edt_currency_dialog)).setText(amount);
        dialog.findViewById(R.id.layout_confirm_dialog).performClick();
        // Returned so a test can check that a refused amount leaves the dialog open.
        return dialog;
    }

    @Test
    public void myAddressAndItsQrCode_withTheAmountSet_copiedAndSaved() throws Exception {
        Account account = newAccount(false);
        logIn(account);
        String address = address(account, 4);

        // EOS shows a tag, and its QR text carries that same tag both as memo and as
        // destinationTag.
        ReceiveMoneyAddrActivity eos = receive(3);
        assertEquals(address, text(eos, R.id.txt_addr_rma));
        assertEquals(View.VISIBLE, eos.findViewById(R.id.layout_tag_rma).getVisibility());
        String tag = text(eos, R.id.txt_tag_rma);
        assertEquals("eos:" + address + "?memo=" + tag + "&destinationTag=" + tag, qr(eos));

        setAmount(eos, "2.5");
        // A set amount goes first among the query parameters, before memo.
        assertEquals("eos:" + address + "?amount=2.5&memo=" + tag + "&destinationTag=" + tag, qr(eos));
        // 2.5 EOS shown as 2.00 USDM means the backend prices EOS at 0.8 USDM.
        assertTrue(text(eos, R.id.txt_receive_money_rma).contains("2.5EOS ≈ 2.00 USDM"));

        click(eos, R.id.img_copy_rma);
        assertEquals(address, ((ClipboardManager) eos.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        click(eos, R.id.img_copy_tag_rma);
        assertEquals(tag, ((ClipboardManager) eos.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // Saving writes to external storage, so the permission is granted before the click;
        // exactly one file is expected in the Pictures folder named after the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(eos, R.id.txt_save_rma);
        await(() -> eos.getString(R.string.qr_save_ok).equals(toast()));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                eos.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void anAmountOfZeroIsRefused_andTheCodeStaysWithoutAmount() throws Exception {
        Account account = newAccount(false);
        logIn(account);
        ReceiveMoneyAddrActivity eth = receive(1);

        // Zero gets its own hint, set_receive_money_hint_0, unlike an empty amount.
        Dialog dialog = setAmount(eth, "0");
        assertEquals(eth.getString(R.string.set_receive_money_hint_0), toast());
        assertTrue(dialog.isShowing());
        // The refused amount leaves the QR text with no query part.
        assertEquals("ethereum:" + address(account, 2), qr(eth));
    }

    @Test
    public void theAmountAndItsDollarValueFollowEachOther_andAnEmptyAmountIsRefused() throws Exception {
        Account account = newAccount(false);
        logIn(account);
        ReceiveMoneyAddrActivity eth = receive(1);
        // ETH has no tag, so the tag row is hidden.
        assertEquals(View.GONE, eth.findViewById(R.id.layout_tag_rma).getVisibility());

        click(eth, R.id.txt_set_rma);
        Dialog dialog = dialogWith(R.id.edt_currency_dialog);
        EditText amount = dialog.findViewById(R.id.edt_currency_dialog);
        EditText cash = dialog.findViewById(R.id.edt_cash_dialog);
        amount.setText("2");
        // The two fields convert both ways at 3000 USDM per ETH: 2 ETH is 6000.00, and 1500 USDM
        // back is 0.5 ETH.
        assertEquals("6000.00", cash.getText().toString());
        cash.setText("1500");
        assertEquals("0.5", amount.getText().toString());
        amount.setText("");
        // Clearing the amount clears the dollar value too; confirming then gives the plain
        // set_receive_money_hint.
        assertEquals("", cash.getText().toString());
        dialog.findViewById(R.id.layout_confirm_dialog).performClick();
        assertEquals(eth.getString(R.string.set_receive_money_hint), toast());
        assertTrue(dialog.isShowing());

        amount.setText("0.5");
        dialog.findViewById(R.id.layout_confirm_dialog).performClick();
        assertEquals("ethereum:" + address(account, 2) + "?amount=0.5", qr(eth));
    }
}

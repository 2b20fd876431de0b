/*
 * Renders text as a QR code bitmap with ZXing. createQrCode fixes the options: UTF-8, error
 * correction H, margin 2, black on white. createQrCodeWithHints turns the encoded bit matrix into
 * ARGB pixels of the requested size. Empty content, negative sizes and encoding failures yield
 * null.
 */
package com.welderia.imo.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
    public static Bitmap createQrCode(String content, int widthPix, int heightPix) {
        return createQrCodeWithHints(content,widthPix,heightPix,"UTF-8","H",
                "2",Color.BLACK,Color.WHITE);
    }

    public static Bitmap createQrCodeWithHints(String content, int widthPix, int heightPix,
                                          String character_set, String error_correction, String margin,
                                          int color_black, int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Zero sizes pass this check.
        if (widthPix < 0 || heightPix < 0) {
            return null;
        }
        try {
            // Empty option strings are left out, so the writer's own defaults apply to them.
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);
            // Pixels are laid out row by row, so cell (x, y) goes to index y * widthPix + x, the
            // order setPixels reads with stride widthPix. Example: with width 200, cell (5, 2)
            // lands at index 405.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    boolean isBlack = matrix.get(x, y);
                    if (isBlack) {
                        pixels[y * widthPix + x] = color_black;
                    } else {
                        pixels[y * widthPix + x] = color_white;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Decodes a 1D barcode, QR code or Data Matrix code from an image file on its own thread, then
 * reports the outcome through the callback. The image is first measured, then loaded down-sampled
 * to about 400 px tall, then handed to ZXing's MultiFormatReader with a fixed set of hints. Both
 * callbacks run on this worker thread.
 */
package com.welderia.imo.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welderia.imo.zxing.decode.BitmapLuminanceSource;
import com.welderia.imo.zxing.decode.DecodeCallback;

import java.util.Hashtable;
import java.util.Vector;

public class QrDecodeThread extends Thread {
  private String filePath;
  private DecodeCallback callback;
  private Bitmap bitmap;

  public QrDecodeThread(String filePath, DecodeCallback callback) {
    this.filePath = filePath;
    this.callback = callback;
  }

  @Override public void run() {
    super.run();
    // With an empty path or a null callback, the thread ends without calling anything.
    if (!TextUtils.isEmpty(filePath) && callback != null) {
      BitmapFactory.Options ops = new BitmapFactory.Options();
      ops.inJustDecodeBounds = true;
      // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight; the bitmap it
      // returns is null.
      bitmap = BitmapFactory.decodeFile(filePath, ops);
      ops.inJustDecodeBounds = false;
      // For example, a 1600 px tall image gives 4, so it is loaded about 400 px tall; images under
      // 400 px give 0, which becomes 1 to load them at full size.
      int sampleSize = (int) (ops.outHeight / 400.0f);
      ops.inSampleSize = sampleSize > 0 ? sampleSize : 1;
      bitmap = BitmapFactory.decodeFile(filePath, ops);
      MultiFormatReader reader = new MultiFormatReader();
      Hashtable hints = new Hashtable(2);
      Vector formats = new Vector();
      // formats was just created, so this branch always runs, and the hint always lists the 1D, QR
      // and Data Matrix formats.
      if (formats.isEmpty()) {
        formats = new Vector();
        formats.addAll(QrCodeFormats.oneDFormats);
        formats.addAll(QrCodeFormats.qrCodeFormats);
        formats.addAll(QrCodeFormats.dataMatrixFormats);
      }
      hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
      hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
      hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
      // PURE_BARCODE tells ZXing the image holds only the code, and TRY_HARDER spends more time
      // searching for it.
      hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
      reader.setHints(hints);
      Result result = null;
      try {
        result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))));
      } catch (Exception e) {
        // A failed decode, including ZXing's NotFoundException, leaves result null and leads to
        // onDecodeFailed.
        e.printStackTrace();
      }
      if (result != null) {
        callback.onDecodeSuccess(result);
      } else {
        callback.onDecodeFailed();
      }
    }
  }
}

package com.welderia.imo.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.welderia.imo.activity.scan.CaptureActivity;
import com.welderia.imo.helper.QrCodeFormats;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes the scan screen's preview frames, one at a time, through its handler.
 * Message codes, shared with CaptureActivityHandler: 1 asks to decode a frame (obj the NV21
 * bytes, arg1 and arg2 its width and height) and 5 ends the thread; the answer to the screen's
 * handler is 3 with the Result, or 2 when the frame holds no code.
 */
public class DecodeThread extends Thread {

    private static final int DECODE = 1;
    private static final int DECODE_FAILED = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int QUIT = 5;

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * Looks for the one-dimensional, QR and Data Matrix formats; the callback hears of the points
     * found on the way.
     */
    public DecodeThread(CaptureActivity activity, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        Collection<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        formats.addAll(QrCodeFormats.oneDFormats);
        formats.addAll(QrCodeFormats.qrCodeFormats);
        formats.addAll(QrCodeFormats.dataMatrixFormats);
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * The handler on this thread; waits until the thread has made it.
     */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private static final class DecodeHandler extends Handler {

        private final CaptureActivity activity;
        private final MultiFormatReader multiFormatReader;
        private boolean running = true;

        DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
            this.activity = activity;
            multiFormatReader = new MultiFormatReader();
            multiFormatReader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (!running) {
                return;
            }
            switch (message.what) {
                case DECODE:
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case QUIT:
                    running = false;
                    Looper.myLooper().quit();
                    break;
            }
        }

        /**
         * Decodes the scan frame's part of a landscape preview frame and tells the screen's
         * handler the outcome.
         */
        private void decode(byte[] data, int width, int height) {
            // The preview shows turned a quarter clockwise; turn the luminance plane the same way,
            // so the crop matches the scan frame on the screen.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            Result rawResult = null;
            PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotated, height, width);
            if (source != null) {
                try {
                    rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException re) {
                    // no code in this frame
                } finally {
                    multiFormatReader.reset();
                }
            }
            Handler captureHandler = activity.getCaptureHandler();
            if (captureHandler != null) {
                if (rawResult != null) {
                    Message.obtain(captureHandler, DECODE_SUCCEEDED, rawResult).sendToTarget();
                } else {
                    Message.obtain(captureHandler, DECODE_FAILED).sendToTarget();
                }
            }
        }
    }
}

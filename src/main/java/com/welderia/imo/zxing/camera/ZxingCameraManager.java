package com.welderia.imo.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.welderia.imo.activity.scan.CaptureActivity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.zxing.config.ZxingConfig;

import java.io.IOException;
import java.util.List;

/**
 * Drives the back camera for the scan screen: opens it onto the preview surface, runs the preview
 * with a focus cycle, hands single preview frames to a handler, and crops a frame to the scan
 * frame for decoding. The screen is portrait, so the preview is turned a quarter clockwise; the
 * frames still arrive in the camera's landscape orientation.
 */
@SuppressWarnings("deprecation")
public class ZxingCameraManager {

    /**
     * Pause between two focus runs while the preview is showing.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final ZxingConfig config;
    /**
     * Screen size in px, portrait.
     */
    private final Point screenResolution;
    /**
     * Preview size in px as the camera delivers frames, landscape.
     */
    private Point cameraResolution;
    private Camera camera;
    private boolean previewing;
    private boolean useAutoFocus;
    private int frameWidth;
    private int frameHeight;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private Handler previewHandler;
    private int previewMessage;
    private final Handler focusHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends the next frame to the handler of the last requestPreviewFrame, once: arg1 and arg2 are
     * the frame's width and height, obj its NV21 bytes.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler != null && cameraResolution != null) {
                handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Runnable autoFocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing && useAutoFocus) {
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (RuntimeException e) {
                    // The driver refused this run; the next one is tried after the pause.
                    focusHandler.postDelayed(this, AUTO_FOCUS_INTERVAL_MS);
                }
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusHandler.postDelayed(autoFocusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    };

    public ZxingCameraManager(Context context, ZxingConfig config) {
        this.config = config;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Sets the scan frame's size in px. The frame is centred across the screen, and its top is
     * CaptureActivity.hintOffsetDp below the top of the screen.
     */
    public synchronized void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera and shows its preview on the surface: picks the preview size closest
     * in shape to the screen, the auto focus mode where there is one, and the light as the config
     * says.
     *
     * @throws IOException when there is no back camera or the surface cannot take the preview
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No back-facing camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);

        Camera.Parameters parameters = theCamera.getParameters();
        Point previewSize = findPreviewSize(parameters);
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        useAutoFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (useAutoFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        String flashMode = config.isEnabled() ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        theCamera.setParameters(parameters);
        theCamera.setDisplayOrientation(90);

        Camera.Size size = theCamera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        framingRectInPreview = null;
    }

    /**
     * The supported preview size whose long/short ratio is nearest the screen's, the larger one
     * on a tie; the current size when the camera lists none.
     */
    private Point findPreviewSize(Camera.Parameters parameters) {
        Camera.Size current = parameters.getPreviewSize();
        Point best = new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return best;
        }
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.min(screenResolution.x, screenResolution.y);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.x * best.y)) {
                bestDiff = diff;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }

    /**
     * Releases the camera; a later openDriver opens it again.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Starts the preview on the surface, and the focus cycle with it.
     */
    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            if (useAutoFocus) {
                autoFocusTask.run();
            }
        }
    }

    /**
     * Stops the focus cycle and the preview; a requested frame is no longer delivered.
     */
    public synchronized void stopPreview() {
        focusHandler.removeCallbacks(autoFocusTask);
        if (camera != null && previewing) {
            if (useAutoFocus) {
                camera.cancelAutoFocus();
            }
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        previewHandler = null;
    }

    /**
     * Asks for the next preview frame; it goes to the handler as a message of the given what.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The scan frame in screen px, or null before setFrameSize.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (frameWidth <= 0 || frameHeight <= 0) {
                return null;
            }
            int left = (screenResolution.x - frameWidth) / 2;
            int top = BasicHelper.dip2px(CaptureActivity.hintOffsetDp);
            Rect rect = new Rect(left, top, left + frameWidth, top + frameHeight);
            // A frame larger than the screen is cut to it, so the crop fits the preview frame.
            rect.intersect(0, 0, screenResolution.x, screenResolution.y);
            framingRect = rect;
        }
        return framingRect;
    }

    /**
     * The scan frame in the px of a preview frame turned upright (portrait), or null while the
     * camera is closed.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null || cameraResolution == null) {
                return null;
            }
            // Turned upright, the preview is cameraResolution.y wide and cameraResolution.x high.
            int previewWidth = cameraResolution.y;
            int previewHeight = cameraResolution.x;
            framingRectInPreview = new Rect(
                    frame.left * previewWidth / screenResolution.x,
                    frame.top * previewHeight / screenResolution.y,
                    frame.right * previewWidth / screenResolution.x,
                    frame.bottom * previewHeight / screenResolution.y);
        }
        return framingRectInPreview;
    }

    /**
     * The luminance of the scan frame's part of an upright preview frame of the given size, or
     * null while the camera is closed.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}

package com.welderia.imo.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.welderia.imo.zxing.camera.ZxingCameraManager;
import com.welderia.imo.zxing.config.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over the camera preview and draws the scan frame: the config's mask outside it, a thin
 * border with corner marks, and the points the decoder is finding inside it.
 */
public final class ViewfinderView extends View {

    private static final int MAX_RESULT_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ZxingCameraManager cameraManager;
    private ZxingConfig zxingConfig;
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCameraManager(ZxingCameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public void setZxingConfig(ZxingConfig zxingConfig) {
        this.zxingConfig = zxingConfig;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        if (zxingConfig != null && zxingConfig.getColor() != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(getContext(), zxingConfig.getColor()));
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, width, height, paint);
        }

        // The border, then a mark 16dp long and 3dp thick at each corner.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(density);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        int length = (int) (16 * density);
        int thick = (int) (3 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        // The points are in the px of the frame's part of the preview; scale them to the screen.
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        if (previewFrame != null && previewFrame.width() > 0 && previewFrame.height() > 0) {
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            paint.setColor(Color.YELLOW);
            float radius = 3 * density;
            synchronized (this) {
                for (ResultPoint point : possibleResultPoints) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, radius, paint);
                }
            }
        }
    }

    /**
     * Clears the marked points and draws the frame anew, for a new round of scanning.
     */
    public void drawViewfinder() {
        synchronized (this) {
            possibleResultPoints = new ArrayList<>();
        }
        invalidate();
    }

    /**
     * Marks a point the decoder found; called on the decoding thread. Only the last 20 are kept.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        postInvalidate();
    }
}

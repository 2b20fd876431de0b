package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AVLoadingIndicatorView library (com.wang.avi, not served by any registry): a
 * view that shows a spinning arc while loading. show() makes it visible and starts the spin,
 * hide() stops it and removes the view from the layout (GONE), as the library's do. Only the
 * members the app uses are here; the layout sets it up with plain android: attributes.
 */
public class AVLoadingIndicatorView extends View {
    /**
     * One full turn takes this long.
     */
    private static final long TURN_MILLIS = 1000;
    private static final float SWEEP_DEGREES = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running;
    private long startTime;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    /**
     * Makes the view visible and starts the spin.
     */
    public void show() {
        setVisibility(VISIBLE);
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * Stops the spin and hides the view (GONE).
     */
    public void hide() {
        running = false;
        setVisibility(GONE);
    }

    /**
     * Whether show() was called more recently than hide().
     */
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 10f);
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float start = 360f * (elapsed % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(bounds, start, SWEEP_DEGREES, false, paint);
        if (running && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}

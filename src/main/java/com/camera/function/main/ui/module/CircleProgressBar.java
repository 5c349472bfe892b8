/*
 * Draws a full ring as the track and a red arc over it whose sweep follows the progress.
 * setProgress clamps the value to 0..MAX and then invalidates, so onDraw always sweeps between 0
 * and 360 degrees.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording ring around the shutter: it fills clockwise from the top as the recording timer
 * ticks. One tick is 100 ms, and a long-press recording ends at 11 s, so the ring is full at 110.
 */
public class CircleProgressBar extends View {
    static final int MAX = 110;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp converted to pixels, for example 8 px at density 2.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFFFF3B30);
    }

    public void setProgress(int progress) {
        // Clamps out-of-range values, so 150 becomes 110 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the stroke stays inside the view bounds instead of being
        // clipped.
        float inset = trackPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, trackPaint);
        // A start angle of -90 is the top; the sweep is proportional, so progress 55 draws 180
        // degrees.
        canvas.drawArc(oval, -90f, 360f * progress / MAX, false, progressPaint);
    }
}

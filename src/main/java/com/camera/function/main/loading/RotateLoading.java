/*
 * Draws two opposite 100-degree arcs inside the view and turns them by 10 degrees on every frame.
 * Each onDraw schedules the next one, so the animation loop lives entirely in drawing. start and
 * stop only flip the flag and ask for a redraw.
 */
package com.camera.function.main.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner: two arcs that turn while started. Nothing is drawn while it is stopped.
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int angle;
    private boolean started;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp, converted to pixels with the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        // The arcs are inset by the full stroke width so the round-capped stroke, half of which
        // lies outside the arc's path, stays inside the view.
        float inset = paint.getStrokeWidth();
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcBounds, angle, 100, false, paint);
        canvas.drawArc(arcBounds, angle + 180, 100, false, paint);
        // Keeps the angle in 0..359; for example 350 becomes 0 rather than 360.
        angle = (angle + 10) % 360;
        // The next frame is asked for only while started, so after stop the loop ends with the
        // first draw that returns early.
        postInvalidateOnAnimation();
    }
}

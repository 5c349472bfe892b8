/*
 * A runnable on the main looper invalidates the view and reposts itself every 500 ms. onDraw reads
 * preference_grid from the default shared preferences each time. When the value matches, it draws
 * two vertical and two horizontal lines at the thirds; otherwise it draws nothing. The loop starts
 * on attach and stops on detach.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay drawn over the preview: the 3x3 grid while preference_grid is
 * "preference_grid_3x3". It redraws itself every half second while attached, so a grid switched in
 * the more menu shows without a call; the camera screen drops the pending redraw when it pauses.
 */
public class CanvasView extends View {
    static final long REFRESH_MS = 500L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, REFRESH_MS);
        }
    };
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent white, one dp wide.
        gridPaint.setColor(0x99FFFFFF);
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback is removed before posting, so attaching again never leaves two copies of
        // the loop running.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String grid = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("preference_grid", "preference_grid_none");
        if (!grid.equals("preference_grid_3x3")) {
            return;
        }
        for (int i = 1; i < 3; i++) {
            // For example, in a 1080 px wide view the vertical lines fall at x 360 and 720.
            canvas.drawLine(getWidth() * i / 3f, 0, getWidth() * i / 3f, getHeight(), gridPaint);
            canvas.drawLine(0, getHeight() * i / 3f, getWidth(), getHeight() * i / 3f, gridPaint);
        }
    }
}

/*
 * Replaces SeekBar's own drawing with a gradient line and a white circle, both sized from the view
 * height. The position and touch handling still come from SeekBar. Progress changes reach the
 * custom listener through a wrapping OnSeekBarChangeListener.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The colour-temperature slider of food mode: a seek bar drawn as a cool-to-warm track with a round
 * thumb, reporting each change to its {@link OnProgressChangedListener}.
 */
public class ColorTemperatureSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorTemperatureSeekBar(Context context) {
        this(context, null);
    }

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        // Passing null removes the listener; the wrapper forwards only progress changes and
        // ignores the start and stop of tracking.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Everything scales with height: an 80 px tall bar gives a thumb radius of 20 and a track
        // stroke of 10.
        float radius = getHeight() / 4f;
        // The ends are inset by the radius so the thumb circle stays inside the view at 0 and at
        // max.
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() / 2f;
        trackPaint.setStrokeWidth(radius / 2);
        // A new gradient is built on each draw because its end points depend on the current width
        // and padding.
        trackPaint.setShader(new LinearGradient(left, 0, right, 0, 0xFF4FC3F7, 0xFFFF9800, Shader.TileMode.CLAMP));
        canvas.drawLine(left, y, right, y, trackPaint);
        // The thumb is placed linearly, for example progress 50 of 100 between 20 and 220 gives x
        // = 120; a max of 0 pins it to the left end instead of dividing by zero.
        float x = getMax() > 0 ? left + (right - left) * getProgress() / getMax() : left;
        canvas.drawCircle(x, y, radius, thumbPaint);
    }
}

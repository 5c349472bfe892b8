/*
 * Draws a value from 0 to 100 as a thick reached line, the percentage text right after it, and a
 * thin unreached line for the rest; setProgress clamps the value and redraws.
 */
package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress line with its percentage written where the reached part ends:
 * reached line, "NN%", unreached line.
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max = 100;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFFFFC107);
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(0xFFCCCCCC);
        unreachedPaint.setStrokeWidth(1.5f * density);
        textPaint.setColor(0xFFFFC107);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Kept within 0..max, so 120 shows as 100% and -5 as 0%.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One and a half text heights plus padding, enough for the text centred on the line.
        int height = Math.round(textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        // The text and a gap on each side are taken out of the length first. With width 300, text
        // size 30 (so the gap is 10) and text width 30, 50% gives 0 + 250 * 50 / 100 = 125, the
        // text at 135 and the unreached line from 175.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * progress / max;
        if (progress > 0) {
            canvas.drawLine(left, y, reachedEnd, y, reachedPaint);
        }
        // Ascent is negative, so subtracting half of descent plus ascent centres the text on the
        // line.
        canvas.drawText(text, reachedEnd + gap, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // At 100% the unreached part starts at the right edge and isn't drawn.
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, y, right, y, unreachedPaint);
        }
    }
}

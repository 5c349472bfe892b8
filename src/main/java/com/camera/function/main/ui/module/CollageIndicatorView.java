/*
 * Draws a grid of columns by rows cells over the whole view. Cells before shotCount are shaded,
 * and the cell at shotCount gets the highlighted outline. Both setters invalidate, so a change in
 * layout or count redraws at once.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The collage grid over the preview: the cells of the chosen layout, the ones already shot shaded
 * and the next one outlined.
 */
public class CollageIndicatorView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint();
    private final Paint nextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both start at 1, and setGrid keeps them at least 1, so onDraw never divides by zero.
     */
    private int columns = 1;
    private int rows = 1;
    private int shotCount;

    public CollageIndicatorView(Context context) {
        this(context, null);
    }

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(0xCCFFFFFF);
        filledPaint.setColor(0x99000000);
        nextPaint.setStyle(Paint.Style.STROKE);
        nextPaint.setStrokeWidth(3 * density);
        nextPaint.setColor(0xFFFFC107);
    }

    /** The layout's cells: columns across, rows down. */
    public void setGrid(int columns, int rows) {
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        invalidate();
    }

    /** How many cells are shot; they fill row by row. */
    public void setCollageFlag(int shotCount) {
        // Not clamped: a count at or beyond the cell total shades every cell and outlines none as
        // next, and a negative count shades none and outlines none as next.
        this.shotCount = shotCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) columns;
        float cellHeight = getHeight() / (float) rows;
        // Index order runs row by row: in a 2x2 grid, i = 3 gives column 3 % 2 = 1 and row 3 / 2 =
        // 1.
        for (int i = 0; i < columns * rows; i++) {
            float left = (i % columns) * cellWidth;
            float top = (i / columns) * cellHeight;
            if (i < shotCount) {
                // The shading is drawn before the outline, so the border stays visible on top.
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, filledPaint);
            }
            // For example, with 4 cells and shotCount 2, cells 0 and 1 are shaded and cell 2
            // carries the highlighted outline.
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, i == shotCount ? nextPaint : linePaint);
        }
    }
}

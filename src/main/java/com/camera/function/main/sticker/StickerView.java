/*
 * Each sticker pairs a bitmap with a matrix from bitmap space to view space; drawing, hit tests,
 * handles and export all go through that matrix. Touch handling is a small state machine.
 * ACTION_DOWN picks delete, SCALE on the bottom-right handle, MOVE on a hit sticker, or NONE.
 * ACTION_MOVE applies the change from the last point, and any other action ends the gesture. The
 * bank is drawn in list order, so later stickers lie on top, and hit tests walk it backwards to
 * pick the topmost.
 */
package com.camera.function.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers laid over the preview. An added sticker is centred and selected; the selected one has
 * a frame with a delete handle at its top-left corner and a scale-and-turn handle at its
 * bottom-right corner, and a drag inside it moves it. A touch on no sticker clears the selection
 * and goes on to the preview. When the last sticker is deleted, or all are removed, the
 * {@link OnDismissListener} is told.
 */
public class StickerView extends View {

    public interface OnDismissListener {
        void onDismiss();
    }

    /** One sticker: its bitmap and where it is drawn. */
    public static final class Sticker {
        public final Bitmap bitmap;
        public final Matrix matrix = new Matrix();

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** The sticker's corners in view coordinates: left-top, right-top, right-bottom, left-bottom. */
        float[] corners() {
            // Pairs 0,1 and 4,5 are the corners the delete and scale handles sit on.
            float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
            matrix.mapPoints(points);
            return points;
        }

        /**
         * Maps the point back into bitmap space and tests it against the bitmap's rectangle, so
         * turned and scaled stickers are hit exactly. A matrix that can't be inverted hits
         * nothing.
         */
        boolean contains(float x, float y) {
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) {
                return false;
            }
            float[] point = {x, y};
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
        }
    }

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE = 2;

    private final List<Sticker> bank = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Handle radius is 12 dp in pixels; touches count within 1.5 times this.
     */
    private final float handleRadius;
    private OnDismissListener dismissListener;
    private Sticker selected;
    /**
     * Set on ACTION_DOWN and cleared by any action other than DOWN or MOVE.
     */
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFFFFFFFF);
        handlePaint.setColor(0xFFFFFFFF);
    }

    public void setOnDeleteSticker(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Returns the live list itself; changes made through it show on the next draw.
     */
    public List<Sticker> getBank() {
        return bank;
    }

    /** Adds a sticker a third of the view's width wide in the middle, and selects it. */
    public void addSticker(Bitmap bitmap) {
        Sticker sticker = new Sticker(bitmap);
        // Before layout the view has no size, so a space three times the bitmap is assumed and the
        // sticker keeps its own size. For example, a 1080 px wide view and a 200 px bitmap give
        // scale 1080/3/200 = 1.8: a 360 px sticker centred at left 360.
        float width = getWidth() > 0 ? getWidth() : bitmap.getWidth() * 3f;
        float height = getHeight() > 0 ? getHeight() : bitmap.getHeight() * 3f;
        float scale = width / 3f / bitmap.getWidth();
        sticker.matrix.postScale(scale, scale);
        sticker.matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        bank.add(sticker);
        selected = sticker;
        invalidate();
    }

    /** Removes every sticker without telling the listener. */
    public void clear() {
        bank.clear();
        selected = null;
        invalidate();
    }

    /** Removes every sticker and tells the listener the stickers are dismissed. */
    public void removeAllStickers() {
        clear();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /** Takes the frame and handles off the selected sticker. */
    public void dismissSelection() {
        selected = null;
        invalidate();
    }

    /** Hides the selection, as before a recording, so only the stickers show. */
    public void hide() {
        dismissSelection();
    }

    public void refresh() {
        invalidate();
    }

    /** Draws the stickers onto a capture of the preview, scaled from this view to the capture's size. */
    public void drawInto(Bitmap capture) {
        // Without a laid-out size there is no scale from the view onto the capture, so nothing is
        // drawn.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Canvas canvas = new Canvas(capture);
        // For example, a 1080x1440 view onto a 3024x4032 capture scales both axes by 2.8, so each
        // sticker keeps its place relative to the frame.
        canvas.scale(capture.getWidth() / (float) getWidth(), capture.getHeight() / (float) getHeight());
        for (Sticker sticker : bank) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, bitmapPaint);
        }
    }

    private static boolean near(float x, float y, float px, float py, float radius) {
        return Math.hypot(x - px, y - py) <= radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                mode = NONE;
                if (selected != null) {
                    float[] corners = selected.corners();
                    // Handles are tested before the body, so a tap on the delete corner deletes
                    // even though that point also lies inside the sticker.
                    if (near(x, y, corners[0], corners[1], handleRadius * 1.5f)) {
                        delete(selected);
                        return true;
                    }
                    if (near(x, y, corners[4], corners[5], handleRadius * 1.5f)) {
                        mode = SCALE;
                        return true;
                    }
                }
                for (int i = bank.size() - 1; i >= 0; i--) {
                    if (bank.get(i).contains(x, y)) {
                        selected = bank.get(i);
                        mode = MOVE;
                        invalidate();
                        return true;
                    }
                }
                dismissSelection();
                // Returning false lets the touch fall through to the views beneath, such as the
                // preview, and this view gets no further events of that gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    float[] corners = selected.corners();
                    // The midpoint of the left-top and right-bottom corners is the rectangle's
                    // centre under any scale and turn.
                    float cx = (corners[0] + corners[4]) / 2f;
                    float cy = (corners[1] + corners[5]) / 2f;
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    double after = Math.hypot(x - cx, y - cy);
                    // A last point exactly at the centre gives no ratio or direction, so that move
                    // is skipped.
                    if (before > 0) {
                        // The scale is the ratio of the finger's distances from the centre and the
                        // turn is the change in its angle around it, so the handle follows the
                        // finger. For example, going from 100 px to 150 px away scales by 1.5.
                        float scale = (float) (after / before);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                        selected.matrix.postScale(scale, scale, cx, cy);
                        selected.matrix.postRotate(degrees, cx, cy);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                // After a delete the gesture stays in NONE, so its moves change nothing and are
                // not consumed.
                return mode != NONE;
            default:
                mode = NONE;
                return true;
        }
    }

    private void delete(Sticker sticker) {
        bank.remove(sticker);
        selected = null;
        invalidate();
        // The listener hears only when the last sticker goes, not on every delete.
        if (bank.isEmpty() && dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : bank) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, bitmapPaint);
        }
        if (selected != null) {
            float[] c = selected.corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }
}

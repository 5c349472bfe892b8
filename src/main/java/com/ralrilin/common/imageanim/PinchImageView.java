/*
 * The view always draws with scale type MATRIX and builds its image matrix in applyImageMatrix
 * from a base that fits the drawable FIT_CENTER into the view, followed by outerMatrix. The base
 * is rebuilt on every drawable or size change, so outerMatrix holds only the extra movement on top
 * of the fit. The mask is applied through setClipBounds, rounded to whole pixels. Each animator
 * runs a fraction from 0 to 1 and interpolates linearly between endpoints captured at its start,
 * and starting a new one cancels the old. The fit uses picture sizes kept in static fields of
 * ImageRectUtil, shared by every instance.
 */
package com.ralrilin.common.imageanim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose picture is placed FIT_CENTER, then moved by an outer matrix, and shown only
 * inside a mask rect (the clip bounds). Both the mask and the outer matrix can be animated.
 */
public class PinchImageView extends ImageView {

    /**
     * Null until animateRectTo first runs; until then no clip bounds are set here.
     */
    private RectF mask;
    /**
     * Starts as identity, so the picture sits exactly in its FIT_CENTER place.
     */
    private final Matrix outerMatrix = new Matrix();
    private ValueAnimator maskAnimator;
    private ValueAnimator matrixAnimator;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect while the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
    }

    /** Moves the mask to rect over duration ms; 0 sets it at once. */
    public void animateRectTo(RectF rect, long duration) {
        if (maskAnimator != null) {
            // Cancelling stops further updates, and the start point is read from the current mask,
            // so an interrupted animation carries on from where it stopped instead of jumping.
            maskAnimator.cancel();
        }
        // With no mask yet, the animation starts from the full view bounds.
        final RectF from = mask != null ? new RectF(mask) : new RectF(0, 0, getWidth(), getHeight());
        // A copy, so the caller changing rect after this call cannot move the target.
        final RectF to = new RectF(rect);
        if (duration <= 0) {
            setMask(to);
            return;
        }
        maskAnimator = startAnimator(duration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each edge moves in proportion to the fraction: left going from 0 to 100 is at 25
                // when f is 0.25.
                float f = (Float) animation.getAnimatedValue();
                setMask(new RectF(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                        from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f));
            }
        });
    }

    /** Moves the outer matrix to matrix over duration ms; 0 sets it at once. */
    public void animateMatrixTo(Matrix matrix, long duration) {
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
        }
        // The nine entries of both matrices are captured and interpolated one by one, so a scale
        // of 1 going to 2 reads 1.5 halfway.
        final float[] from = new float[9];
        final float[] to = new float[9];
        outerMatrix.getValues(from);
        matrix.getValues(to);
        if (duration <= 0) {
            // A non-positive duration jumps to the target and redraws at once.
            outerMatrix.setValues(to);
            applyImageMatrix();
            return;
        }
        matrixAnimator = startAnimator(duration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    values[i] = from[i] + (to[i] - from[i]) * f;
                }
                outerMatrix.setValues(values);
                applyImageMatrix();
            }
        });
    }

    private static ValueAnimator startAnimator(long duration, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(listener);
        animator.start();
        // Returned so the caller can keep it and cancel it when the next animation starts.
        return animator;
    }

    private void setMask(RectF rect) {
        mask = rect;
        // Math.round turns 10.4 into 10 and 10.5 into 11, so the clip can differ from the mask by
        // up to half a pixel.
        setClipBounds(new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Drawables without a positive intrinsic size leave the previously stored picture size
        // unchanged.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            ImageRectUtil.imageWidth = drawable.getIntrinsicWidth();
            ImageRectUtil.imageHeight = drawable.getIntrinsicHeight();
        }
        // Also called for a null drawable, where applyImageMatrix returns without changing
        // anything.
        applyImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The FIT_CENTER base depends on the view size, so it has to be rebuilt whenever that size
        // changes.
        applyImageMatrix();
    }

    private void applyImageMatrix() {
        Drawable drawable = getDrawable();
        // Before layout the width is 0; onSizeChanged calls this again once the view has a size.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        RectF imageRect = new RectF();
        // The fitted rect comes from the static size last stored by any instance, not from this
        // drawable directly.
        ImageRectUtil.computeImageRect(new RectF(0, 0, getWidth(), getHeight()), ScaleType.FIT_CENTER, imageRect);
        Matrix matrix = new Matrix();
        ImageRectUtil.computeRectTransform(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), imageRect, matrix);
        // postConcat applies the outer matrix after the fit, so its translation is in view pixels:
        // translate(50, 0) moves the fitted picture 50 px right whatever its scale.
        matrix.postConcat(outerMatrix);
        setImageMatrix(matrix);
    }

    public static class ImageRectUtil {

        /** Size of the picture that a PinchImageView was given last (one viewer shows at a time). */
        static float imageWidth;
        static float imageHeight;

        /** Where that picture lands inside container with scaleType; the whole container while its size is unknown. */
        public static void computeImageRect(RectF container, ScaleType scaleType, RectF out) {
            // FIT_XY, or an unknown picture size, fills the whole container.
            if (imageWidth <= 0 || imageHeight <= 0 || scaleType == ScaleType.FIT_XY) {
                out.set(container);
                return;
            }
            // For a 200x100 picture in a 400x400 container, scaleX is 2 and scaleY is 4;
            // FIT_CENTER takes the smaller, giving 400x200 at left 0 and top 100.
            float scaleX = container.width() / imageWidth;
            float scaleY = container.height() / imageHeight;
            float scale;
            if (scaleType == ScaleType.CENTER_CROP) {
                // In that example CENTER_CROP takes 4, giving 800x400 at left -200, so the picture
                // overflows the container.
                scale = Math.max(scaleX, scaleY);
            } else if (scaleType == ScaleType.CENTER) {
                scale = 1f;
            } else if (scaleType == ScaleType.CENTER_INSIDE) {
                // Limited to 1, so CENTER_INSIDE shrinks a picture but never enlarges it.
                scale = Math.min(1f, Math.min(scaleX, scaleY));
            } else {
                // FIT_CENTER, FIT_START, FIT_END and MATRIX all use the smaller scale, which keeps
                // the whole picture inside.
                scale = Math.min(scaleX, scaleY);
            }
            float width = imageWidth * scale;
            float height = imageHeight * scale;
            float left = container.centerX() - width / 2;
            float top = container.centerY() - height / 2;
            // The default is centred; FIT_START moves the picture to the top-left corner and
            // FIT_END to the bottom-right.
            if (scaleType == ScaleType.FIT_START) {
                left = container.left;
                top = container.top;
            } else if (scaleType == ScaleType.FIT_END) {
                left = container.right - width;
                top = container.bottom - height;
            }
            out.set(left, top, left + width, top + height);
        }

        /** The matrix that maps rect from onto rect to. */
        public static void computeRectTransform(RectF from, RectF to, Matrix out) {
            // from must have a nonzero width and height, or the division gives infinity or NaN.
            float scaleX = to.width() / from.width();
            float scaleY = to.height() / from.height();
            out.setScale(scaleX, scaleY);
            // The scale is set first and the shift added after: from (0,0,200,100) to
            // (0,100,400,300) gives scale 2 and a shift of (0,100).
            out.postTranslate(to.left - from.left * scaleX, to.top - from.top * scaleY);
        }
    }
}

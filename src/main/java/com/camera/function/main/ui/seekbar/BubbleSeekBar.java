/*
 * Turns touches into a value between min and max, and draws it as a track, a filled part up to the
 * thumb, section marks and texts, the thumb and a value bubble. xOf and valueAt map a value and an
 * x position into each other over the track between trackLeft and trackRight. Every change of
 * value goes through changeProgress, which redraws and notifies progressListener. initConfig keeps
 * the range non-empty, which xOf and valueAt divide by. initConfig doesn't resize the bubble, so
 * calculateBubbleRadius must run again when min, max, the number style or the bubble text size
 * change.
 */
package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * A seek bar over a float range [min, max] split into sectionCount equal sections, with marks and
 * texts at the sections and a bubble above the thumb showing the value while it is dragged. Section
 * i stands for min + i * (max - min) / sectionCount. With seekBySection the thumb moves from section
 * to section; with autoAdjustSectionMark it snaps to the nearest section when released. Its settings
 * are public fields, set directly or through a {@link SeekBarConfigBuilder}, then applied by
 * {@link #initConfig()}.
 */
public class BubbleSeekBar extends View {
    /** Section texts: the min and max at the track's sides, below its ends, or below every mark. */
    public static final int TEXT_SIDES = 0;
    public static final int TEXT_BOTTOM_SIDES = 1;
    public static final int TEXT_BELOW_SECTION_MARK = 2;

    /** Gives the texts to show at the sections, by section index. */
    public interface SectionTextProvider {
        SparseArray<String> getSectionTexts();
    }

    /** Told the value after each change. */
    public interface ProgressListener {
        void onProgressChanged(float progress);
    }

    public float min = 0f;
    public float max = 100f;
    public float progress = 0f;
    public boolean floatType;
    public int trackSize;
    public int secondTrackSize;
    public int thumbRadius;
    public int thumbRadiusOnDragging;
    public int trackColor = 0xFF9E9E9E;
    public int secondTrackColor = 0xFFFFC107;
    public int thumbColor = 0xFFFFC107;
    public int sectionCount = 10;
    public boolean showSectionMark;
    public boolean autoAdjustSectionMark;
    public boolean showSectionText;
    public int sectionTextSize;
    public int sectionTextColor = 0xFFFFFFFF;
    public int sectionTextPosition = TEXT_SIDES;
    public int sectionTextInterval = 1;
    public boolean showThumbText;
    public int thumbTextSize;
    public int thumbTextColor = 0xFFFFC107;
    public boolean showProgressInFloat;
    public long animDuration = 200L;
    public boolean touchToSeek = true;
    public boolean seekStepSection;
    public boolean seekBySection;
    public int bubbleColor = 0xFFFFC107;
    public int bubbleTextSize;
    public int bubbleTextColor = 0xFF000000;
    public boolean alwaysShowBubble;
    public long alwaysShowBubbleDelay;
    public boolean hideBubble;
    public boolean rtl;
    public SeekBarConfigBuilder configBuilder;
    public ProgressListener progressListener;

    private SparseArray<String> sectionTexts;
    private int bubbleRadius;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // Sizes are turned into pixels from dp (density) and sp (scaledDensity) before initConfig,
        // so its nesting rules compare pixel values; at density 2 the track is 4, the filled track
        // 8, the thumb 12 and the dragged thumb 24.
        trackSize = Math.round(2 * density);
        secondTrackSize = Math.round(4 * density);
        thumbRadius = Math.round(6 * density);
        thumbRadiusOnDragging = Math.round(12 * density);
        sectionTextSize = Math.round(12 * scaled);
        thumbTextSize = Math.round(12 * scaled);
        bubbleTextSize = Math.round(12 * scaled);
        initConfig();
        // Runs after initConfig because it measures the formatted min and max.
        calculateBubbleRadius();
    }

    public SeekBarConfigBuilder getConfigBuilder() {
        // Made on the first call from the settings as they are then; later calls return that same
        // builder, so it doesn't see settings changed on the bar afterwards.
        if (configBuilder == null) {
            configBuilder = new SeekBarConfigBuilder(this);
        }
        return configBuilder;
    }

    /** Brings the settings into a usable state: a non-empty range, sizes that nest, the value in range. */
    public void initConfig() {
        // An empty or reversed range would divide by zero in xOf, valueAt and nearestSection; min
        // 5 and max 5 becomes 5 to 6.
        if (max <= min) {
            max = min + 1f;
        }
        if (sectionTextInterval < 1) {
            sectionTextInterval = 1;
        }
        if (animDuration < 0L) {
            animDuration = 200L;
        }
        // Each size is raised to at least the one before it, so the filled track covers the plain
        // one and the thumb covers both; a thumb radius of 3 with a filled track of 8 becomes 8.
        secondTrackSize = Math.max(secondTrackSize, trackSize);
        thumbRadius = Math.max(thumbRadius, secondTrackSize);
        thumbRadiusOnDragging = Math.max(thumbRadiusOnDragging, thumbRadius);
        // Clamped after max is fixed, so a progress of 150 in 0..100 becomes 100.
        progress = Math.max(min, Math.min(max, progress));
    }

    /** Makes the bubble wide enough for the longest value it can show. */
    public void calculateBubbleRadius() {
        paint.setTextSize(bubbleTextSize);
        int widest = 0;
        // Only the two end values are measured, and the larger of text width and height sets the
        // size, so the text fits inside the circle.
        for (String text : new String[]{format(min), format(max)}) {
            paint.getTextBounds(text, 0, text.length(), textBounds);
            widest = Math.max(widest, Math.max(textBounds.width(), textBounds.height()));
        }
        // Half of that plus 6dp of margin: a text 40px wide at density 2 gives 20 + 12 = 32.
        bubbleRadius = widest / 2 + Math.round(6 * getResources().getDisplayMetrics().density);
    }

    public void setCustomSectionTextArray(SectionTextProvider provider) {
        // A null provider clears the custom texts, so onDraw goes back to formatted section
        // values; the layout is redone and the view redrawn.
        sectionTexts = provider == null ? null : provider.getSectionTexts();
        requestLayout();
        invalidate();
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public int getProgress() {
        // Math.round rounds halves up: 2.5 gives 3, and -2.5 gives -2.
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    int sections() {
        // At least 1, so a sectionCount of 0 or below can't divide by zero and the range still has
        // two ends.
        return Math.max(1, sectionCount);
    }

    /** The value of section i. */
    float sectionValue(int i) {
        // With min 0, max 100 and 10 sections, section 3 is 30.
        return min + i * (max - min) / sections();
    }

    /** The section whose value is nearest to value. */
    int nearestSection(float value) {
        // Rounds to the nearest index: in 0..100 with 10 sections, 34 gives 3 and 35 gives 4. The
        // clamping in valueAt keeps touch values within 0..sections.
        return Math.round((value - min) / (max - min) * sections());
    }

    String format(float value) {
        // In float mode the value is rounded half up to one decimal, so 12.34 shows as "12.3" and
        // 12 as "12.0"; otherwise it is the rounded integer, so 12.5 shows as "13".
        if (floatType || showProgressInFloat) {
            return String.valueOf(BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        }
        return String.valueOf(Math.round(value));
    }

    private float trackLeft() {
        // Inset by the larger of the dragged thumb radius and the bubble radius, so neither is cut
        // off at the ends.
        return getPaddingLeft() + Math.max(thumbRadiusOnDragging, bubbleRadius);
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - Math.max(thumbRadiusOnDragging, bubbleRadius);
    }

    private float xOf(float value) {
        // The fraction of the range, mirrored for rtl: with a track from 40 to 440 in 0..100, 25
        // lands at 140, or at 340 when rtl is set.
        float fraction = (value - min) / (max - min);
        if (rtl) {
            fraction = 1f - fraction;
        }
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        // At least 1, so a view not yet laid out, with no track length, doesn't divide by zero.
        float length = Math.max(1f, trackRight() - trackLeft());
        // Clamped, so touches beyond the ends give min or max; this is the inverse of xOf, so x
        // 140 gives 25 on the track above.
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / length));
        if (rtl) {
            fraction = 1f - fraction;
        }
        return min + fraction * (max - min);
    }

    private void changeProgress(float value) {
        // An unchanged value neither redraws nor notifies, so moving within one snapped section
        // fires no repeated callbacks.
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (progressListener != null) {
            progressListener.onProgressChanged(getProgressFloat());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, so the touch isn't consumed.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without touchToSeek a press counts only near the thumb. With the thumb at 140
                // and a dragged radius of 24, a press at 170 is refused, and returning false means
                // no further events of that gesture arrive.
                if (!touchToSeek && Math.abs(x - xOf(progress)) > thumbRadiusOnDragging) {
                    return false;
                }
                dragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb goes where the touch is
            case MotionEvent.ACTION_MOVE:
                // Through the fall-through, the pressed position is applied at once; a move with
                // no drag under way does nothing.
                if (dragging) {
                    float value = valueAt(x);
                    // Either section flag snaps every position to its nearest section value, so
                    // the thumb jumps from section to section.
                    changeProgress(seekBySection || seekStepSection ? sectionValue(nearestSection(value)) : value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A free drag is snapped to the nearest section only on release, and a cancelled
                // gesture is snapped the same way.
                if (dragging && autoAdjustSectionMark) {
                    changeProgress(sectionValue(nearestSection(progress)));
                }
                dragging = false;
                // Redraws the thumb at its normal size and drops the bubble unless
                // alwaysShowBubble is set.
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the larger text size, measured on a single digit, as the height of one text row.
        paint.setTextSize(Math.max(sectionTextSize, thumbTextSize));
        paint.getTextBounds("0", 0, 1, textBounds);
        // Leaves room for the bubble diameter, the dragged thumb diameter and two text rows: a
        // bubble of 32, a thumb of 24 and text of 18 give 64 + 48 + 36 = 148 plus padding.
        int height = 2 * bubbleRadius + 2 * thumbRadiusOnDragging + 2 * textBounds.height()
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track's centre line sits below the bubble's space and one dragged-thumb radius
        // lower, matching the layout onMeasure makes room for.
        float y = getPaddingTop() + 2 * bubbleRadius + thumbRadiusOnDragging;
        float thumbX = xOf(progress);
        paint.setStyle(Paint.Style.FILL);
        // drawLine uses the stroke width as the line's thickness whatever the style.
        paint.setStrokeWidth(trackSize);
        paint.setColor(trackColor);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setStrokeWidth(secondTrackSize);
        paint.setColor(secondTrackColor);
        // Runs from the min end to the thumb; with rtl the min end is on the right, so the filled
        // part grows leftward.
        canvas.drawLine(xOf(min), y, thumbX, y, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sectionTextSize);
        float textY = y + thumbRadiusOnDragging + sectionTextSize;
        // Inclusive, so 10 sections give 11 marks, one at each end.
        for (int i = 0; i <= sections(); i++) {
            float x = xOf(sectionValue(i));
            if (showSectionMark) {
                // Marks at or below the value take the filled colour.
                paint.setColor(sectionValue(i) <= progress ? secondTrackColor : trackColor);
                canvas.drawCircle(x, y, secondTrackSize, paint);
            }
            boolean atSide = i == 0 || i == sections();
            // Texts below the marks follow the interval, so 10 sections with interval 2 label 0,
            // 2, 4, 6, 8 and 10; the other positions label only the two ends.
            boolean labelled = sectionTextPosition == TEXT_BELOW_SECTION_MARK ? i % sectionTextInterval == 0 : atSide;
            if (showSectionText && labelled) {
                // Custom texts are looked up by section index, and an index with no text is
                // skipped.
                String text = sectionTexts != null ? sectionTexts.get(i) : format(sectionValue(i));
                if (text != null) {
                    paint.setColor(sectionTextColor);
                    // TEXT_SIDES puts the text on the track line, a third of the text size below
                    // it roughly centring the text; the other positions use the row under the
                    // thumb.
                    canvas.drawText(text, x, sectionTextPosition == TEXT_SIDES ? y + sectionTextSize / 3f : textY, paint);
                }
            }
        }

        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, y, dragging ? thumbRadiusOnDragging : thumbRadius, paint);
        // The value under the thumb is hidden while dragging, when the bubble shows it instead.
        if (showThumbText && !dragging) {
            paint.setTextSize(thumbTextSize);
            paint.setColor(thumbTextColor);
            canvas.drawText(format(progress), thumbX, textY, paint);
        }
        // hideBubble wins over both dragging and alwaysShowBubble.
        if ((dragging || alwaysShowBubble) && !hideBubble) {
            float bubbleY = getPaddingTop() + bubbleRadius;
            paint.setColor(bubbleColor);
            canvas.drawCircle(thumbX, bubbleY, bubbleRadius, paint);
            paint.setTextSize(bubbleTextSize);
            paint.setColor(bubbleTextColor);
            canvas.drawText(format(progress), thumbX, bubbleY + bubbleTextSize / 3f, paint);
        }
    }
}

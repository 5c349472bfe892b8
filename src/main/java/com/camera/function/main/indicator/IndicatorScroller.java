/*
 * Lays the mode labels out as equal slots across a horizontal row, and moves the row by setting
 * its scroll offset rather than by moving the labels. scrollToIndex drives each change, animated
 * or instant, and settle ends it by clearing the static scroll and swipe flags and telling the
 * listener. Layout passes re-centre on IndicatorState's current mode unless an animation is
 * running. The static scrolling flag and IndicatorState.isClickable are shared with the rest of
 * the indicator.
 */
package com.camera.function.main.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of mode labels under the preview. Each label takes one seventh of the row, and the row
 * scrolls so the current mode's label sits in the middle slot (slot 3): a label at slot p shows mode
 * current + p - 3. Touches go to the indicator layout's gesture handling rather than to the labels.
 */
public class IndicatorScroller extends LinearLayout {
    static final int SLOTS = 7;
    /**
     * The length of one animated scroll, in milliseconds.
     */
    static final long SCROLL_DURATION = 300L;

    /** Set while the row scrolls to a new mode. */
    public static boolean scrolling = false;

    /** Told when a scroll to a mode has ended. */
    public interface OnScrollSettledListener {
        void onIndicatorSettled();
    }

    /** The camera screen's name for OnScrollSettledListener. */
    public interface onScrollStatusChangeListener extends OnScrollSettledListener {
    }

    private OnScrollSettledListener settledListener;
    private boolean clickEnable = true;
    private ValueAnimator animator;
    /**
     * The index the running or last scroll aims at, which settle scrolls to again; -1 until the
     * first scroll.
     */
    private int targetIndex = -1;

    public IndicatorScroller(Context context) {
        this(context, null);
    }

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnScrollerViewStausChange(OnScrollSettledListener listener) {
        this.settledListener = listener;
    }

    /** Whether a click on a label may select its mode; a gesture on the row turns it off. */
    public void setIsClickEnable(boolean enable) {
        this.clickEnable = enable;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A new touch allows label clicks again; the row keeps the touch so that it reaches the
        // indicator layout's gesture detector.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clickEnable = true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every label is forced to an exact slot width whatever its text needs: a 1078-pixel row
        // gives 154-pixel labels.
        int slot = getMeasuredWidth() / SLOTS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(slot, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // During an animation the animator owns the offset; any other layout snaps to the current
        // mode, which is also how the row is first placed.
        if (animator == null || !animator.isRunning()) {
            scrollTo(scrollXFor(IndicatorState.getCurrentMode()), 0);
            IndicatorState.initialized = true;
        }
    }

    /** The scroll that puts the label at index in the middle slot. */
    int scrollXFor(int index) {
        // An index outside the children keeps the present offset, so the row does not move.
        if (index < 0 || index >= getChildCount()) {
            return getScrollX();
        }
        View child = getChildAt(index);
        // The label's centre minus half the row: with 154-pixel labels laid edge to edge from 0 in
        // a 1078-pixel row, index 3 gives 539 - 539 = 0 and index 4 gives 693 - 539 = 154.
        return child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
    }

    /** Scrolls the label at index to the middle, animated or at once, then reports the settle. */
    void scrollToIndex(int index, boolean animate) {
        // Cancelling the previous scroll stops it from settling, so only the newest target
        // settles.
        if (animator != null) {
            animator.cancel();
        }
        targetIndex = index;
        scrolling = true;
        // Label clicks stay blocked until settle runs.
        IndicatorState.isClickable = false;
        int from = getScrollX();
        int to = scrollXFor(index);
        // An instant scroll, or one already in place, settles at once, before this method returns.
        if (!animate || from == to) {
            scrollTo(to, 0);
            settle();
            return;
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A scroll cut short by the next one settles with that one.
                if (!cancelled) {
                    settle();
                }
            }
        });
        animator.start();
    }

    private void settle() {
        scrolling = false;
        IndicatorState.swiping = false;
        IndicatorState.isClickable = true;
        // Uses the target's present position, which may differ from the end value computed when
        // the animation began.
        scrollTo(scrollXFor(targetIndex), 0);
        if (settledListener != null) {
            settledListener.onIndicatorSettled();
        }
    }
}

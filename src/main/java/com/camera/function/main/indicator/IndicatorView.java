/*
 * Every mode selection goes through select, which rejects an out-of-range or unchanged index. For
 * an accepted index, select stores it in IndicatorState, sets the change flags, colours the chosen
 * label, tells the listener and finally scrolls the row. Clicks arrive through onClick, swipes
 * through showNextMode and showPreviousMode, and restores through setSelectedIndex. The row is
 * found lazily among this view's descendants.
 */
package com.camera.function.main.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.camera.function.main.ui.MarqueeTextView;

/**
 * The capture-mode indicator: the labels of the six modes in an {@link IndicatorScroller}. A click on
 * a label, a tap or a swipe handled by the camera screen selects a mode; the choice is stored in
 * {@link IndicatorState}, shown by scrolling its label to the middle and reported to the
 * {@link OnModeChangeListener}, first as the mode and then as the preview ratio that goes with it.
 */
public class IndicatorView extends FrameLayout implements View.OnClickListener {
    static final int SELECTED_COLOR = 0xFFFFC107;

    /** Told of each selected mode (0..5): the mode, then the preview ratio for it. */
    public interface OnModeChangeListener {
        void onModeChanged(int mode);

        void onRatioSelected(int ratio);
    }

    public IndicatorScroller scroller;
    public MarqueeTextView shortVideoText;
    public MarqueeTextView videoText;
    public MarqueeTextView photoText;
    public MarqueeTextView squareText;
    public MarqueeTextView manualText;
    public MarqueeTextView foodieText;

    private OnModeChangeListener listener;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollerViewStausChange(OnModeChangeListener listener) {
        this.listener = listener;
    }

    public IndicatorScroller getIndicatorScroller() {
        // Searched depth first on each call until found, then cached; null while no
        // IndicatorScroller is among the descendants.
        if (scroller == null) {
            scroller = findScroller(this);
        }
        return scroller;
    }

    private static IndicatorScroller findScroller(View view) {
        if (view instanceof IndicatorScroller) {
            return (IndicatorScroller) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                IndicatorScroller found = findScroller(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The labels by mode index. */
    public TextView[] labels() {
        // The array order is the mode index; a label that has not been assigned appears as null.
        return new TextView[]{foodieText, manualText, squareText, photoText, videoText, shortVideoText};
    }

    @Override
    public void onClick(View view) {
        IndicatorScroller row = getIndicatorScroller();
        // A gesture on the row disables clicks; with no row found, clicks are always accepted.
        if (row != null && !row.isClickEnable()) {
            return;
        }
        TextView[] labels = labels();
        // A view that is not one of the labels selects nothing.
        for (int mode = 0; mode < labels.length; mode++) {
            if (labels[mode] == view) {
                setCurrentMode(mode);
                return;
            }
        }
    }

    /** Selects a mode with the scroll animated. */
    public void setCurrentMode(int mode) {
        select(mode, true);
    }

    /** Selects a mode at once, as when the last mode is restored. */
    public void setSelectedIndex(int mode) {
        select(mode, false);
    }

    public void showNextMode(boolean animate) {
        // swiping is set before select, which clears it again when the step is refused: at mode 5,
        // showNextMode asks for 6 and nothing changes.
        IndicatorState.swiping = true;
        select(IndicatorState.getCurrentMode() + 1, animate);
    }

    public void showPreviousMode(boolean animate) {
        IndicatorState.swiping = true;
        select(IndicatorState.getCurrentMode() - 1, animate);
    }

    /** The camera screen's swipe names for showNextMode and showPreviousMode. */
    public void moveForward(boolean animate) {
        showNextMode(animate);
    }

    public void moveBackward(boolean animate) {
        showPreviousMode(animate);
    }

    private void select(int mode, boolean animate) {
        // Refusing the current mode means a repeated click neither notifies the listener again nor
        // restarts the scroll.
        if (mode < 0 || mode >= IndicatorState.MODE_COUNT || mode == IndicatorState.getCurrentMode()) {
            IndicatorState.swiping = false;
            return;
        }
        // The index and flags are stored before the listener is called, so a listener that reads
        // IndicatorState sees the new mode.
        IndicatorState.setIndicatorIndex(mode);
        IndicatorState.modeChanged = true;
        IndicatorState.settling = true;
        TextView[] labels = labels();
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                labels[i].setTextColor(i == mode ? SELECTED_COLOR : Color.WHITE);
            }
        }
        if (listener != null) {
            listener.onModeChanged(mode);
            // The ratio callback receives the mode index itself; turning it into a ratio is left
            // to the listener.
            listener.onRatioSelected(mode);
        }
        IndicatorScroller row = getIndicatorScroller();
        if (row != null) {
            // The scroll comes last; for an instant change it settles before select returns,
            // clearing swiping and calling the settle listener.
            row.scrollToIndex(mode, animate);
        }
    }
}

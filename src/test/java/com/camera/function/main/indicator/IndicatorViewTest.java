/*
 * Builds the mode indicator the way the camera screen does: a FrameLayout holding an
 * IndicatorView, which holds an IndicatorScroller with six labels. It then checks clicks, swipes,
 * restoring an index and where touches go. IndicatorState keeps static state that the views and
 * every test share, so setUp resets the index, settling, modeChanged and clickable flags first.
 * Mode and ratio callbacks and the scroller's settle callback all go into one event list, and the
 * tests check its order.
 */
package com.camera.function.main.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.camera.function.main.ui.MarqueeTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewTest {
    private final List<String> events = new ArrayList<>();
    private FrameLayout indicatorLayout;
    private IndicatorView indicator;
    private IndicatorScroller scroller;

    @Before
    public void setUp() {
        // Index 3 is photo mode, since the labels are added in mode order and labels[3] becomes
        // photoText.
        IndicatorState.setIndicatorIndex(3);
        IndicatorState.settling = false;
        IndicatorState.modeChanged = false;
        IndicatorState.isClickable = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the camera screen builds it: the layout, the indicator, its row with the six labels
        // in mode order, each label clicked through the indicator.
        indicatorLayout = new FrameLayout(activity);
        indicator = new IndicatorView(activity);
        scroller = new IndicatorScroller(activity);
        MarqueeTextView[] labels = new MarqueeTextView[6];
        for (int i = 0; i < 6; i++) {
            labels[i] = new MarqueeTextView(activity);
            labels[i].setText("mode " + i);
            // Every label's click goes to the indicator, which works out the mode from the label.
            labels[i].setOnClickListener(indicator);
            scroller.addView(labels[i]);
        }
        indicator.addView(scroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        indicator.foodieText = labels[0];
        indicator.manualText = labels[1];
        indicator.squareText = labels[2];
        indicator.photoText = labels[3];
        indicator.videoText = labels[4];
        indicator.shortVideoText = labels[5];
        indicatorLayout.addView(indicator);
        // A 700 px wide content gives seven slots of 100 px each.
        activity.setContentView(indicatorLayout, new ViewGroup.LayoutParams(700, 100));
        // Idling runs the pending layout pass, so the labels have positions before any test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        // The listeners are attached after layout, so the event list holds only what a test
        // triggers.
        indicator.setOnScrollerViewStausChange(new IndicatorView.OnModeChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                events.add("mode " + mode);
            }

            @Override
            public void onRatioSelected(int ratio) {
                events.add("ratio " + ratio);
            }
        });
        scroller.setOnScrollerViewStausChange(new IndicatorScroller.OnScrollSettledListener() {
            @Override
            public void onIndicatorSettled() {
                // Records whether settling was still set when the scroll settled; the tests expect
                // true.
                events.add("settled " + IndicatorState.settling);
            }
        });
    }

    private void settle() {
        // Runs main-looper work for one scroll duration plus 50 ms, so any scroll animation has
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IndicatorScroller.SCROLL_DURATION + 50));
    }

    /**
     * Gives the scrollX that puts a label's centre under the scroller's centre. With 100 px labels
     * and a 700 px scroller, label 4 gives 400 + 50 - 350 = 100.
     */
    private int centredScroll(int mode) {
        View label = scroller.getChildAt(mode);
        return label.getLeft() + label.getWidth() / 2 - scroller.getWidth() / 2;
    }

    @Test
    public void labelsTakeSeventhSlotsAndTheCurrentModeSitsInTheMiddle() {
        assertTrue(IndicatorState.initialized);
        // Each label is a seventh of 700 px, which is 100 px, so label 1 starts at 100.
        assertEquals(100, scroller.getChildAt(1).getLeft());
        // Slot p of the screen shows mode current + p - 3: photo (3) is in slot 3.
        assertEquals(0, scroller.getScrollX());
    }

    @Test
    public void clickOnALabelSelectsItsModeAndScrollsItToTheMiddle() {
        indicator.videoText.performClick();
        assertEquals(4, IndicatorState.getMode());
        assertEquals(4, ModeIndicator.getCurrentMode());
        assertTrue(IndicatorState.modeChanged);
        // While the scroll runs, clicks are switched off and the scroller reports that it is
        // scrolling.
        assertFalse(IndicatorState.isClickable);
        assertTrue(IndicatorScroller.scrolling);
        settle();
        // The mode and ratio callbacks come at once, and the settle callback only after the scroll
        // ends.
        assertEquals(List.of("mode 4", "ratio 4", "settled true"), events);
        assertEquals(centredScroll(4), scroller.getScrollX());
        assertFalse(IndicatorScroller.scrolling);
        assertTrue(IndicatorState.isClickable);
        // The selected label takes SELECTED_COLOR, and the others go back to opaque white.
        assertEquals(IndicatorView.SELECTED_COLOR, indicator.videoText.getCurrentTextColor());
        assertEquals(0xFFFFFFFF, indicator.photoText.getCurrentTextColor());
    }

    @Test
    public void clickOnTheCurrentModeOrWhileClicksAreOffChangesNothing() {
        // Photo is already the mode, so clicking it does nothing. With clicks then switched off on
        // the scroller, the manual label is ignored as well.
        indicator.photoText.performClick();
        scroller.setIsClickEnable(false);
        indicator.manualText.performClick();
        settle();
        assertTrue(events.isEmpty());
        assertEquals(3, IndicatorState.getMode());
    }

    @Test
    public void swipesStepOneModeAndStopAtTheEnds() {
        // With true, the step animates and sets swiping until it settles. The calls with false are
        // expected to finish at once, since their events arrive with no settle call.
        indicator.showNextMode(true);
        assertTrue(IndicatorState.swiping);
        settle();
        assertFalse(IndicatorState.swiping);
        indicator.showNextMode(false);
        indicator.showNextMode(false);
        // From 5 a further next step is blocked, so there are no events for it: 3 goes to 4, then
        // 5, stays at 5, and comes back to 4.
        assertEquals(5, IndicatorState.getState());
        indicator.showPreviousMode(false);
        assertEquals(4, IndicatorState.getCurrentMode());
        assertEquals(List.of("mode 4", "ratio 4", "settled true", "mode 5", "ratio 5", "settled true",
                "mode 4", "ratio 4", "settled true"), events);
        assertEquals(centredScroll(4), scroller.getScrollX());
    }

    @Test
    public void restoredIndexIsSelectedWithoutAScroll() {
        // Restoring an index fires the callbacks and jumps the scroll straight to the centred
        // position, with no settle call needed.
        indicator.setSelectedIndex(1);
        assertEquals(List.of("mode 1", "ratio 1", "settled true"), events);
        assertEquals(centredScroll(1), scroller.getScrollX());
        assertEquals(1, IndicatorState.getSelectedIndex());
    }

    @Test
    public void touchesOnTheLabelsGoToTheIndicatorLayout() {
        final List<Integer> seen = new ArrayList<>();
        indicatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                seen.add(event.getActionMasked());
                return true;
            }
        });
        long now = SystemClock.uptimeMillis();
        View label = scroller.getChildAt(4);
        // The x coordinate is in the indicator layout's space: the label's left edge, less the
        // scroll offset, plus 10 px into the label.
        float x = label.getLeft() - scroller.getScrollX() + 10;
        indicatorLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        indicatorLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The layout's touch listener takes both events, so the label never sees a click: the mode
        // stays 3 and no callbacks fire.
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);
        assertEquals(3, IndicatorState.getMode());
        assertTrue(events.isEmpty());
    }
}

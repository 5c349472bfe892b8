/*
 * Checks the bubble seek bar's value handling by setting its public config fields directly,
 * calling initConfig to apply them, and dragging across a 600-pixel-wide bar with touch events.
 * Every value the progress listener reports is kept in order, so tests can check both the final
 * value and each value reported on the way. The section tests use the exposure setup, where each
 * of six sections is one exposure step of 2/3.
 */
package com.camera.function.main.ui.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BubbleSeekBarTest {
    /**
     * Every value passed to the listener, in order; tests inspect the last one or all of them.
     */
    private final List<Float> values = new ArrayList<>();
    private BubbleSeekBar bar;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new BubbleSeekBar(activity);
        activity.setContentView(bar, new ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        bar.setOnProgressChangedListener(new BubbleSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(float progress) {
                values.add(progress);
            }
        });
    }

    /** Configures the bar as the camera screen does for exposure indices -3..3 with step 2/3. */
    private void exposure() {
        SeekBarConfigBuilder builder = bar.getConfigBuilder();
        // The builder is bound to this very bar, so fields set on the bar are the ones the builder
        // would fill.
        assertSame(bar, builder.seekBar);
        // The range -2..2 split into 6 sections gives 7 marks 2/3 apart, one per index from -3 to
        // 3.
        bar.min = -3 * (2f / 3f);
        bar.max = 3 * (2f / 3f);
        bar.progress = 0f;
        bar.floatType = true;
        bar.sectionCount = 6;
        bar.autoAdjustSectionMark = true;
        // The fields set above take effect only once initConfig has run.
        bar.initConfig();
    }

    /**
     * One gesture: down at the first x, a move to each later x, and up at the last x, one
     * millisecond apart; a single x makes a tap at that point.
     */
    private void drag(float... xs) {
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }

    /** True when v is the value of exposure index i, as the exposure listener tests it. */
    private static boolean isIndex(float v, int index) {
        return Math.abs(v - index * (2f / 3f)) < 0.01f;
    }

    @Test
    public void releaseSnapsToTheNearestSection() {
        exposure();
        drag(0, bar.getWidth() * 0.6f);
        float last = values.get(values.size() - 1);
        assertEquals(last, bar.getProgressFloat(), 0f);
        // Around 60% of the track: index 0 (50%) or 1 (66.7%), exactly.
        assertTrue(isIndex(last, 0) || isIndex(last, 1));
        // A tap just inside the right end snaps to the top mark, index 3, value 2.0.
        drag(bar.getWidth() - 1f);
        assertTrue(isIndex(bar.getProgressFloat(), 3));
        drag(0f);
        assertTrue(isIndex(bar.getProgressFloat(), -3));
        // getProgress gives the whole-number form of the value, here -2 for -2.0.
        assertEquals(-2, bar.getProgress());
    }

    @Test
    public void seekBySectionReportsOnlySectionValues() {
        exposure();
        // With snapping on release turned off and seekBySection on, every value reported during
        // the drag must already sit on a mark.
        bar.autoAdjustSectionMark = false;
        bar.seekBySection = true;
        drag(0, bar.getWidth() * 0.3f, bar.getWidth() * 0.8f);
        for (float v : values) {
            boolean onSection = false;
            for (int i = -3; i <= 3; i++) {
                onSection |= isIndex(v, i);
            }
            assertTrue("not a section value: " + v, onSection);
        }
        // 30% and 80% of the width lie in different sections, so the drag must report at least two
        // values.
        assertTrue(values.size() >= 2);
    }

    @Test
    public void withoutSectionsTheValueFollowsTheTouch() {
        // With no sections the value follows the finger straight across 0..100.
        bar.min = 0f;
        bar.max = 100f;
        bar.sectionCount = 0;
        bar.initConfig();
        drag(bar.getWidth() / 2f);
        // The middle of the view gives 50 to within 1.
        assertEquals(50f, bar.getProgressFloat(), 1f);
        // A tap with down and up at one point reports one value, not two.
        assertEquals(1, values.size());
    }

    @Test
    public void initConfigKeepsARangeAndTheValueInIt() {
        bar.min = 0f;
        bar.max = 0f;
        bar.progress = 5f;
        bar.sectionCount = 0;
        bar.animDuration = -1L;
        // initConfig repairs the config: the equal bounds 0 and 0 become 0..1, progress 5 is
        // clamped to the new max 1, and the negative animDuration is replaced by 200 ms.
        bar.initConfig();
        assertEquals(1f, bar.max, 0f);
        assertEquals(1f, bar.getProgressFloat(), 0f);
        assertEquals(200L, bar.animDuration);
    }
}

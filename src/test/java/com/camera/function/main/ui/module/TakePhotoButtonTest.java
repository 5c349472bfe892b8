/*
 * Drives the shutter button with real touch events and records, in order, what each of its four
 * listener kinds reports, so each test compares the whole event sequence. The button is laid out
 * at 100 by 100 pixels in an activity, so the drag test's distances are measured against that
 * height. Touches go through dispatchTouchEvent as a finger's would. The main looper's clock moves
 * only when a test advances it, so timed behaviour such as the long-press delay fires only when a
 * test waits for it.
 */
package com.camera.function.main.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoButtonTest {
    /**
     * Shared log written by every listener; assertions compare it whole, so both the order and the
     * count of callbacks matter.
     */
    private final List<String> events = new ArrayList<>();
    private TakePhotoButton button;
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new TakePhotoButton(activity);
        activity.setContentView(button, new ViewGroup.LayoutParams(100, 100));
        // Runs the pending layout so the button has its 100-pixel size before any touch is
        // dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        // The four listeners the camera screen sets on the shutter.
        button.setOnClickListener(new TakePhotoButton.OnTakePhotoListener() {
            @Override
            public void onTakePhoto() {
                events.add("photo");
            }
        });
        button.setScrollListener(new TakePhotoButton.OnZoomListener() {
            @Override
            public void onZoom(float ratio) {
                events.add("zoom " + ratio);
            }

            @Override
            public void onZoomEnd() {
                events.add("zoom end");
            }
        });
        button.setOnLongClickListener(new TakePhotoButton.ShutterListener() {
            @Override
            public void onShutterDown() {
                events.add("down");
            }

            @Override
            public void onShutterUp() {
                events.add("up");
            }
        });
        button.setOnTouchListener(new TakePhotoButton.PressStateListener() {
            @Override
            public void onShutterPressed() {
                events.add("pressed");
            }

            @Override
            public void onShutterReleased() {
                events.add("released");
            }
        });
    }

    /**
     * Every event of one gesture must carry the down time of its ACTION_DOWN, so that time is kept
     * across calls; x stays at 50, the horizontal middle of the button.
     */
    private void touch(int action, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        button.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 50, y, 0));
    }

    /**
     * Advances the paused main looper's clock, which runs any delayed callback due in that span,
     * such as a long-press check.
     */
    private void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapTakesAPhoto() {
        touch(MotionEvent.ACTION_DOWN, 50);
        wait(100);
        touch(MotionEvent.ACTION_UP, 50);
        // Waiting a full long-press delay after the release shows the timer was cancelled: no
        // "down" appears.
        wait(ViewConfiguration.getLongPressTimeout());
        // The start clicks the view the way a tap does.
        button.performClick();
        assertEquals(List.of("pressed", "released", "photo", "photo"), events);
    }

    @Test
    public void longPressHoldsTheShutterUntilRelease() {
        touch(MotionEvent.ACTION_DOWN, 50);
        // Holding 50 ms past the long-press delay makes "down" fire while the finger is still on
        // the button; the release then reports "released" before "up".
        wait(ViewConfiguration.getLongPressTimeout() + 50);
        touch(MotionEvent.ACTION_UP, 50);
        assertEquals(List.of("pressed", "down", "released", "up"), events);
    }

    @Test
    public void dragUpZoomsByTheButtonHeight() {
        touch(MotionEvent.ACTION_DOWN, 50);
        // From y 50 to y -150 is 200 pixels up, two button heights, reported as ratio 3.0; the
        // long-press wait that follows adds no "down", so a drag keeps the press from turning into
        // a long press.
        touch(MotionEvent.ACTION_MOVE, -150);
        wait(ViewConfiguration.getLongPressTimeout() + 50);
        // y 80 lies below the starting point, and the ratio reported is 1.0, not less.
        touch(MotionEvent.ACTION_MOVE, 80);
        // A drag ends with "zoom end" after "released" and takes no photo.
        touch(MotionEvent.ACTION_UP, 80);
        assertEquals(List.of("pressed", "zoom 3.0", "zoom 1.0", "released", "zoom end"), events);
    }

    @Test
    public void disabledShutterIgnoresTouchesUntilEnabled() {
        button.setShutterEnabled(false);
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        assertTrue(events.isEmpty());
        // The shutter comes back through setTouchEnabled, a different setter from the one that
        // turned it off, and a tap then gives the normal three events.
        button.setTouchEnabled(true);
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        assertEquals(List.of("pressed", "released", "photo"), events);
    }
}

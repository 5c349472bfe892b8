/*
 * Puts a StickerView into a 300x300 activity and drives it with single-pointer touches. It checks
 * where a new sticker is placed, dragging, scaling from the corner handle, deleting through the
 * delete handle, and when the dismiss listener fires. Each test starts with an empty view and a
 * dismiss count of zero. corners() holds x,y pairs: indices 0 and 1 are the top-left point, and
 * the tests read 4 and 5 as the far corner.
 */
package com.camera.function.main.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private StickerView view;
    /**
     * Counts onDismiss calls.
     */
    private int dismissed;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new StickerView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        shadowOf(Looper.getMainLooper()).idle();
        view.setOnDeleteSticker(new StickerView.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed++;
            }
        });
    }

    /**
     * Returns whether the view took the event; down time and event time are the same for every
     * event.
     */
    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static Bitmap sticker() {
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void addedStickerIsCentredAndMovesWithADrag() {
        // The 50x50 bitmap is shown at a third of the 300 px width, 100 px, centred, so it spans
        // 100 to 200 on both axes.
        view.addSticker(sticker());
        assertEquals(1, view.getBank().size());
        // A third of the width, in the middle: 100..200 both ways.
        float[] corners = view.getBank().get(0).corners();
        assertEquals(100f, corners[0], 0.01f);
        assertEquals(200f, corners[5], 0.01f);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 150));
        // Dragging by (+20, -10) moves the top-left corner from (100, 100) to (120, 90).
        touch(MotionEvent.ACTION_MOVE, 170, 140);
        touch(MotionEvent.ACTION_UP, 170, 140);
        assertEquals(120f, view.getBank().get(0).corners()[0], 0.01f);
        assertEquals(90f, view.getBank().get(0).corners()[1], 0.01f);
    }

    @Test
    public void deletingTheLastStickerDismisses() {
        view.addSticker(sticker());
        view.addSticker(sticker());
        // The delete handle sits on the selected (last added) sticker's top-left corner.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // A press on the selected sticker's corner deletes it. One sticker is left, so no dismiss
        // fires yet.
        assertEquals(1, view.getBank().size());
        assertEquals(0, dismissed);
        // Nothing is selected now: the corner is just the sticker, which a tap selects.
        touch(MotionEvent.ACTION_DOWN, 102, 102);
        // The remaining sticker covers the same area, so a tap at (102, 102) selects it. The next
        // press on its corner deletes it, and the now empty bank fires onDismiss once.
        touch(MotionEvent.ACTION_UP, 102, 102);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(view.getBank().isEmpty());
        assertEquals(1, dismissed);
    }

    @Test
    public void touchBesideTheStickersClearsTheSelectionAndPassesOn() {
        view.addSticker(sticker());
        // A press off every sticker returns false, so the event passes on, and it also clears the
        // selection.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 280));
        // Without a selection the corner has no delete handle.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // With nothing selected, the press on the corner deletes nothing.
        assertEquals(1, view.getBank().size());
    }

    @Test
    public void removeAllDismissesButClearDoesNot() {
        view.addSticker(sticker());
        // clear empties the bank without calling the listener; removeAllStickers calls it.
        view.clear();
        assertTrue(view.getBank().isEmpty());
        assertEquals(0, dismissed);
        view.addSticker(sticker());
        view.removeAllStickers();
        assertTrue(view.getBank().isEmpty());
        assertEquals(1, dismissed);
    }

    @Test
    public void dragOnTheCornerHandleScalesAboutTheCentre() {
        view.addSticker(sticker());
        // The press lands on the far corner (200, 200), and the drag to (250, 250) scales about
        // the centre (150, 150). The corner's distance from the centre goes from 50 to 100 on each
        // axis, so the sticker doubles to span 50 to 250.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 250);
        touch(MotionEvent.ACTION_UP, 250, 250);
        float[] corners = view.getBank().get(0).corners();
        assertEquals(50f, corners[0], 0.01f);
        assertEquals(250f, corners[4], 0.01f);
    }
}

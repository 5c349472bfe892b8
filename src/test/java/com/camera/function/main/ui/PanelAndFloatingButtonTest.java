/*
 * Exercises two views on a plain Activity. PanelController is the adapter of a five-column grid:
 * cell 0 asks for a clear, and the other cells report a position in whichever path list is shown.
 * FloatingCameraButton fires its click listener on a short tap. A drag moves it and keeps it
 * inside its parent, and a new button starts at the position saved in preferences. The shared
 * events list records the callbacks in order.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelAndFloatingButtonTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void firstCellClearsAndTheOthersIndexTheListShown() {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 5));
        // The grid is given a real size so that layout creates the holders that
        // findViewHolderForAdapterPosition returns after the looper idles.
        activity.setContentView(grid, new ViewGroup.LayoutParams(1000, 400));
        PanelController panel = new PanelController(activity, new ArrayList<>(Arrays.asList("stickers/a.png", "stickers/b.png")));
        // With assetMode set, the cells show the asset paths that were passed to the constructor.
        panel.assetMode = true;
        panel.setOnItemClickListener(new PanelController.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                events.add("sticker " + position);
            }

            @Override
            public void onClearRequested() {
                events.add("clear");
            }
        });
        grid.setAdapter(panel);
        shadowOf(Looper.getMainLooper()).idle();
        // Two stickers plus the clear cell at 0 make three cells; cell 2 reports sticker 1, its
        // adapter position less one.
        assertEquals(3, panel.getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Switched to files, the grid shows filePaths.
        panel.assetMode = false;
        panel.filePaths = new ArrayList<>(Arrays.asList("/x.png"));
        // refresh rebinds with the new list: one file plus the clear cell makes two cells, and
        // cell 1 reports sticker 0.
        panel.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, panel.getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(List.of("clear", "sticker 1", "sticker 0"), events);
    }

    @Test
    public void floatingButtonTapsReportAndDragsMoveAndAreRestored() {
        FrameLayout parent = new FrameLayout(activity);
        FloatingCameraButton button = new FloatingCameraButton(activity);
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(parent, new ViewGroup.LayoutParams(500, 500));
        shadowOf(Looper.getMainLooper()).idle();
        button.setOnFloatingCBClickListener(new FloatingCameraButton.OnFloatingClickListener() {
            @Override
            public void onFloatingButtonClick() {
                events.add("shoot");
            }
        });
        // All events share one timestamp. The first down and up at one point make a tap; the
        // second down moves 200 and then 900 px right before it lifts.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 150, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 950, 150, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 950, 150, 0));
        // Only the tap fired; the drag gave no click.
        assertEquals(List.of("shoot"), events);
        // Kept inside the parent.
        assertEquals(400f, button.getFloatButtonPositionX(), 0f);
        // X is clamped to 400, which is the 500 px parent less the 100 px button. Y equals the
        // drag's 100 px move (150 less 50) and needed no clamp.
        assertEquals(100f, button.getFloatButtonPositionY(), 0f);

        // A button created after these keys are written reads them once it is laid out in the
        // parent.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putFloat("float_button_position_x", 120f).putFloat("float_button_position_y", 30f).apply();
        FloatingCameraButton again = new FloatingCameraButton(activity);
        parent.addView(again, new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120f, again.getFloatButtonPositionX(), 0f);
        assertEquals(30f, again.getFloatButtonPositionY(), 0f);
    }
}

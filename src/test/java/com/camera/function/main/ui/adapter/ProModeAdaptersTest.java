/*
 * Checks the pro-mode list adapters: a plain Activity holds a horizontal RecyclerView fixed at
 * 2000x100 px, and show() puts one adapter in it and lays it out by hand. Each test reads
 * selection, alpha and label text from the bound rows through item() and clicks them. The
 * adapters' listeners append strings to events, which is compared with the expected calls in
 * order.
 */
package com.camera.function.main.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProModeAdaptersTest {
    /**
     * One string per listener call, so the assertions check which callbacks ran and in what order.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The fixed size lets every row of these short lists be laid out at once; item() needs
        // each row bound.
        activity.setContentView(list, new ViewGroup.LayoutParams(2000, 100));
    }

    private void show(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        layout();
    }

    /**
     * Runs pending main-looper work, then measures and lays out at exactly 2000x100; called again
     * after a click or data change so the rows are rebound with their new state.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);
    }

    private View item(int position) {
        // Throws if no row is bound at that position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void storedSceneIsSelectedAndATapMovesTheSelection() {
        // Stored before the adapter is built, so it comes up with "night" selected.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_scene", "night").apply();
        // The camera screen keeps only the values the adapter knows.
        List<String> items = new ArrayList<>();
        // The adapter gets the list while still empty; the loop then fills that same list with the
        // modes found in the adapter's itemMap.
        SceneAdapter adapter = new SceneAdapter(activity, items);
        // "fancy" is not in itemMap, so the list becomes auto, night, hdr: three rows, with night
        // at position 1 and hdr at 2.
        for (String mode : Arrays.asList("auto", "night", "fancy", "hdr")) {
            if (adapter.itemMap.containsKey(mode)) {
                items.add(mode);
            }
        }
        adapter.setOnItemClickListener(new SceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                events.add(position + " " + item);
            }
        });
        show(adapter);
        assertEquals(3, adapter.getItemCount());
        assertTrue(item(1).isSelected());
        assertEquals("Night", ((TextView) item(1)).getText().toString());
        item(2).performClick();
        // Laying out again rebinds the rows, which is what shows the selection moved from 1 to 2.
        layout();
        assertEquals(List.of("2 hdr"), events);
        assertTrue(item(2).isSelected());
        assertFalse(item(1).isSelected());
    }

    @Test
    public void colourIsoAndFocusReportThePosition() {
        ColorAdapter color = new ColorAdapter(activity, new ArrayList<>(Arrays.asList("none", "sepia")));
        color.setOnItemClickListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onItemSelected(int index) {
                events.add("color " + index);
            }
        });
        show(color);
        // No stored colour: the default "none" shows selected, labelled as the standard look.
        assertTrue(item(0).isSelected());
        assertEquals("Standard", ((TextView) item(0)).getText().toString());
        item(1).performClick();

        FocusAdapter focus = new FocusAdapter(activity, new ArrayList<>(Arrays.asList("focus_mode_auto", "focus_mode_macro")));
        focus.setOnItemClickListener(new FocusAdapter.FocusSelectListener() {
            @Override
            public void onItemSelected(int index) {
                events.add("focus " + index);
            }
        });
        show(focus);
        item(1).performClick();

        IsoAdapter iso = new IsoAdapter(activity, new ArrayList<>(Arrays.asList("auto", "100", "200")));
        iso.setOnItemClickListener(new IsoAdapter.IsoSelectListener() {
            @Override
            public void onItemSelected(int index) {
                events.add("iso " + index);
            }
        });
        show(iso);
        // ISO rows show the raw value, so position 2 reads "200".
        assertEquals("200", ((TextView) item(2)).getText().toString());
        item(2).performClick();
        // Each of the three adapters reports only the tapped index, in the order of the clicks.
        assertEquals(List.of("color 1", "focus 1", "iso 2"), events);
    }

    @Test
    public void moreMenuShowsStatesAndReportsNames() {
        // Row 2's entry of this same list is changed later, and the adapter is expected to show
        // the new value after refresh().
        List<String> names = new ArrayList<>(Arrays.asList("hdr_useless", "grid_3x3", "timer_0s", "night_on"));
        CameraModePagerAdapter adapter = new CameraModePagerAdapter(activity, names);
        adapter.setOnItemClickListener(new CameraModePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String itemName) {
                events.add(index + " " + itemName);
            }
        });
        show(adapter);
        // hdr_useless is drawn at alpha 0.4, grid_3x3 shows selected and timer_0s does not.
        assertEquals(0.4f, item(0).getAlpha(), 0f);
        assertTrue(item(1).isSelected());
        assertFalse(item(2).isSelected());
        // Replacing timer_0s with timer_3s and refreshing through effectNotifier makes row 2
        // selected after the next layout.
        names.set(2, "timer_3s");
        adapter.effectNotifier.refresh();
        layout();
        assertTrue(item(2).isSelected());
        item(3).performClick();
        assertEquals(List.of("3 night_on"), events);
        // The adapter's setVisibility reaches the RecyclerView itself.
        adapter.setVisibility(View.INVISIBLE);
        assertEquals(View.INVISIBLE, list.getVisibility());
    }
}

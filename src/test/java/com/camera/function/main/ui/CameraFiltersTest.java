/*
 * Drives the camera screen under Robolectric and checks its filter features end to end: picking
 * from the filter list, favourites that survive restarts, the random filter with the compare
 * button, the vignette slider, the filter store round trip, and local effects and scene packs read
 * from disk. Each test opens the screen with open(), which waits for the screen's start-up threads
 * and then runs the main looper. Taps go through tap() and tapRow(), which move the fake clock
 * forward so the click guard lets each tap through. pack() writes effect folders for the screen to
 * load, and the assertions read the renderer's and adapter's fields directly.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.function.main.effect.OnlineEffectAdapter2;
import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.render.filter.base.PackFilter;
import com.camera.function.main.effect.render.filter.shader.ShaderFilter;
import com.camera.function.main.filter.base.effect.VignetteFilter;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.AppConfig;
import com.edit.imageeditlibrary.editimage.FilterShop.S20FilterShopActivity;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Filters on the camera screen: the list, its buttons, the store, local effects, effect packs and scenes. */
@RunWith(RobolectricTestRunner.class)
public class CameraFiltersTest {
    /**
     * Set by open(), so a test that opens the screen twice has every helper work on the second
     * screen.
     */
    private S20CameraMainActivity activity;
    /**
     * Default preferences of the test application: tests seed keys before open() and read back
     * what the screen wrote.
     */
    private SharedPreferences prefs;

    /**
     * Registers one back-facing camera at id 0 in the shadow camera list, so the screen finds a
     * rear camera when it starts.
     */
    @Before
    public void setUp() throws InterruptedException {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, rear);
        prefs = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Snapshots the live threads before the build so that the loop below joins only threads
     * started during setup. Returns the controller so a test can drive later lifecycle steps
     * itself.
     */
    private ActivityController<S20CameraMainActivity> open() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<S20CameraMainActivity> controller = Robolectric.buildActivity(S20CameraMainActivity.class).setup();
        activity = controller.get();
        // The screen's start-up thread copies the bundled packs and loads the effect lists.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default "Thread-" name prefix are waited on, for at most 10 s
            // each. A finished thread returns from join at once, and one still running after 10 s
            // is left behind.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10000);
        }
        // Work that the joined threads posted back to the main thread runs only when the looper is
        // idled.
        idle(1000);
        return controller;
    }

    /**
     * Runs everything due on the main looper within this span of fake time, delayed posts
     * included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int id) {
        // The app's click guard is shared by every tap, and by the tests after these: a few seconds clear it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        activity.findViewById(id).performClick();
        // The 300 ms of idle lets the work posted by the click run before the caller asserts.
        idle(300);
    }

    /**
     * Lays the list out by hand at 1080 by 300 after scrolling. Without a layout pass,
     * findViewHolderForAdapterPosition finds no holder for rows that were never bound, and it
     * still returns null for a position outside the list.
     */
    private RecyclerView.ViewHolder row(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        // A zero spec is UNSPECIFIED, so the fixed bounds passed to layout() decide the visible
        // area.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 300);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Moves the clock by the same step as tap(), so a row click that follows another tap is not
     * swallowed by the shared click guard.
     */
    private void tapRow(int listId, int position) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        row(listId, position).itemView.performClick();
        idle(300);
    }

    /**
     * Text of the on-screen message view, where the name of the filter or mode just applied
     * appears.
     */
    private String message() {
        return ((TextView) activity.findViewById(R.id.show_message)).getText().toString();
    }

    /**
     * Builds a minimal effect folder: params.txt holds the JSON the caller gives, and glsl holds
     * an empty shader body. An existing folder is reused and its two files are overwritten.
     */
    private static void pack(File dir, String params) throws IOException {
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "params.txt"))) {
            out.write(params);
        }
        try (FileWriter out = new FileWriter(new File(dir, "glsl"))) {
            out.write("void main() {}");
        }
    }

    @Test
    public void aFilterPickedFromTheListIsTheRenderersItsNameShowsAndTheButtonClosesTheList() throws InterruptedException {
        open();
        tap(R.id.ib_filter);
        assertTrue(activity.findViewById(R.id.filter_list).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The default of true makes this check fail unless the screen itself wrote the key as
        // false.
        assertFalse(prefs.getBoolean("preference_first_open_filter", true));

        // The row index comes from the adapter's own name lookup, so the test does not rely on
        // list order.
        tapRow(R.id.filter_list, activity.filterAdapter.indexOf("Oslo"));
        assertEquals(FilterType.OSLO, activity.glRender.currentFilterType);
        assertEquals("Oslo", message());
        // The pick does not lay the preview out again: the ratio stays as it was.
        assertTrue(activity.findViewById(R.id.ib_compare).isShown());

        // A second tap on the same button hides the list but leaves the chosen filter active.
        tap(R.id.ib_filter);
        assertFalse(activity.findViewById(R.id.filter_list).isShown());
        assertEquals(FilterType.OSLO, activity.glRender.currentFilterType);
    }

    @Test
    public void aFavouriteReadBackByANewScreenIsShownOnceHoweverOftenTheScreenStarts() throws InterruptedException {
        // The holder's name lists are static and outlive a screen, so they are cleared before and
        // after to keep favourites from leaking into other tests.
        FilterListHolder.typeNames.clear();
        FilterListHolder.favoriteNames.clear();
        open();
        tap(R.id.ib_filter);
        // performLongClick returns true only when a listener handled the press, which here marks
        // Oslo as a favourite.
        assertTrue(row(R.id.filter_list, activity.filterAdapter.indexOf("Oslo")).itemView.performLongClick());

        // A fresh screen has to read the favourite back from storage rather than from the first
        // screen.
        ActivityController<S20CameraMainActivity> controller = open();
        // its start-up thread may read the database after its first start: the next one adds the favourite then
        controller.pause().stop().restart().resume();
        idle(1000);
        for (int i = 0; i < 2; i++) {
            controller.pause().stop().restart();
            // the favourite at the top, and Oslo in the catalogue
            assertEquals(2, Collections.frequency(activity.filterAdapter.filters, FilterType.OSLO));
            assertEquals(1, FilterListHolder.restoredCount);
            controller.resume();
            idle(1000);
        }
        FilterListHolder.typeNames.clear();
        FilterListHolder.favoriteNames.clear();
    }

    @Test
    public void randomFilterCompareHeldAndReleasedThenRemove() throws InterruptedException {
        // Seeds beauty level 3 so that the compare step can be seen taking it to 0 and back to 3.
        prefs.edit().putInt("preference_rear_beauty_level", 3).apply();
        open();
        tap(R.id.ib_random_filter);
        FilterType random = activity.filterAdapter.getFilterType(activity.filterAdapter.selectedPosition);
        assertEquals(random, activity.glRender.currentFilterType);
        assertEquals(activity.filterAdapter.nameAt(activity.filterAdapter.selectedPosition - 95), message());

        assertEquals(3, activity.glRender.beautyLevel);
        // Holding compare shows the plain preview (filter NONE, beauty 0 and the "original" text),
        // and releasing it brings back both earlier values.
        activity.findViewById(R.id.ib_compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(FilterType.NONE, activity.glRender.currentFilterType);
        assertEquals(0, activity.glRender.beautyLevel);
        assertEquals(activity.getString(R.string.original), message());
        activity.findViewById(R.id.ib_compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(random, activity.glRender.currentFilterType);
        assertEquals(3, activity.glRender.beautyLevel);

        tap(R.id.remove_filter_effect);
        assertEquals(FilterType.NONE, activity.glRender.currentFilterType);
        // After removal the selection rests on position 1, not 0.
        assertEquals(1, activity.filterAdapter.selectedPosition);
    }

    @Test
    public void theVignetteSliderSetsTheStrengthOfTheVignetteInTheChain() throws InterruptedException {
        open();
        tap(R.id.ib_more);
        // Row 6 of the more list is the one that shows the vignette slider.
        tapRow(R.id.rv_more, 6);
        SeekBar slider = activity.findViewById(R.id.sb_vignette);
        assertTrue(slider.isShown());
        // Progress 8 is expected to give an intensity of 0.9. The filter is found by the vignette
        // type's index in filterTypes, which relies on filterTypes and filterGroup.filters being
        // kept in the same order.
        slider.setProgress(8);
        int index = activity.glRender.filterTypes.indexOf(FilterType.VIGNETTE_FILTER);
        assertEquals(0.9f, ((VignetteFilter) activity.glRender.filterGroup.filters.get(index)).intensity, 0.001f);
    }

    @Test
    public void theStoreOpenedFromTheListReturnsAFilterThatIsApplied() throws InterruptedException {
        open();
        tap(R.id.ib_filter);
        // Row 0 of the filter list opens the store for a result instead of applying a filter.
        tapRow(R.id.filter_list, 0);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, asked.requestCode);
        // The store is built from the very intent the camera screen sent, so it sees the same
        // extras.
        S20FilterShopActivity shop = Robolectric.buildActivity(S20FilterShopActivity.class, asked.intent).setup().get();
        ((ListView) shop.findViewById(R.id.filter_shop_list)).performItemClick(null, 3, 3);

        // Hands the store's result code and intent back to the camera screen, and the store row
        // clicked at position 3 is expected to come back as Berlin, both applied and selected in
        // the list.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        assertEquals(FilterType.BERLIN, activity.glRender.currentFilterType);
        assertEquals("Berlin", activity.glRender.filterName);
        assertEquals(activity.filterAdapter.indexOf("Berlin"), activity.filterAdapter.selectedPosition);
    }

    @Test
    public void theStoresPickFromTheHomePageIsAppliedWhenTheCameraOpens() throws InterruptedException {
        prefs.edit().putBoolean("open_camera_filter", true).apply();
        // The static field carries the store's choice across screens. With open_camera_filter set,
        // gaining window focus applies it, opens the list and clears the flag.
        S20FilterShopActivity.selectedFilterName = "Rome";
        open();
        // Called directly, so the focus path runs at a known point before the looper is idled.
        activity.onWindowFocusChanged(true);
        idle(500);
        assertEquals(FilterType.ROME, activity.glRender.currentFilterType);
        assertTrue(activity.findViewById(R.id.filter_list).isShown());
        assertFalse(prefs.getBoolean("open_camera_filter", true));
    }

    @Test
    public void aLocalEffectAppliesItsPackFromDiskAndTheLoadedPackSetsTheLevel() throws Exception {
        open();
        // The pack is written after open(), so the screen reads it from disk at the tap.
        pack(new File(EffectPaths.sdCardAssetPath(), "sepia"), "{\"type\": 0, \"level\": 3, \"face\": \"need_face\"}");
        // Set to true before the tap, and the last assertion shows that applying this pack, whose
        // params name need_face, turns it back off.
        S20CameraApplication.skipFaceDetection = true;
        tapRow(R.id.effect_list, 1);

        // The loaded pack filter is expected at index 1 of the renderer's chain, with its folder
        // path kept in dir and the level 3 from its params passed on.
        PackFilter shader = (PackFilter) activity.glRender.filterRenderer.filters.get(1);
        assertTrue(shader instanceof ShaderFilter);
        assertEquals(new File(EffectPaths.sdCardAssetPath(), "sepia").getPath(), shader.dir);
        assertEquals(3, activity.glRender.effectLevel);
        assertFalse(S20CameraApplication.skipFaceDetection);
    }

    @Test
    public void aSceneOnDiskAppliesAtOnceFromBothListsAndOneWithoutAnAddressEndsInTheErrorPath() throws Exception {
        open();
        String scene = new File(EffectPaths.getScenesDirPath(), "scenes_1").getPath();
        // Writes a scene folder scenes_1 with type 2 params under the scenes directory.
        pack(new File(scene), "{\"type\": 2}");
        // The downloaded list: "delete", then the packs on disk.
        tapRow(R.id.sticker_tab_list, 0);
        tapRow(R.id.online_effect_list, 1);
        assertEquals(scene, ((PackFilter) activity.glRender.filterRenderer.filters.get(1)).dir);

        // Tab 5 switches the online list to the scenes adapter, and that adapter is read back so
        // its own state can be checked.
        tapRow(R.id.sticker_tab_list, 5);
        OnlineEffectAdapter2 scenes = (OnlineEffectAdapter2) ((RecyclerView) activity.findViewById(R.id.online_effect_list)).getAdapter();
        tapRow(R.id.online_effect_list, 0);
        // Row 0 of the scenes list drops the pack, so one filter is left in the chain.
        assertEquals(1, activity.glRender.filterRenderer.filters.size());
        tapRow(R.id.online_effect_list, 1);
        assertEquals(scene, ((PackFilter) activity.glRender.filterRenderer.filters.get(1)).dir);

        // Row 2 has no folder on disk and no stored entry under scenes_2, so the attempt ends with
        // the dialog closed, nothing stored, the selection still at 1 and the busy message flag
        // set.
        tapRow(R.id.online_effect_list, 2);
        idle(500);
        assertFalse(scenes.downloadDialog.isShowing());
        assertNull(prefs.getString("scenes_2", null));
        assertEquals(1, scenes.selectedIndex);
        assertTrue(AppConfig.showBusyMessage);
    }
}

/*
 * Each test opens the main camera activity on one registered rear camera and sized external
 * storage, idles the main looper through start-up, and moves the clock past the click guard before
 * driving the sticker, beauty and collage panels. Rows of the panels' lists are clicked through
 * row(), which lays the window out at 720x1280 by hand and retries until the row is bound. Results
 * are read from the activity's fields, the default preferences and the save folder.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

/** The camera screen's bottom panels: the stamps on the sticker view, the beauty levels, the collage. */
@RunWith(RobolectricTestRunner.class)
public class StickerBeautyCollageTest {
    private SharedPreferences prefs;

    /**
     * ClickGuards keeps static state, so it is cleared after every test and again in setUp;
     * otherwise one test's last click could block the next test's first.
     */
    @org.junit.After
    public void resetClickGuard() throws Exception {
        ClickGuards.reset();
    }

    @Before
    public void setUp() throws Exception {
        resetClickGuard();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera at id 0, which is why the beauty level lands under the rear key.
        ShadowCamera.addCameraInfo(0, rear);
        // External storage reports 1<<20 blocks, 1<<19 of them free and available, so space
        // queries see room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward and runs every post that falls due, so the 500 ms
        // collage shots and delayed start-up work happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ActivityController<S20CameraMainActivity> open() {
        ActivityController<S20CameraMainActivity> controller = Robolectric.buildActivity(S20CameraMainActivity.class).setup();
        // One second of looper time lets the start-up posts run before any click.
        idle(1000);
        // past the click guard of the start
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        return controller;
    }

    private static void layout(S20CameraMainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 720x1280, so the lists get a real
        // size and can bind rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static void row(S20CameraMainActivity activity, int id, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        RecyclerView.ViewHolder holder = null;
        // Up to three tries, each idling 100 ms, laying out, scrolling to the position and laying
        // the list out again; if the row is still unbound, holder stays null and the click throws,
        // failing the test.
        for (int i = 0; i < 3 && holder == null; i++) {
            idle(100);
            layout(activity);
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        holder.itemView.performClick();
    }

    @Test
    public void aStampPickedFromTheStampTabShowsOnThePreviewAndTheClearCellRemovesIt() {
        S20CameraMainActivity activity = open().get();
        activity.findViewById(R.id.ib_sticker).performClick();
        // Chooses the tab at EmojiManager.OTHER_TAB - 2; stamps 1 and 2 then each add an entry to
        // the sticker view's bank, and cell 0 empties it.
        row(activity, R.id.sticker_tab_list, EmojiManager.OTHER_TAB - 2);
        row(activity, R.id.sticker_list, 1);
        row(activity, R.id.sticker_list, 2);
        assertEquals(2, activity.stickerView.getBank().size());

        row(activity, R.id.sticker_list, 0);
        assertEquals(0, activity.stickerView.getBank().size());
    }

    @Test
    public void aBeautyLevelIsStoredUnderTheRearCameraKeyAndSetAgainAfterReopening() {
        ActivityController<S20CameraMainActivity> controller = open();
        S20CameraMainActivity activity = controller.get();
        activity.findViewById(R.id.ib_beauty).performClick();
        layout(activity);
        activity.findViewById(R.id.skin_level_3).performClick();
        assertEquals(3, prefs.getInt("preference_rear_beauty_level", -1));
        // The first activity is torn down fully, so the reopened one must read the level back from
        // preferences into its renderer.
        controller.pause().stop().destroy();
        idle(500);

        S20CameraMainActivity reopened = open().get();
        assertEquals(3, prefs.getInt("preference_rear_beauty_level", -1));
        assertEquals(3, reopened.glRender.beautyLevel);
    }

    @Test
    public void aTwoByTwoCollageShootsItsFourCellsInOneBurstAndSavesOnePicture() {
        S20CameraMainActivity activity = open().get();
        S20CameraMainActivity.showCollagePanel(activity);
        activity.findViewById(R.id.ib_collage_2x2).performClick();
        assertTrue(activity.collageVisible);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_collage_bg).getVisibility());

        // the collage button's default: a shot every 500 ms until the cells are full
        activity.findViewById(R.id.tpb).performClick();
        // 700 ms after the shutter tap the controller's flag has reached 2; 2 s more fill all four
        // cells, write exactly one picture ending in _collage.jpg and set the flag back to 0.
        idle(700);
        assertEquals(2, activity.collageController.flag);
        idle(2000);
        // The save folder comes from the storage path held in the activity's preferences.
        File folder = com.camera.function.main.util.ActivityHelper.getSaveFolder(activity.preferences.getStoragePath());
        String[] saved = folder.list((dir, name) -> name.endsWith("_collage.jpg"));
        assertEquals(1, saved.length);
        assertEquals(0, activity.collageController.flag);

        // 1x1 ends the collage; the panel's buttons keep their pictures
        S20CameraMainActivity.showCollagePanel(activity);
        activity.findViewById(R.id.ib_ratio_1x1).performClick();
        assertFalse(activity.collageVisible);
        // Each checked panel button must still show its picture after the collage ends.
        for (int id : new int[] {R.id.ib_ratio_1x1, R.id.ib_collage_3x1, R.id.ib_collage_3x3}) {
            assertNotNull(((android.widget.ImageView) activity.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void theOnlineStickerBroadcastShowsTheDownloadedPackWhoseStickersGoOnThePreview() throws Exception {
        S20CameraMainActivity activity = open().get();
        // The downloaded pack is a folder "emojis" under the sticker root holding two 8x8 PNGs.
        File pack = new File(com.camera.function.main.effect.resource.ResourcePaths.stickerRootPath(), "emojis");
        pack.mkdirs();
        for (String name : new String[] {"smile.png", "wink.png"}) {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(pack, name))) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        activity.findViewById(R.id.ib_sticker).performClick();
        // The broadcast names the pack's path; 100 ms later the sticker adapter shows category 8
        // with one entry per file.
        android.support.v4.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new android.content.Intent("show_online_sticker").putExtra("path", pack.getPath()));
        idle(100);
        assertEquals(8, activity.stickerAdapter.category);
        assertEquals(2, activity.stickerAdapter.filePaths.size());

        // Forced visible because a parent skips a GONE child in layout, and row() needs the list
        // laid out.
        activity.stickerRecycler.setVisibility(View.VISIBLE);
        row(activity, R.id.sticker_list, 2);
        assertEquals(1, activity.stickerView.getBank().size());
    }

    @Test
    public void aDownloadedFrameGoesOnTheRendererAndASecondTapTakesItOff() {
        S20CameraMainActivity activity = open().get();
        // Creating the frame_2 folder under the download directory makes frame_2 count as
        // downloaded.
        new File(com.camera.function.main.effect.data.EffectPaths.getDownloadDirPath(), "frame_2").mkdirs();
        activity.findViewById(R.id.ib_sticker).performClick();
        // Tab 6 shows the online effects; row 1 puts frame_2 on, sets the full-frame flag and
        // makes the colour filter controller the renderer's filter.
        row(activity, R.id.sticker_tab_list, 6);
        row(activity, R.id.online_effect_list, 1);
        assertEquals("frame_2", activity.downloadedFilter.id);
        assertTrue(S20CameraApplication.fullFrameEffect);
        assertEquals(activity.colorFilterController, activity.cameraController.render.filterRenderer);

        // Tapping the same row again clears the chosen downloaded filter.
        row(activity, R.id.online_effect_list, 1);
        // the frame is taken off: the passthrough effect, no downloaded pack chosen
        assertEquals(null, activity.downloadedFilter);
    }
}

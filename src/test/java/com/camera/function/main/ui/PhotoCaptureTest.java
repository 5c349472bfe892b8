/*
 * Drives S20CameraMainActivity end to end under Robolectric. setUp registers a rear camera 0 and a
 * front camera 1, the storage stats, the media store and a 30x40 stub thumbnail, then resets the
 * statics. open builds the activity and runs its looper. press moves the clock a second past
 * earlier presses before clicking. await interleaves real sleeps, for the app's threads, with
 * looper time, for main-thread callbacks. pictures and reviewOf read the saved results.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.galaxy.s10.camera.s10camera.HostMediaStore;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Taking a photo on the camera screen: the shutter, the volume key and a tap with touch capture
 * save a JPEG of the preview size with its media row and show it as the gallery thumbnail; the
 * timer, the burst, the auto collage, the front screen flash, the review screen and a third-party
 * capture request.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCaptureTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Camera 0 faces back and camera 1 faces front, so the default-front-camera preference has
        // a front camera to open.
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // External storage reports 2<<20 (2,097,152) blocks in total and 1<<20 (1,048,576) free
        // and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 << 20, 1 << 20, 1 << 20);
        HostMediaStore.install();
        // The thumbnail the media store makes of the newest picture.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        // This runs the same reset as the one after each test, so the first test also starts with
        // cleared statics.
        clearStatics();
    }

    /** The click guards and the application's front screen flash are static. */
    @After
    public void clearStatics() throws Exception {
        ClickGuards.reset();
        // frontFlashOn is a static on the application class, so a test that turns it on would
        // otherwise leave it on for the next test.
        S20CameraApplication.frontFlashOn = false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app's own threads (the save, the thumbnail, the timer) run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 800 rounds of 25 ms sleep and 50 ms looper time, which is about 20 s of real
        // time and 40 s of main-thread time, before the final assert fails.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private S20CameraMainActivity open(Intent intent) {
        ActivityController<S20CameraMainActivity> controller = Robolectric.buildActivity(S20CameraMainActivity.class, intent).setup();
        // A second of looper time lets delayed start-up work posted during setup run before the
        // test acts.
        idle(1000);
        return controller.get();
    }

    /** A press after the click guards of the earlier ones. */
    private static void press(View view) {
        // Moving the shadow clock one second puts this press a second after the last one seen by
        // the click guards.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The saved pictures' paths, in the media store's order. */
    private List<String> pictures() {
        List<String> paths = new ArrayList<>();
        // Rows are sorted by _id, so get(0) is the row with the lowest id.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_data"}, null, null, "_id")) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        return paths;
    }

    /** The screen started once the saved picture reached the camera screen. */
    private static Intent reviewOf(S20CameraMainActivity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the intent is kept once it
        // is seen and polling stops.
        await(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Bitmap thumbnail(S20CameraMainActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.civ_gallery)).getDrawable()).getBitmap();
    }

    @Test
    public void theShutterSavesAJpegOfThePreviewSizeInTheSaveFolderAndTheThumbnailShowsIt() throws Exception {
        S20CameraMainActivity activity = open(null);
        press(activity.findViewById(R.id.tpb));
        // The test waits for both the media row and the 30-pixel-wide stub thumbnail, because
        // saving and making the thumbnail finish off the main thread.
        await(() -> pictures().size() == 1 && thumbnail(activity).getWidth() == 30);

        File saved = new File(pictures().get(0));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/" + app.getString(R.string.app_name)), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        Camera.Size preview = activity.cameraController2.cameraController.cameraParameters.getPreviewSize();
        // The picture is portrait: its width is the shorter preview side and its height the
        // longer, so a 640x480 preview gives a 480x640 JPEG.
        assertEquals(Math.min(preview.width, preview.height), picture.getWidth());
        assertEquals(Math.max(preview.width, preview.height), picture.getHeight());
        // The media store's thumbnail, cut to a square.
        assertEquals(30, thumbnail(activity).getHeight());
        // No review unless it is on.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The thumbnail opens the newest capture in the viewer.
        press(activity.findViewById(R.id.civ_gallery));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.image.singleselector.S20ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("select_image_from_main", viewer.getStringExtra("select_image_from_where"));
        // ImageHolder's first path is the capture just saved, which is what the viewer opens.
        assertEquals(saved.getPath(), com.image.singleselector.entry.ImageHolder.getPaths().get(0));
    }

    @Test
    public void theVolumeKeyAndATapWithTouchCaptureOnTakePictures() throws Exception {
        S20CameraMainActivity activity = open(null);
        // A key event does not go through press, so the clock is moved by hand to get past the
        // guards.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        await(() -> pictures().size() == 1 && !activity.captureInProgress);

        // With touch capture on, a down and an up 50 ms later at the same point on the preview's
        // first child shoot a second picture.
        S20CameraMainActivity.toggleTouchCapture(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        View preview = ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        await(() -> pictures().size() == 2);
    }

    @Test
    public void theTimerCountsDownOnScreenThenShootsAndAPressCancelsIt() throws Exception {
        // A three-second timer, stored as a string.
        prefs.edit().putString("preference_timer", "3").apply();
        S20CameraMainActivity activity = open(null);
        TextView countdown = activity.findViewById(R.id.long_press_tip);

        press(activity.findViewById(R.id.tpb));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("3", countdown.getText().toString());
        // Right after the press only the countdown shows; nothing is saved until it ends.
        assertTrue(pictures().isEmpty());
        await(() -> pictures().size() == 1);
        // Extra looper time lets the countdown view hide after the shot.
        idle(3000);
        assertEquals(View.GONE, countdown.getVisibility());

        // The countdown that shot is over: the next press starts another, and a press during it cancels it.
        press(activity.findViewById(R.id.tpb));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // A second press during the countdown cancels it, shows the cancelled_timer toast and
        // hides the countdown.
        press(activity.findViewById(R.id.tpb));
        assertEquals(app.getString(R.string.cancelled_timer), Toasts.latestText());
        assertEquals(View.GONE, countdown.getVisibility());
        // Waiting past the three seconds in real and looper time shows the cancelled timer never
        // shoots: the count stays at one.
        Thread.sleep(3500);
        idle(1000);
        assertEquals(1, pictures().size());
    }

    @Test
    public void holdingTheShutterShootsABurstOfFiveFilesAndEndsIt() throws Exception {
        S20CameraMainActivity activity = open(null);
        View shutter = activity.findViewById(R.id.tpb);
        long down = SystemClock.uptimeMillis();
        // A down with no up, idled past the long-press timeout, starts the burst.
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        // Five distinct paths mean no file overwrote another, and the count view is hidden once
        // the burst ends.
        await(() -> pictures().size() == 5 && !activity.isBurstMode);
        assertEquals(5, new HashSet<>(pictures()).size());
        assertEquals(View.GONE, activity.findViewById(R.id.take_photo_count).getVisibility());

        // Releasing the shutter after the burst has ended adds no sixth picture.
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle(500);
        assertEquals(5, pictures().size());
    }

    @Test
    public void anAutoCollageShootsItsCellsAtTheIntervalIntoOnePicture() throws Exception {
        S20CameraMainActivity activity = open(null);
        // The 2x2 layout switches captureTimerMode to 2 before the shutter is pressed.
        activity.applyCollageLayout("2x2");
        assertEquals(2, activity.captureTimerMode);
        press(activity.findViewById(R.id.tpb));
        idle(1000);
        // After a second of looper time flag reads 3; 600 ms later exactly one file ending in
        // _collage.jpg exists in the save folder.
        assertEquals(3, activity.collageController.flag);
        idle(600);
        File[] collages = new File(Environment.getExternalStorageDirectory(), "DCIM/" + app.getString(R.string.app_name))
                .listFiles((dir, name) -> name.endsWith("_collage.jpg"));
        assertEquals(1, collages.length);
        Bitmap frame = activity.glRender.readFrameBitmap();
        // The collage is as wide as a frame read back from glRender.
        assertEquals(frame.getWidth(), BitmapFactory.decodeFile(collages[0].getPath()).getWidth());
    }

    @Test
    public void theFrontScreenFlashLightsTheScreenWhileShootingUntilTheThumbnailShows() throws Exception {
        prefs.edit().putString("preference_default_camera", "default_front_camera").apply();
        S20CameraMainActivity activity = open(null);
        // On the front camera, the LED button turns on the screen flash that finishCapture uses.
        press(activity.findViewById(R.id.ib_led));
        View white = activity.findViewById(R.id.white_screen_view);

        // finishCapture shows the white view and sets brightness to 1 straight away; both revert
        // once the capture has gone through.
        activity.finishCapture();
        assertEquals(View.VISIBLE, white.getVisibility());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        await(() -> white.getVisibility() == View.GONE);
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 1f);
        assertEquals(1, pictures().size());
    }

    @Test
    public void withReviewOnThePictureOpensForReviewAndBackThereDeletesItsFileAndRow() throws Exception {
        // With review on, the saved path reaches S20CameraShowPictureActivity as the
        // saved_image_file extra.
        prefs.edit().putBoolean("preference_review_pictures", true).apply();
        S20CameraMainActivity activity = open(null);
        press(activity.findViewById(R.id.tpb));
        Intent review = reviewOf(activity);
        assertEquals(S20CameraShowPictureActivity.class.getName(), review.getComponent().getClassName());
        String path = review.getStringExtra("saved_image_file");
        assertEquals(pictures().get(0), path);

        S20CameraShowPictureActivity shown = Robolectric.buildActivity(S20CameraShowPictureActivity.class, review).setup().get();
        // Back on the review screen deletes both the file and its media row.
        shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(new File(path).exists());
        assertTrue(pictures().isEmpty());
    }

    @Test
    public void aPictureAfterARecordingStillGoesToTheReview() throws Exception {
        prefs.edit().putBoolean("preference_review_pictures", true).apply();
        S20CameraMainActivity activity = open(null);
        // A held shutter in video mode records; its release saves the video.
        activity.mediaCodecSupported = true;
        activity.messageHandler.handleMessage(activity.messageHandler.obtainMessage(275));
        activity.cameraController2.stopRecording();
        // Drains the intent started after the recording, so the next intent read is the picture's
        // review.
        shadowOf(activity).getNextStartedActivity();

        press(activity.findViewById(R.id.tpb));
        assertEquals(S20CameraShowPictureActivity.class.getName(), reviewOf(activity).getComponent().getClassName());
    }

    @Test
    public void aThirdPartyCaptureRequestOpensTheCameraAndSkipsTheReview() throws Exception {
        prefs.edit().putBoolean("preference_review_pictures", true).apply();
        // All four capture and still-camera actions must resolve to the main activity.
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_IMAGE_CAPTURE_SECURE,
                MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE}) {
            assertEquals(action, S20CameraMainActivity.class.getName(),
                    app.getPackageManager().resolveActivity(new Intent(action), 0).activityInfo.name);
        }
        S20CameraMainActivity activity = open(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // Opening with ACTION_IMAGE_CAPTURE stores deal_with_third_party_camera_photo, and
        // although review is on, no activity starts after the picture is saved.
        assertTrue(prefs.getBoolean("deal_with_third_party_camera_photo", false));
        press(activity.findViewById(R.id.tpb));
        await(() -> pictures().size() == 1);
        assertNotNull(pictures().get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

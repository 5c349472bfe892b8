package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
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
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.function.main.util.AppStateUtils;
import com.camera.function.main.util.ClickGuard;
import com.ss.galaxy.s10.camera.s10camera.HostMediaStore;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
 * Taking a photo on the camera screen: the shutter saves a JPEG of the preview size with its media
 * row and shows it as the gallery thumbnail; the timer, the auto collage, the front screen flash and
 * a third-party capture request.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCaptureTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 << 20, 1 << 20, 1 << 20);
        HostMediaStore.install();
        // The thumbnail the media store makes of the newest picture.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        // The shutter's click guards are static and keep an earlier test's last press, which each test's clock starts before.
        for (Class<?> guard : new Class<?>[] {AppStateUtils.class, ClickGuard.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app's own threads (the save, the thumbnail, the timer) run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private S20CameraMainActivity open(Intent intent) {
        ActivityController<S20CameraMainActivity> controller = Robolectric.buildActivity(S20CameraMainActivity.class, intent).setup();
        idle(1000);
        return controller.get();
    }

    /** A press after the click guards of the earlier ones. */
    private static void press(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The saved pictures' paths, in the media store's order. */
    private List<String> pictures() {
        List<String> paths = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_data"}, null, null, "_id")) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
        }
        return paths;
    }

    private static Bitmap thumbnail(S20CameraMainActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.civ_gallery)).getDrawable()).getBitmap();
    }

    @Test
    public void theShutterSavesAJpegOfThePreviewSizeInTheSaveFolderAndTheThumbnailShowsIt() throws Exception {
        S20CameraMainActivity activity = open(null);
        press(activity.findViewById(R.id.tpb));
        await(() -> pictures().size() == 1 && thumbnail(activity).getWidth() == 30);

        File saved = new File(pictures().get(0));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/" + app.getString(R.string.app_name)), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        Camera.Size preview = activity.cameraController2.cameraController.cameraParameters.getPreviewSize();
        assertEquals(Math.min(preview.width, preview.height), picture.getWidth());
        assertEquals(Math.max(preview.width, preview.height), picture.getHeight());
        // The media store's thumbnail, cut to a square.
        assertEquals(30, thumbnail(activity).getHeight());
        // No review unless it is on.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theTimerCountsDownOnScreenThenShootsAndAPressCancelsIt() throws Exception {
        prefs.edit().putString("preference_timer", "3").apply();
        S20CameraMainActivity activity = open(null);
        TextView countdown = activity.findViewById(R.id.long_press_tip);

        press(activity.findViewById(R.id.tpb));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("3", countdown.getText().toString());
        assertTrue(pictures().isEmpty());
        await(() -> pictures().size() == 1);
        idle(3000);
        assertEquals(View.GONE, countdown.getVisibility());

        // The countdown that shot is over: the next press starts another, and a press during it cancels it.
        press(activity.findViewById(R.id.tpb));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        press(activity.findViewById(R.id.tpb));
        assertEquals(app.getString(R.string.cancelled_timer), Toasts.latestText());
        assertEquals(View.GONE, countdown.getVisibility());
        Thread.sleep(3500);
        idle(1000);
        assertEquals(1, pictures().size());
    }

    @Test
    public void anAutoCollageShootsItsCellsAtTheIntervalIntoOnePicture() throws Exception {
        S20CameraMainActivity activity = open(null);
        activity.applyCollageLayout("2x2");
        assertEquals(2, activity.captureTimerMode);
        press(activity.findViewById(R.id.tpb));
        idle(1000);
        assertEquals(3, activity.collageController.flag);
        idle(600);
        File[] collages = new File(Environment.getExternalStorageDirectory(), "DCIM/" + app.getString(R.string.app_name))
                .listFiles((dir, name) -> name.endsWith("_collage.jpg"));
        assertEquals(1, collages.length);
        Bitmap frame = activity.glRender.readFrameBitmap();
        assertEquals(frame.getWidth(), BitmapFactory.decodeFile(collages[0].getPath()).getWidth());
    }

    @Test
    public void theFrontScreenFlashLightsTheScreenWhileShootingUntilTheThumbnailShows() throws Exception {
        prefs.edit().putString("preference_default_camera", "default_front_camera").apply();
        S20CameraMainActivity activity = open(null);
        press(activity.findViewById(R.id.ib_led));
        View white = activity.findViewById(R.id.white_screen_view);

        activity.finishCapture();
        assertEquals(View.VISIBLE, white.getVisibility());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        await(() -> white.getVisibility() == View.GONE);
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 1f);
        assertEquals(1, pictures().size());
    }

    @Test
    public void aThirdPartyCaptureRequestOpensTheCameraAndSkipsTheReview() throws Exception {
        prefs.edit().putBoolean("preference_review_pictures", true).apply();
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_IMAGE_CAPTURE_SECURE,
                MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE}) {
            assertEquals(action, S20CameraMainActivity.class.getName(),
                    app.getPackageManager().resolveActivity(new Intent(action), 0).activityInfo.name);
        }
        S20CameraMainActivity activity = open(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        assertTrue(prefs.getBoolean("deal_with_third_party_camera_photo", false));
        press(activity.findViewById(R.id.tpb));
        await(() -> pictures().size() == 1);
        assertNotNull(pictures().get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

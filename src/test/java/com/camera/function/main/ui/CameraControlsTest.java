/*
 * Launches the full camera activity under Robolectric on a 360x640 dp xhdpi screen and drives its
 * controls as a user would. It covers switching cameras, the rear and front flash, modes, preview
 * ratio, zoom, tap-to-focus and exposure, pro-mode lists, the more panel, HDR capture, sleep mode
 * and the orientation sensor. The checks read the camera parameters, the preferences, the renderer
 * and view state. Each helper waits out the app's click guards before a tap and then runs what the
 * tap posted. IndicatorState and ClickGuards keep static state, so they are reset before and after
 * every test.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.ScreenUtil;
import com.ss.galaxy.s10.camera.s10camera.R;
import com.ss.galaxy.s10.camera.s10camera.RunApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The camera screen's controls (issue 12), each driven as the user drives it on a phone with the
 * start's cameras: switch camera, flash, modes, ratio, zoom, focus, exposure, pro mode, the more
 * panel, sleep mode and the orientation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowMatrixBitmap.class)
public class CameraControlsTest {
    private SharedPreferences prefs;
    private ActivityController<S20CameraMainActivity> controller;
    private S20CameraMainActivity activity;

    @Before
    public void setUp() throws ReflectiveOperationException {
        RunApp.Launch.installDevice();
        // Granting camera and storage permissions up front lets the activity open the camera and
        // save files without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each test starts in photo mode, index 3.
        IndicatorState.setIndicatorIndex(3);
        resetClickGuards();
    }

    @After
    public void resetClickGuards() throws ReflectiveOperationException {
        ClickGuards.reset();
    }

    private S20CameraMainActivity open() {
        // setup takes the activity through create, start, resume and visible; the 1000 ms idle
        // then runs its posted start-up work.
        controller = Robolectric.buildActivity(S20CameraMainActivity.class).setup();
        activity = controller.get();
        idle(1000);
        return activity;
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap as the user makes it: past the app's click guards, then what it posts runs. */
    private void click(int id) {
        idle(600);
        activity.findViewById(id).performClick();
        // The 1500 ms afterwards lets the work the click posted run before the test checks
        // anything.
        idle(1500);
    }

    private void item(int listId, int row) {
        idle(600);
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(row).itemView.performClick();
        idle(1500);
    }

    /** Row N of the more panel, opened first when it is closed. */
    private void more(int row) {
        // The panel is opened only when it is not already visible, because clicking the more
        // button while it is open could close it again.
        if (activity.findViewById(R.id.rl_more).getVisibility() != View.VISIBLE) {
            click(R.id.ib_more);
        }
        item(R.id.rv_more, row);
    }

    /** A finger put down on the middle of the view and moved by dx, dy within 50 ms. */
    private void swipe(int id, float dx, float dy) {
        idle(600);
        View v = activity.findViewById(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Coordinates come from getLocationInWindow, so the events fed to the decor view hit the
        // view's centre. Interception along the way then happens as it would on a device, and dx =
        // dy = 0 makes a plain tap.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(1500);
    }

    private Camera.Parameters camera() {
        // Parameters are read again on each call, so every assertion sees the camera's current
        // settings.
        return activity.cameraController2.cameraController.camera.getParameters();
    }

    private static int image(ImageView view) {
        // Returns the resource id the drawable was built from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSwitchButtonAndAFlingOpenTheOtherCameraBehindTheFlip() {
        open();
        click(R.id.switch_camera);
        // The extra 3000 ms lets the switch finish: after it the blur view has turned 180 degrees
        // about Y and is hidden.
        idle(3000);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, com.camera.function.main.camera.CameraController.openedFacing);
        assertTrue(activity.glRender.isFrontCamera);
        assertEquals(180f, activity.blurView.getRotationY(), 0f);
        assertEquals(View.GONE, activity.blurView.getVisibility());
        // On the front camera the LED button shows and the rear flash button is made invisible.
        assertEquals(View.VISIBLE, activity.ledButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.flashButton.getVisibility());

        // A stored front flash set to on before switching back shows that leaving the front camera
        // turns it off.
        prefs.edit().putString("preference_front_flash", "front_flash_on").apply();
        // A 400 px upward swipe on the preview also switches cameras.
        swipe(R.id.preview, 0, -400);
        idle(3000);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, com.camera.function.main.camera.CameraController.openedFacing);
        assertTrue(activity.cameraController2.cameraController.isPreviewing);
        assertEquals(View.VISIBLE, activity.flashButton.getVisibility());
        // Leaving the front camera turns its flash off.
        assertEquals("front_flash_off", prefs.getString("preference_front_flash", null));
    }

    @Test
    public void theFlashCyclesAutoOnTorchOffOnTheCameraIconAndPreference() {
        open();
        String[] modes = {"auto", "on", "torch", "off"};
        int[] icons = {R.drawable.ic_flash_auto, R.drawable.ic_flash_on, R.drawable.ic_food_flash_torch, R.drawable.ic_flash_off};
        // Each click moves one step: auto, on, torch, off. The camera mode, the stored flash_
        // value and the icon all follow.
        for (int i = 0; i < modes.length; i++) {
            click(R.id.ib_flash);
            assertEquals(modes[i], camera().getFlashMode());
            assertEquals("flash_" + modes[i], prefs.getString("preference_flash", null));
            assertEquals(icons[i], image(activity.flashButton));
        }
        // Food mode has its own torch switch, kept under its own preference.
        click(R.id.foodie);
        // In food mode one click is expected to turn the torch on and to store the food torch
        // preference as true.
        click(R.id.ib_flash);
        assertEquals("torch", camera().getFlashMode());
        assertTrue(prefs.getBoolean("preference_open_torch_in_food", false));
    }

    @Test
    public void theFrontFlashGoesScreenFlashLedOffAndItsStoredStateIsReadBackUnderTheClickName() {
        prefs.edit().putString("preference_default_camera", "default_front_camera").apply();
        open();
        // Three clicks cycle the front flash. The first turns on the screen flash, the second
        // selects the LED and raises exposure compensation above 0, and the third turns it off
        // with exposure back at 0.
        click(R.id.ib_led);
        assertTrue(S20CameraApplication.frontFlashOn);
        assertEquals("front_flash_on", prefs.getString("preference_front_flash", null));
        click(R.id.ib_led);
        assertTrue(activity.ledButton.isSelected());
        assertTrue(camera().getExposureCompensation() > 0);
        click(R.id.ib_led);
        assertFalse(activity.ledButton.isSelected());
        assertEquals(0, camera().getExposureCompensation());
        assertEquals("front_flash_off", prefs.getString("preference_front_flash", null));

        // A stored screen flash comes back as the state the click and the capture read.
        prefs.edit().putString("preference_front_flash", "front_flash_on").apply();
        // Restoring copies the stored value into the activity's frontFlashState and the
        // application's flag, and the next click from that state stores front_led_on.
        S20CameraMainActivity.restoreExposureAndFlash(activity);
        assertEquals("front_flash_on", activity.frontFlashState);
        assertTrue(S20CameraApplication.frontFlashOn);
        click(R.id.ib_led);
        assertEquals("front_led_on", prefs.getString("preference_front_flash", null));
    }

    @Test
    public void modeLabelsAndSwipesApplyEachModesLayout() throws InterruptedException {
        open();
        // Square mode is mode 2, with a 1x1 picture ratio, a preview as tall as the screen is
        // wide, and the square mask shown.
        click(R.id.square);
        assertEquals(2, IndicatorState.getCurrentMode());
        assertEquals("1x1", activity.glRender.aspectRatio);
        RelativeLayout.LayoutParams preview = (RelativeLayout.LayoutParams) activity.previewContainer.getLayoutParams();
        assertEquals(ScreenUtil.getScreenWidth(), preview.height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_square1).getVisibility());
        click(R.id.manual);
        assertEquals(1, IndicatorState.getCurrentMode());
        click(R.id.video);
        assertEquals(4, IndicatorState.getCurrentMode());
        // A 200 px left swipe on the indicator steps to the next mode, so 4 goes to 5; the right
        // swipe after it goes back to 4.
        swipe(R.id.indicator_layout, -200, 0);
        assertEquals(5, IndicatorState.getCurrentMode());
        // The indicator swallows a swipe within 200 ms of wall-clock time after the last one.
        Thread.sleep(250);
        // Robolectric's idle calls move only the looper clock, so the sleep is what actually lets
        // the wall-clock gap pass.
        swipe(R.id.indicator_layout, 200, 0);
        assertEquals(4, IndicatorState.getCurrentMode());
        // After a swipe a label takes a tap through the row's gesture detector.
        swipe(R.id.photo, 0, 0);
        // The zero-length swipe on the photo label is a tap, so photo mode (3) returns and the
        // square mask hides.
        assertEquals(3, IndicatorState.getCurrentMode());
        assertEquals(View.GONE, activity.findViewById(R.id.mask_square1).getVisibility());
        // Leaving square mode puts the camera's picture ratio back to 4:3.
        assertEquals("4x3", activity.glRender.aspectRatio);
    }

    @Test
    public void theRatioButtonSwitchesThePhotoPreviewBetweenFullScreenAndFourThree() {
        open();
        View preview = activity.previewContainer;
        // The default photo preview is 4:3. At xhdpi, 360 dp is 720 px wide, which gives 960 px
        // tall if getScreenWidth returns 720.
        assertEquals(ScreenUtil.getScreenWidth() * 4 / 3, preview.getHeight());
        // The ratio button switches between full screen and 4:3, and the icon matches the current
        // state.
        click(R.id.ib_ratio);
        assertEquals(R.drawable.ic_ratio_fs, image(activity.ratioButton));
        assertEquals(ScreenUtil.getScreenHeight(), preview.getHeight());
        click(R.id.ib_ratio);
        assertEquals(R.drawable.ic_ratio_4x3, image(activity.ratioButton));
        assertEquals(ScreenUtil.getScreenWidth() * 4 / 3, preview.getHeight());
    }

    @Test
    public void theLensButtonsAndAShutterDragZoomAndShowTheZoom() {
        open();
        click(R.id.rear_zoom_2x);
        // The 2x button is expected to set zoom index 10 and show x 2.0. The chosen lens view gets
        // a background and the other one none.
        assertEquals(10, camera().getZoom());
        assertEquals("x 2.0", ((TextView) activity.findViewById(R.id.show_message)).getText().toString());
        assertNotNull(activity.rearZoom2xView.getBackground());
        assertNull(activity.rearZoom1xView.getBackground());
        click(R.id.rear_zoom_1x);
        assertEquals(0, camera().getZoom());
        // A 150 px upward drag on the tpb view raises the zoom above 0.
        swipe(R.id.tpb, 0, -150);
        assertTrue(camera().getZoom() > 0);
    }

    @Test
    public void aTapOnThePreviewFocusesThereAndTheExposureBarAndLockWork() {
        open();
        // A tap on the preview sets one focus area on the camera.
        swipe(R.id.preview, 0, 0);
        assertTrue(activity.cameraController2.hasFocusArea);
        assertEquals(1, camera().getFocusAreas().size());

        click(R.id.manual);
        click(R.id.ll_exposure);
        swipe(R.id.bsb_exposure, 150, 0);
        assertTrue(camera().getExposureCompensation() > 0);
        // The label shows the compensation index times the step as a float. For example, index 2
        // with step 0.5 reads 1.0.
        assertEquals(String.valueOf(camera().getExposureCompensation() * camera().getExposureCompensationStep()),
                activity.exposureLabel.getText().toString());

        // Each click on the lock toggles the camera's auto-exposure lock.
        click(R.id.exposure_lock);
        assertTrue(camera().getAutoExposureLock());
        click(R.id.exposure_lock);
        assertFalse(camera().getAutoExposureLock());
    }

    @Test
    public void proModeChoicesAreStoredAndSetOnTheCamera() {
        open();
        click(R.id.manual);
        click(R.id.ll_scene);
        // Row 1 of the scene list is night, stored and set on the camera. White balance row 2 is
        // fluorescent and colour row 1 is mono. Focus row 1 is stored as
        // focus_mode_continuous_picture but set on the camera as continuous-picture.
        item(R.id.rv_scene, 1);
        assertEquals("night", prefs.getString("preference_scene", null));
        assertEquals("night", camera().getSceneMode());
        click(R.id.ll_white_balance);
        item(R.id.rv_white_balance, 2);
        assertEquals("fluorescent", camera().getWhiteBalance());
        click(R.id.ll_color);
        item(R.id.rv_color, 1);
        assertEquals("mono", camera().getColorEffect());
        click(R.id.ll_focus);
        item(R.id.rv_focus, 1);
        assertEquals("focus_mode_continuous_picture", prefs.getString("preference_focus_mode", null));
        assertEquals("continuous-picture", camera().getFocusMode());
    }

    @Test
    public void theMorePanelTogglesItsSettingsOnTheRendererAndCamera() {
        // The activity is built step by step without visible, so the effect names can be read
        // before the shown screen refreshes them.
        controller = Robolectric.buildActivity(S20CameraMainActivity.class).create().start().postCreate(null).resume();
        activity = controller.get();
        // the grid row as the screen's creation names it, before the shown screen's refresh
        assertEquals("grid_none", activity.effectNames.get(2));
        controller.visible();
        idle(1000);
        // Row 1 is HDR, row 6 vignette and row 7 tilt-shift. Row 8 is expected to turn tilt-shift
        // off and switch its own reduction entry on.
        more(1);
        assertEquals("hdr_on", activity.effectNames.get(1));
        more(6);
        assertTrue(activity.glRender.vignetteEnabled);
        more(7);
        assertTrue(activity.glRender.tiltShift);
        more(8);
        assertFalse(activity.glRender.tiltShift);
        assertEquals("reduction_on", activity.effectNames.get(8));
        // The lens rows are on by default, so the first tap hides them.
        more(11);
        assertFalse(prefs.getBoolean("preference_photo_zoom_lens", true));
        assertEquals(View.GONE, activity.findViewById(R.id.rear_zoom_layout).getVisibility());
        // Row 12 sets ISO to 800 and shows the cancel button; cancelling stores the night-scene
        // preference as false and hides the button.
        more(12);
        assertEquals("800", camera().get("iso"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_pro_mode).getVisibility());
        click(R.id.cancel_pro_mode);
        assertFalse(prefs.getBoolean("preference_photo_night_scene", true));
        assertEquals(View.GONE, activity.findViewById(R.id.cancel_pro_mode).getVisibility());
    }

    @Test
    public void withHdrOnTheShutterBringsTheWaitScreenUntilThePictureIsSaved() {
        open();
        more(1);
        // The shutter callback is called directly, with no picture taken. With HDR on, the wait
        // screen shows, and onSaved hides it again.
        activity.cameraController2.cameraController.shutterCallback.onShutter();
        idle(300);
        assertEquals(View.VISIBLE, activity.hdrWaitLayout.getVisibility());
        activity.glRender.onSavedListener.onSaved(null);
        idle(100);
        assertEquals(View.GONE, activity.hdrWaitLayout.getVisibility());
    }

    @Test
    public void sleepModeReleasesTheIdleCameraBehindItsTipAndATapWakesIt() {
        prefs.edit().putBoolean("preference_sleep_mode", true).apply();
        open();
        // Moving the last interaction 90 s into the past and sending the handler's message makes
        // the timeout check run now and release the camera.
        activity.lastInteractionTime -= 90_000L;
        activity.timeoutHandler.sendEmptyMessage(0x111);
        idle(100);
        assertNull(activity.cameraController2.cameraController.camera);
        assertEquals(View.VISIBLE, activity.sleepTipText.getVisibility());
        // Tapping the tip opens the camera again, restarts the preview and hides the tip.
        click(R.id.sleep_tip);
        assertNotNull(activity.cameraController2.cameraController.camera);
        assertTrue(activity.cameraController2.cameraController.isPreviewing);
        assertEquals(View.GONE, activity.sleepTipText.getVisibility());
    }

    @Test
    public void turningThePhoneTurnsTheIconsAndTheLevelReadsTheTilt() {
        open();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < 20; i++) {
            // Twenty accelerometer readings with gravity along +x, each with a fresh timestamp,
            // stand for a phone held on its side. The test expects 270 to be stored, the icons
            // turned by 90 degrees and an azimuth of -90.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    new float[] {9.8f, 0f, 0f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
        idle(500);
        assertEquals(270, prefs.getInt("camera_orientation", 0));
        assertEquals(90f, Math.abs(activity.flashButton.getRotation()), 0.5f);
        assertEquals(-90.0, activity.azimuthDegrees, 0.5);
    }
}

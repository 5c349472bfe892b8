/*
 * Robolectric tests for the camera device controller as driven by the GL-side controller that owns
 * it, running against the shadow camera. Setup builds the GL controller on a plain activity, takes
 * its device controller and renderer, and opens the rear camera. Tests then change the parameters
 * the camera reports, rerun the parameter update, and check two things: what was written back to
 * the camera, and which option lists the GL controller exposes. Most settings come from
 * preferences, so those must be written before the update that reads them.
 */
package com.camera.function.main.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.camera.function.main.camera.control.ExposureRange;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.LatestMediaHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    private Activity activity;
    /**
     * The GL controller shares its simple name with the device controller in this package, so its
     * name is written out in full.
     */
    private com.camera.function.main.glessential.CameraController gl;
    private CameraController device;
    private GLRender render;

    @Before
    public void openRearCamera() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gl = new com.camera.function.main.glessential.CameraController(activity, new GLRootView(activity));
        // Both collaborators are taken from the GL controller's fields, so the tests act on the
        // same instances it uses.
        device = gl.cameraController;
        render = gl.glRender;
        // As the camera screen's onResume does it.
        render.camera.setFrontFacing(render.isFrontCamera);
        render.camera.open();
        // setupPreview takes the parameters read during open, so it must run after open.
        render.setupPreview(render.camera.cameraParameters, render.isFrontCamera, true);
    }

    /** Sets device parameters as a camera would report them, then lets the controller reread them. */
    private void deviceReports(String key, String value) {
        // Each call changes one key on top of what the camera already reports, so successive calls
        // build on each other.
        Camera.Parameters parameters = device.camera.getParameters();
        parameters.set(key, value);
        device.camera.setParameters(parameters);
        // updateParameters rereads the camera and reapplies the stored preferences. onCameraOpened
        // then refreshes the lists the GL controller keeps, such as supportedFocusModes.
        device.updateParameters();
        gl.onCameraOpened();
    }

    @Test
    public void takePictureSavesAJpegOfThePreviewSizeInTheSaveFolderWithAMediaRow() throws Exception {
        final String[] saved = new String[1];
        device.savedListener = path -> saved[0] = path;
        device.takePicture();
        // The save does not finish within the call. The loop waits up to about 2 seconds (200 × 10
        // ms), idling the main looper each round so a callback posted there can deliver the path.
        for (int i = 0; i < 200 && saved[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the saved path reaches the device controller's savedListener", saved[0]);
        File file = new File(saved[0]);
        // The expected folder comes from the save location the helper reports, so the test follows
        // whatever location setting is in force.
        File folder = ActivityHelper.getSaveDirectory(new ActivityHelper(activity).getSaveLocation());
        assertEquals(folder, file.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // 480 wide by 640 high: the picture is expected in portrait orientation at the preview
        // size.
        assertEquals(480, picture.getWidth());
        assertEquals(640, picture.getHeight());

        LatestMediaHelper.MediaInfo latest = new LatestMediaHelper(activity).getLatestMedia(false);
        assertNotNull(latest);
        // The newest media row is looked up by its id, and its DATA column must hold the same path
        // the listener received.
        Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + " = " + latest.id, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(file.getPath(), row.getString(0));
        row.close();

        // The preview stops for the picture and runs again once the capture completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(device.isPreviewing);
        assertFalse(gl.isCapturing);
    }

    @Test
    public void shutterFeedbackFollowsTheShutterSoundPreference() {
        final int[] shutters = new int[1];
        // Counts shutter callbacks so the test can tell when capture feedback is given.
        device.shutterCallback = () -> shutters[0]++;
        device.takePicture();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("silent by default: no feedback", 0, shutters[0]);

        // Turning the preference on must take effect at the next takePicture without a parameter
        // update, and must also clear silentCapture.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_shutter_sound", true).apply();
        device.takePicture();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, shutters[0]);
        assertFalse(device.silentCapture);
    }

    @Test
    public void proSettingsAreAppliedWhereSupportedAndListsUseTheAppsFocusNames() {
        // The preferences go in first because the deviceReports calls below rerun the update that
        // applies them.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("preference_scene", "night")
                .putString("preference_white_balance", "daylight")
                .putString("preference_focus_mode", "focus_mode_continuous_picture")
                .apply();
        // Night is in the reported list, so the stored scene is set. The focus list uses the
        // camera's own names, such as "continuous-picture".
        deviceReports("scene-mode-values", "auto,night");
        deviceReports("focus-mode-values", "auto,continuous-picture");

        Camera.Parameters parameters = device.camera.getParameters();
        assertEquals("night", parameters.getSceneMode());
        // The device lists no white balances, so the stored one is not set.
        assertNull(parameters.getWhiteBalance());
        assertEquals("continuous-picture", parameters.getFocusMode());
        // The GL list turns each camera name into the app's preference name, so
        // "continuous-picture" becomes "focus_mode_continuous_picture", and it keeps the camera's
        // order.
        assertEquals(java.util.Arrays.asList("focus_mode_auto", "focus_mode_continuous_picture"), gl.supportedFocusModes);
        // When no white balance values are reported, the list stays null rather than empty.
        assertNull(gl.supportedWhiteBalances);
    }

    @Test
    public void nightSceneIsoReplacesTheChosenIsoOnVendorIsoCameras() {
        // Reporting "iso-values" makes this a camera with a vendor ISO key, and the ISO is then
        // written under "iso".
        deviceReports("iso-values", "auto,100,800");
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("preference_iso", "100")
                .putBoolean("preference_photo_night_scene", true)
                .putString("preference_photo_night_scene_iso_value", "800")
                .apply();
        // With the night scene on, its ISO of 800 wins over the chosen 100. The exposed list keeps
        // the camera's order, auto included.
        device.updateParameters();
        assertEquals("800", device.camera.getParameters().get("iso"));
        assertEquals(java.util.Arrays.asList("auto", "100", "800"), gl.supportedIsoModes);
    }

    @Test
    public void exposureCompensationStaysInsideTheDevicesRange() {
        // The shadow camera reports -6..6 in steps of 0.5.
        ExposureRange range = device.getExposureRange();
        // The range is counted in whole steps: -6 to 6 steps of 0.5 EV spans -3 to +3 EV.
        assertEquals(-6, range.minExposure);
        assertEquals(6, range.maxExposure);
        assertEquals(0.5f, gl.exposureStep, 0.0f);

        // The value is held both on the controller and in its parameters snapshot.
        device.setExposureCompensation(-4);
        assertEquals(-4, device.getExposureCompensation());
        assertEquals(-4, device.getParameters().exposureCompensation);
        try {
            // A value past the maximum throws a RuntimeException and leaves the previous value in
            // place.
            device.setExposureCompensation(7);
            fail("7 is past the maximum");
        } catch (RuntimeException expected) {
            assertEquals(-4, device.getExposureCompensation());
        }

        // With both ends at 0 the camera has no compensation, so the range is null rather than
        // 0..0.
        deviceReports("min-exposure-compensation", "0");
        deviceReports("max-exposure-compensation", "0");
        assertFalse(device.getParameters().supportsExposureCompensation);
        assertNull(device.getExposureRange());
    }

    @Test
    public void flashModesAreSetOnlyWhenTheCameraListsThem() {
        // The shadow camera lists auto, on and off, and no torch.
        assertTrue(gl.applyFlashMode("flash_on"));
        assertEquals("on", device.camera.getParameters().getFlashMode());
        assertFalse(gl.supportsFlashMode("flash_torch"));
        assertFalse(gl.applyFlashMode("flash_torch"));
        // Asking the device controller for a mode the camera does not list leaves the current mode
        // unchanged, with no error.
        device.setFlashMode("flash_torch");
        assertEquals("on", device.camera.getParameters().getFlashMode());
        // Front-screen flash is not offered through this camera's flash list.
        assertFalse(gl.supportsFlashMode("front_flash_on"));

        // A camera without a flash lists no modes at all.
        Camera.Parameters parameters = device.camera.getParameters();
        // No update is rerun after the key is removed; supportsFlashMode is expected to follow the
        // camera's current parameters.
        parameters.remove("flash-mode-values");
        device.camera.setParameters(parameters);
        assertFalse(gl.supportsFlashMode("flash_off"));

        // After release there is no camera to ask, so every mode reads as unsupported.
        device.release();
        assertFalse(gl.supportsFlashMode("flash_on"));
    }

    @Test
    public void focusAreasNeedACameraThatTakesThem() {
        // Focus coordinates run from -1000 to 1000, so this is a small area at the centre with the
        // maximum weight of 1000.
        Camera.Area area = new Camera.Area(new Rect(-50, -50, 50, 50), 1000);
        deviceReports("max-num-focus-areas", "0");
        // A camera that allows 0 focus areas rejects the call, and the call returns false.
        assertFalse(device.setFocusAreas(Collections.singletonList(area)));

        deviceReports("max-num-focus-areas", "1");
        assertTrue(device.setFocusAreas(Collections.singletonList(area)));
        assertEquals(area.rect, device.camera.getParameters().getFocusAreas().get(0).rect);
        // The same area is also set for metering.
        assertEquals(area.rect, device.camera.getParameters().getMeteringAreas().get(0).rect);

        gl.hasFocusArea = true;
        // resetFocus clears the flag the GL side keeps for a tapped focus area.
        device.resetFocus();
        assertFalse(gl.hasFocusArea);
    }

    @Test
    public void zoomFollowsTheLensButtonsAndSteps() {
        // Before any zoom is reported, the ratio is 1.0.
        assertEquals(1.0f, gl.getZoomRatio(), 0.0f);
        deviceReports("zoom-supported", "true");
        deviceReports("max-zoom", "4");
        // Ratios are in hundredths, so this list runs from 1.0x to 3.0x in 0.5x steps.
        deviceReports("zoom-ratios", "100,150,200,250,300");

        // The lens index does not pick list positions: index 1 gives 2.0x (ratio 200) and index 2
        // gives 3.0x (ratio 300).
        gl.setZoomIndex(1);
        assertEquals(2.0f, gl.getZoomRatio(), 0.0f);
        gl.setZoomIndex(2);
        assertEquals(3.0f, gl.getZoomRatio(), 0.0f);
        // A step of -0.25 from 3.0x lands on 2.5x, the next listed ratio below.
        device.zoomBy(-0.25);
        assertEquals(2.5f, gl.getZoomRatio(), 0.0f);
        // Steps stop at the ends of the range.
        device.zoomBy(-5.0);
        assertEquals(1.0f, gl.getZoomRatio(), 0.0f);
        // Index 0 goes back to 1.0x.
        gl.setZoomIndex(0);
        assertEquals(1.0f, gl.getZoomRatio(), 0.0f);
    }
}

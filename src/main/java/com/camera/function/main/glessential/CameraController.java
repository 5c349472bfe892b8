/*
 * Builds the GL renderer and the device camera controller around one preview view, and acts as the
 * camera screen's front to both. The constructor wires a single device controller into the
 * renderer and the preview, and picks the first camera from preferences. onCameraOpened then fills
 * the capability fields that the exposure, focus and zoom methods check, so those methods do
 * little before it has run. Most settings go straight into the renderer's public fields, or to the
 * device Camera through a fresh Parameters read and write. Recording start and end are announced
 * by local broadcasts.
 */
package com.camera.function.main.glessential;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.camera.function.main.engine.CameraHelper;
import com.camera.function.main.util.ActivityHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera behind the GL preview. It builds the renderer and the device controller, starts on
 * the stored default camera, learns what the device supports when it opens, and gives the camera
 * screen its flash, exposure, zoom, focus, ratio, collage, tilt-shift and recording controls.
 */
public class CameraController {
    /** Told when the device camera opens, closes or fails. */
    public interface StateListener {
        void onOpened();

        void onClosed();

        void onError(Exception e);
    }

    /** Receives each preview frame's bytes. */
    public interface FrameListener {
        void onFrame(byte[] data);
    }

    /** Sets the renderer's base filter (the noise reduction one or the plain one). */
    public interface FilterSetter {
        void apply(Object filter);
    }

    public final Activity activity;
    /** The renderer, also under the names the camera screen reaches it by. */
    public final GLRender glRender, glRenderer, render, renderer, cameraSession;
    public final CameraPreview surfaceView;
    /** The device camera controller, also under the names the camera screen reaches it by. */
    public final com.camera.function.main.camera.CameraController cameraController, controller, camera, flashController, zoomController;
    public final CameraHelper cameraHelper;
    public final FilterSetter filterSetter;
    public StateListener stateListener;
    public FrameListener frameListener;

    /** The screen is paused (set in onPause, cleared in onResume). */
    public boolean paused, isPaused;
    public long pauseTime;
    public long totalPausedTime;
    /** Set while a picture is being taken. */
    public boolean isCapturing;
    /** 0 while no camera is open, 1 once one is. */
    public int state;

    public int minExposure;
    public int maxExposure;
    public float exposureStep;
    public List<String> supportedIsoModes;
    public List<String> supportedSceneModes;
    public List<String> supportedWhiteBalances;
    public List<String> supportedColorEffects;
    public List<String> supportedFocusModes;
    /** The rear camera is above the camera2 LEGACY level. */
    public boolean camera2Supported;
    public String supportInfo = "";

    /** A tapped focus area is set; focusX and focusY are where it was tapped on the preview. */
    public boolean hasFocusArea;
    public int focusX;
    public int focusY;
    /**
     * Filled by calculateCameraToPreviewMatrix, which has to run again after the view size, the
     * camera facing or the display orientation changes.
     */
    public final Matrix cameraToPreviewMatrix = new Matrix();
    public final Matrix previewToCameraMatrix = new Matrix();

    /**
     * Kept here as well as in the renderer so matchesRatio can answer from this object;
     * setAspectRatio updates both.
     */
    private String aspectRatio = "4x3";

    /** The grid overlay drawn over the preview. */
    public com.camera.function.main.ui.CanvasView canvasView;
    /** Runs its task when the screen resumes. */
    public ResumeScheduler resumeScheduler;
    /** Camera callbacks and views the screen drops when it is destroyed. */
    public Camera.PictureCallback pictureCallback;
    public Camera.PreviewCallback previewCallback;
    public Camera.AutoFocusCallback focusCallback;
    public Camera.OnZoomChangeListener zoomListener;
    public Camera.ShutterCallback shutterListener;
    public Camera.ErrorCallback errorListener;
    public StateListener captureListener;
    public StateListener recordListener;
    public android.os.Handler focusHandler;
    public com.camera.function.main.ui.CameraUiState uiState;
    public android.view.ViewGroup overlayContainer;

    public static class ResumeScheduler {
        public Runnable resumeTask;
    }

    public CameraController(Activity activity, GLRootView rootView) {
        this.activity = activity;
        // One renderer object under five final names, so all of them always refer to the same
        // instance.
        glRender = glRenderer = render = renderer = cameraSession = new GLRender();
        surfaceView = rootView.getView();
        // The device controller is built with this object, and the renderer and preview are then
        // handed the same instance, so all three act on one camera.
        cameraController = controller = camera = flashController = zoomController = new com.camera.function.main.camera.CameraController(this);
        glRender.camera = cameraController;
        surfaceView.camera = cameraController;
        // Any stored value other than default_rear_camera starts on the front camera; with nothing
        // stored, the default keeps the rear one.
        glRender.isFrontCamera = glRender.frontCamera = !PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("preference_default_camera", "default_rear_camera").equals("default_rear_camera");
        cameraHelper = new CameraHelper(cameraController);
        filterSetter = new FilterSetter() {
            @Override
            public void apply(Object filter) {
                glRender.baseFilter = filter;
            }
        };
        // The camera2 service exists only from API 21; below that, camera2Supported stays false
        // and supportInfo stays empty.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
                String[] ids = manager.getCameraIdList();
                if (ids.length > 0) {
                    // Only ids[0] is probed.
                    Integer level = manager.getCameraCharacteristics(ids[0]).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    supportInfo = "hardware_level_" + level;
                    // A null level counts as unsupported, as does LEGACY; a FULL or LIMITED level
                    // sets the flag.
                    camera2Supported = level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
                }
            } catch (Exception e) {
                supportInfo = e.toString();
            }
        }
    }

    /** The device camera opened: its ranges and lists are read for the controls. */
    public void onCameraOpened() {
        // Reads the controller's cached parameters, so the controller must have filled
        // cameraParameters before this runs.
        Camera.Parameters parameters = cameraController.cameraParameters;
        minExposure = parameters.getMinExposureCompensation();
        maxExposure = parameters.getMaxExposureCompensation();
        exposureStep = parameters.getExposureCompensationStep();
        // ISO values come from the device controller's own parser rather than from a Parameters
        // getter.
        supportedIsoModes = com.camera.function.main.camera.CameraController.isoValues(parameters);
        supportedSceneModes = parameters.getSupportedSceneModes();
        supportedWhiteBalances = parameters.getSupportedWhiteBalance();
        supportedColorEffects = parameters.getSupportedColorEffects();
        // Device focus names are turned into app names, the form setFocusMode is called with, so
        // its contains check compares like with like; with no list from the device,
        // supportedFocusModes stays null and setFocusMode does nothing.
        List<String> focusModes = parameters.getSupportedFocusModes();
        supportedFocusModes = null;
        if (focusModes != null) {
            supportedFocusModes = new ArrayList<>();
            for (String mode : focusModes) {
                supportedFocusModes.add(com.camera.function.main.camera.CameraController.appFocusMode(mode));
            }
        }
        glRender.exposureLockAvailable = parameters.isAutoExposureLockSupported();
        // The video sizes offered besides FHD, HD and VGA: 4K where the camera records it, 1:1
        // where it previews 1440x1440.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("is_support_4k_record", hasSize(parameters.getSupportedVideoSizes(), 3840, 2160))
                .putBoolean("is_support_preview_square_1440", hasSize(parameters.getSupportedPreviewSizes(), 1440, 1440))
                .apply();
        // state is set before the listener runs, so onOpened already sees the camera as open.
        state = 1;
        if (stateListener != null) {
            stateListener.onOpened();
        }
    }

    /**
     * Needs an exact width and height match; a null list gives false.
     */
    private static boolean hasSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width == width && size.height == height) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onCameraClosed() {
        // Set back to 0 before the listener is told, mirroring onCameraOpened.
        state = 0;
        if (stateListener != null) {
            stateListener.onClosed();
        }
    }

    public void onCameraError(Exception e) {
        if (stateListener != null) {
            stateListener.onError(e);
        }
    }

    /** Stops any recording and closes the device camera. */
    public void stopCamera() {
        // Recording is stopped first, then the preview, and only then is the camera released.
        glRender.stopRecording();
        cameraController.stopPreview();
        cameraController.release();
    }

    /** Stops the device preview; the device controller's restartPreview runs it again. */
    public void pausePreview() {
        cameraController.stopPreview();
    }

    public boolean supportsFlashMode(String mode) {
        return cameraController.supportsFlashMode(mode);
    }

    /** Sets the flash mode and returns true, or returns false when the camera lacks it. */
    public boolean applyFlashMode(String mode) {
        // Checked first, so an unsupported mode is never passed to the device controller.
        if (!supportsFlashMode(mode)) {
            return false;
        }
        cameraController.setFlashMode(mode);
        return true;
    }

    public void lockExposure() {
        setExposureLock(true);
    }

    public void resetExposure() {
        setExposureLock(false);
    }

    private void setExposureLock(boolean lock) {
        Camera camera = cameraController.camera;
        // Without an open camera, or when onCameraOpened found no auto-exposure lock, the call
        // does nothing.
        if (camera != null && glRender.exposureLockAvailable) {
            // Parameters are read fresh and written back whole, so other settings made since stay
            // as they are.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setAutoExposureLock(lock);
            camera.setParameters(parameters);
        }
    }

    /** The zoom ratio now set (1.0 with no zoom). */
    public float getZoomRatio() {
        Camera camera = cameraController.camera;
        if (camera == null) {
            return 1.0f;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Zoom ratios are in hundredths: an entry of 250 at the current zoom step returns 2.5.
        return parameters.isZoomSupported() ? parameters.getZoomRatios().get(parameters.getZoom()) / 100.0f : 1.0f;
    }

    /** Zooms to lens button index (0 is 1x, 1 is 2x, 2 is 3x), or as near as the camera goes. */
    public void setZoomIndex(int index) {
        Camera camera = cameraController.camera;
        if (camera == null || !camera.getParameters().isZoomSupported()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.getZoomRatios();
        int zoom = 0;
        // Walks to the first zoom step whose ratio reaches (index + 1) x 100, capped at
        // getMaxZoom; with index 1 and ratios 100, 150, 210, it stops at step 2 (2.1x), and if no
        // step reaches 300 for index 2, it stops at the maximum.
        while (zoom < parameters.getMaxZoom() && ratios.get(zoom) < (index + 1) * 100) {
            zoom++;
        }
        // The device controller takes zoom as a fraction of the maximum: step 2 of 10 is passed as
        // 0.2.
        cameraController.setZoom((float) zoom / parameters.getMaxZoom());
    }

    public void autoFocus() {
        // Focus is only started while previewing, and no callback is passed, so the outcome is not
        // reported here.
        if (cameraController.camera != null && cameraController.isPreviewing) {
            cameraController.camera.autoFocus(null);
        }
    }

    public void cancelAutoFocus() {
        if (cameraController.camera != null) {
            cameraController.camera.cancelAutoFocus();
        }
    }

    /**
     * Sets a focus mode such as "focus_mode_auto" when the camera has it. Unless keepArea is set,
     * a tapped focus area is dropped; with autoFocus set, the auto and macro modes focus at once.
     */
    public void setFocusMode(String focusMode, boolean keepArea, boolean autoFocus) {
        Camera camera = cameraController.camera;
        // focusMode must be an app mode name found in the list built by onCameraOpened; otherwise
        // nothing changes.
        if (camera == null || supportedFocusModes == null || !supportedFocusModes.contains(focusMode)) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Turned back into the device's name before it is set and before the auto and macro check
        // below.
        String mode = com.camera.function.main.camera.CameraController.deviceFocusMode(focusMode);
        parameters.setFocusMode(mode);
        camera.setParameters(parameters);
        if (!keepArea) {
            // Drops the tapped focus area through the device controller.
            cameraController.resetFocus();
        }
        // Only auto and macro get an explicit focus call; continuous modes focus on their own.
        if (autoFocus && (mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || mode.equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
            autoFocus();
        }
    }

    /**
     * Maps camera focus-area coordinates (-1000 to 1000 on both axes) onto the preview: mirrored
     * for the front camera, turned by the display orientation, then scaled to the view.
     */
    public void calculateCameraToPreviewMatrix() {
        // The steps apply to a camera point in order: mirror, rotate, scale 2000 units to the view
        // size, then move the origin to the view centre; with a 1080x1440 view, the rear camera
        // and orientation 0, (0, 0) lands at (540, 720) and (-1000, -1000) at (0, 0).
        cameraToPreviewMatrix.reset();
        cameraToPreviewMatrix.setScale(glRender.isFrontCamera ? -1.0f : 1.0f, 1.0f);
        cameraToPreviewMatrix.postRotate(cameraController.displayOrientation);
        // Uses the view's current size, so this has to run after the view is laid out.
        cameraToPreviewMatrix.postScale(surfaceView.getWidth() / 2000.0f, surfaceView.getHeight() / 2000.0f);
        cameraToPreviewMatrix.postTranslate(surfaceView.getWidth() / 2.0f, surfaceView.getHeight() / 2.0f);
    }

    /** Redraws the preview, with the focus marker when a focus area is set. */
    public void invalidatePreview() {
        surfaceView.invalidate();
    }

    /** The picture ratio: "4x3", "1x1" or "fs" (full screen). */
    public void setAspectRatio(String ratio) {
        // The local copy answers matchesRatio; the renderer is given its own copy.
        aspectRatio = ratio;
        glRender.aspectRatio = ratio;
    }

    public boolean matchesRatio(String ratio) {
        return aspectRatio.equals(ratio);
    }

    public boolean isRatio(String ratio) {
        return matchesRatio(ratio);
    }

    /** 0 ends collage shooting. */
    public void setCollageMode(int mode) {
        glRender.collageMode = mode;
    }

    public void setMode(int mode) {
        setCollageMode(mode);
    }

    /** The collage layout, 1 to 6. */
    public void applyLayout(int layout) {
        glRender.collageLayout = layout;
    }

    public void setTiltShiftEnabled(boolean enabled) {
        glRender.tiltShift = enabled;
    }

    public void setTiltLineEnabled(boolean enabled) {
        glRender.tiltLine = enabled;
    }

    /** Records into a new VID_<date>.mp4 in the app's save folder. */
    public void startRecording() {
        File folder = ActivityHelper.getSaveDirectory(new ActivityHelper(activity).getSaveLocation());
        // Creates the folder and any missing parents; a folder that already exists is left as it
        // is.
        folder.mkdirs();
        // Locale.US keeps the timestamp digits ASCII whatever the device language.
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        // The pause bookkeeping is zeroed, so a new file starts with no paused time carried over
        // from the last one.
        pauseTime = 0L;
        totalPausedTime = 0L;
        glRender.recorder.startRecording(new File(folder, name).getPath());
        // The encoders run: the camera screen may now pause and resume them.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("enable_pause_record_video"));
    }

    public void stopRecording() {
        glRender.stopRecording();
        // The end broadcast goes out only after the renderer has been told to stop.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("end_record_video"));
    }
}

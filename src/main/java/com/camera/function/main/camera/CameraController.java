/*
 * Drives the device camera for the capture screen. open picks the wanted facing, computes the
 * display orientation, installs the frame callback and pushes the stored settings through
 * updateParameters before telling the owner. restartPreview binds the preview to surfaceTexture,
 * which must be set beforehand. takePicture marks the owner as capturing, and the JPEG arrives in
 * savePicture. There it is decoded or replaced by the renderer's frame, filtered, stamped with
 * stickers, compressed and written on a worker thread. completeCapture, reached both from a 120 ms
 * delay and after the save, restarts the preview once and clears the capturing flag.
 */
package com.camera.function.main.camera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import com.camera.function.main.camera.control.ExposureRange;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.util.MediaSaver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The device camera controller: opens the front or rear camera, applies the stored pro-mode
 * settings, runs its preview on the renderer's texture, and takes pictures, which it saves through
 * MediaSaver and reports to its own savedListener (the renderer's onSavedListener is a recording's).
 */
public class CameraController extends CameraDevice {
    /** The facing (Camera.CameraInfo) of the camera opened last. */
    public static int openedFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public final Activity activity;
    /**
     * The screen-level controller this one reports to: open, close and errors, capture state, and
     * focus-area state. Its frameListener receives preview frames.
     */
    private final com.camera.function.main.glessential.CameraController owner;

    /** The parameters read when the camera opened and after each update. */
    public Camera.Parameters cameraParameters;
    public SurfaceTexture surfaceTexture;
    /** The camera is open (also under the names the camera screen reads). */
    public boolean cameraOpened, isCameraOpened, isReady, ready;
    public boolean isPreviewing;
    /** The shutter sound is off, so a capture plays no feedback. */
    public boolean silentCapture;
    /** Told when the shutter opens, after the shutter sound (the screen shows its overlay). */
    public Camera.ShutterCallback shutterCallback;
    public Camera.PictureCallback rawCallback;
    /** Receives the picture; saves it and ends the capture. */
    public Camera.PictureCallback jpegCallback, pictureCallback;
    /** Told the path of each saved picture (null when nothing was saved). */
    public MediaSaver.OnSavedListener savedListener;
    /** Focus work to stop when the screen is destroyed. */
    public FocusManager focusManager;
    /** Hands each preview frame on to the owner's frame listener. */
    public Camera.PreviewCallback previewCallback;
    /** Rotation of the preview on the screen, as set on the camera. */
    public int displayOrientation;

    private boolean frontFacing;
    /**
     * Kept in 0..1, so zoomBy steps from the last requested fraction, not from the device's zoom
     * index.
     */
    private float zoomFraction;

    public CameraController(com.camera.function.main.glessential.CameraController owner) {
        this.owner = owner;
        this.activity = owner.activity;
        this.jpegCallback = this.pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                savePicture(data);
            }
        };
        this.previewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera frameCamera) {
                if (CameraController.this.owner.frameListener != null) {
                    CameraController.this.owner.frameListener.onFrame(data);
                }
            }
        };
    }

    public interface FocusManager {
        void release();
    }

    public void setFrontFacing(boolean front) {
        frontFacing = front;
    }

    /**
     * Opens the camera of the chosen facing (the first camera when there is none of it), closing
     * one still open first.
     */
    public void open() {
        // Closing first makes open usable for switching between front and rear; release also
        // notifies the owner that the old camera closed.
        release();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int wanted = frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Without a camera of the wanted facing the loop leaves id at 0. openedFacing still
        // records the wanted facing, not the one actually opened.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        try {
            // A failure to open, such as a camera in use, leaves camera null and goes to the
            // owner's error handler, with no open flags set.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            owner.onCameraError(e);
            return;
        }
        openedFacing = wanted;
        // getRotation gives 0..3 for quarter turns, so this is 0, 90, 180 or 270 degrees.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (Camera.getNumberOfCameras() > id) {
            Camera.getCameraInfo(id, info);
            // For a back camera with orientation 90 on a display turned 90 degrees: (90 - 90 +
            // 360) % 360 = 0. For a front camera with orientation 270 and no display rotation:
            // (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90, which offsets the mirrored
            // preview.
            displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
        camera.setPreviewCallback(previewCallback);
        cameraOpened = isCameraOpened = isReady = ready = true;
        // Silence is the inverse of the preference, and the preference defaults to false, so with
        // no stored choice captures make no feedback.
        silentCapture = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_shutter_sound", false);
        updateParameters();
        owner.onCameraOpened();
    }

    /** Starts the preview (again) on the renderer's texture. */
    public void restartPreview() {
        if (camera == null) {
            return;
        }
        try {
            // The texture must be bound before startPreview. A failed bind reports an error and
            // leaves isPreviewing false.
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            owner.onCameraError(e);
            return;
        }
        camera.startPreview();
        isPreviewing = true;
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
        isPreviewing = false;
    }

    public void release() {
        if (camera == null) {
            return;
        }
        // Removing the frame callback before release stops further frames from reaching the
        // owner's listener.
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
        cameraOpened = isCameraOpened = isReady = ready = false;
        isPreviewing = false;
        owner.onCameraClosed();
    }

    /** The device's focus mode for an app one: "focus_mode_continuous_picture" is "continuous-picture". */
    public static String deviceFocusMode(String appMode) {
        // Strips the first eleven characters without checking that they are the prefix, so the
        // input must start with "focus_mode_". A shorter string throws.
        return appMode.substring("focus_mode_".length()).replace('_', '-');
    }

    public static String appFocusMode(String deviceMode) {
        return "focus_mode_" + deviceMode.replace('-', '_');
    }

    /** The ISO values a device lists under its vendor key, or null when it lists none. */
    public static List<String> isoValues(Camera.Parameters parameters) {
        String values = parameters.get("iso-values");
        // The list is split on commas without trimming, so an entry is matched exactly as the
        // device wrote it.
        return values == null ? null : Arrays.asList(values.split(","));
    }

    /**
     * Applies the stored pro-mode choices (scene, white balance, colour, ISO, focus) that the
     * camera supports; with the night scene on, its ISO replaces the chosen one.
     */
    public void updateParameters() {
        if (camera == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Camera.Parameters parameters = camera.getParameters();
        String scene = prefs.getString("preference_scene", "auto");
        // Each stored choice is applied only when the device lists it. An unlisted or unknown
        // value leaves the camera's current setting in place, without any error.
        if (contains(parameters.getSupportedSceneModes(), scene)) {
            parameters.setSceneMode(scene);
        }
        String whiteBalance = prefs.getString("preference_white_balance", "auto");
        if (contains(parameters.getSupportedWhiteBalance(), whiteBalance)) {
            parameters.setWhiteBalance(whiteBalance);
        }
        String color = prefs.getString("preference_color", "none");
        if (contains(parameters.getSupportedColorEffects(), color)) {
            parameters.setColorEffect(color);
        }
        // When the night scene is on, the stored night ISO is used instead of the normal ISO
        // choice. Both default to "auto".
        String iso = prefs.getBoolean("preference_photo_night_scene", false)
                ? prefs.getString("preference_photo_night_scene_iso_value", "auto")
                : prefs.getString("preference_iso", "auto");
        if (contains(isoValues(parameters), iso)) {
            parameters.set("iso", iso);
        }
        // Stored focus modes use the app's names. For example, "focus_mode_continuous_picture" is
        // converted to "continuous-picture" before being checked against the device list.
        String focus = deviceFocusMode(prefs.getString("preference_focus_mode", "focus_mode_auto"));
        if (contains(parameters.getSupportedFocusModes(), focus)) {
            parameters.setFocusMode(focus);
        }
        // All changes go in one setParameters call. Reading the parameters back then captures what
        // the device actually accepted.
        camera.setParameters(parameters);
        cameraParameters = camera.getParameters();
    }

    public void applySettings() {
        updateParameters();
    }

    private static boolean contains(List<String> values, String value) {
        return values != null && values.contains(value);
    }

    public int getExposureCompensation() {
        return camera == null ? 0 : camera.getParameters().getExposureCompensation();
    }

    /** Sets the compensation index; one outside the device's range is refused with an exception. */
    public void setExposureCompensation(int index) {
        // Requires an open camera. The bounds come from the same parameters object, so an index
        // of, for example, 13 on a -12..12 device throws, and the camera is not changed.
        Camera.Parameters parameters = camera.getParameters();
        if (index < parameters.getMinExposureCompensation() || index > parameters.getMaxExposureCompensation()) {
            throw new IllegalArgumentException("exposure compensation " + index + " is outside "
                    + parameters.getMinExposureCompensation() + ".." + parameters.getMaxExposureCompensation());
        }
        parameters.setExposureCompensation(index);
        camera.setParameters(parameters);
    }

    /** The compensation range, or null when no camera is open or it has no compensation. */
    public ExposureRange getExposureRange() {
        // Uses CameraDevice's exposure facts, which treat a 0..0 range as no compensation.
        CameraParameters parameters = getParameters();
        if (parameters == null || !parameters.supportsExposureCompensation) {
            return null;
        }
        return new ExposureRange(parameters.minExposure, parameters.maxExposure);
    }

    /** Zooms to a fraction (0 to 1) of the device's zoom range. */
    public void setZoom(float fraction) {
        zoomFraction = Math.max(0.0f, Math.min(1.0f, fraction));
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // The fraction is scaled onto the device's zoom steps. For example, 0.5 with a maximum
            // of 30 gives step 15, and 0.33 gives Math.round(9.9) = 10.
            parameters.setZoom(Math.round(zoomFraction * parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
    }

    public void zoomBy(double step) {
        // The sum is clamped by setZoom, so repeated steps past either end stay at 0 or 1.
        setZoom((float) (zoomFraction + step));
    }

    /** Meters and focuses on the areas; false when the camera takes no focus areas. */
    public boolean setFocusAreas(List<Camera.Area> areas) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        // A camera with zero focus areas is left untouched. Metering areas are set only when the
        // device supports any.
        if (parameters.getMaxNumFocusAreas() == 0) {
            return false;
        }
        parameters.setFocusAreas(areas);
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        camera.setParameters(parameters);
        return true;
    }

    /** Drops a tapped focus area, so the camera focuses on the whole frame again. */
    public void resetFocus() {
        if (camera == null) {
            return;
        }
        camera.cancelAutoFocus();
        // Null areas hand focus and metering back to the camera's own choice. The owner's
        // focus-area flag is cleared even if the camera takes no areas.
        setFocusAreas(null);
        owner.hasFocusArea = false;
    }

    /** Takes a picture; the shutter sound follows the stored preference. */
    public void takePicture() {
        if (camera == null || !isPreviewing) {
            return;
        }
        silentCapture = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_shutter_sound", false);
        // isCapturing stays true until completeCapture runs.
        owner.isCapturing = true;
        // The system shutter sound is always turned off. Audible feedback, when wanted, comes only
        // from ShutterFeedbackRunnable on the UI thread.
        camera.enableShutterSound(false);
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                if (!silentCapture) {
                    activity.runOnUiThread(new ShutterFeedbackRunnable(CameraController.this));
                }
            }
        }, rawCallback, jpegCallback);
    }

    /**
     * The picture is the device's JPEG, or the renderer's preview frame when the device sends an
     * empty one; it goes through the renderer's filter, gets the preview's stickers drawn on, is saved off the UI thread, and its path
     * is reported on the UI thread.
     */
    private void savePicture(byte[] data) {
        // The camera stops its preview once a picture is taken. Marking it stopped lets
        // completeCapture know the preview must be restarted.
        isPreviewing = false;
        final GLRender render = owner.glRender;
        // A null or empty buffer, or one that does not decode, falls back to the renderer's
        // current frame.
        Bitmap picture = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            picture = render.readFrameBitmap();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The filtered result is copied to a mutable ARGB_8888 bitmap so the sticker view can draw
        // into it.
        Bitmap filtered = render.applyFilter(picture).copy(Bitmap.Config.ARGB_8888, true);
        // The stickers and stamps on the preview go into the picture as they are placed on it.
        com.camera.function.main.sticker.StickerView stickers = activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.sticker_view);
        if (stickers != null) {
            stickers.drawInto(filtered);
        }
        // Compression at quality 95 happens on the calling thread. Only the file write is moved to
        // the worker thread.
        filtered.compress(Bitmap.CompressFormat.JPEG, 95, out);
        final byte[] jpeg = out.toByteArray();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = MediaSaver.saveJpeg(activity, jpeg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The preview runs again before the listener may take the next picture.
                        completeCapture();
                        if (savedListener != null) {
                            savedListener.onSaved(path);
                        }
                    }
                });
            }
        }).start();
        // This restarts the preview about 120 ms after capture, usually before the save finishes.
        // The later completeCapture then only clears isCapturing, because isPreviewing is already
        // true.
        activity.getWindow().getDecorView().postDelayed(new CaptureCompleteRunnable(this), 120L);
    }

    /** Ends a capture: the preview runs again (once, after the shutter's delay or the save). */
    public void completeCapture() {
        owner.isCapturing = false;
        // The flag check makes the two completion paths restart the preview only once per capture.
        if (!isPreviewing) {
            restartPreview();
        }
    }
}

/*
 * Drives CameraController and its GLRender against Robolectric's shadow camera, with a rear camera
 * at id 0 and a front camera at id 1. It covers opening the stored default camera, switching
 * cameras, pausing and resuming, recording a video, mapping a preview tap to camera coordinates,
 * and passing CameraPreview gestures to its listeners. openController repeats the camera screen's
 * opening steps, so each camera test starts from an open camera that is previewing. Listener
 * callbacks go into a shared list, and the tests read that list back in order.
 */
package com.camera.function.main.glessential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.camera.function.main.util.ActivityHelper;
import com.camera.function.main.util.CameraUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void twoCameras() {
        // The sensor orientations, 90 for the rear camera and 270 for the front, are what the
        // display orientation is worked out from.
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        rear.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, rear);
        ShadowCamera.addCameraInfo(1, front);
        // Both cameras are registered before the activity and controller exist, so the controller
        // sees two cameras when it opens one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CameraController openController() {
        CameraController controller = new CameraController(activity, new GLRootView(activity));
        // The listener is attached before anything opens, so the first onOpened is recorded.
        controller.stateListener = new CameraController.StateListener() {
            @Override
            public void onOpened() {
                events.add("opened");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onError(Exception e) {
                events.add("error");
            }
        };
        GLRender render = controller.glRender;
        // The order matters: pick the facing, open the camera, then set up the preview with the
        // opened camera's parameters. The last argument is true only for the rear camera.
        render.camera.setFrontFacing(render.isFrontCamera);
        render.camera.open();
        render.setupPreview(render.camera.cameraParameters, render.isFrontCamera, !render.isFrontCamera);
        return controller;
    }

    @Test
    public void theStoredDefaultCameraOpensAndASwitchOpensTheOther() {
        // apply updates the in-memory preferences at once, so the controller built next already
        // reads front as the default.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("preference_default_camera", "default_front_camera").apply();
        CameraController controller = openController();
        assertTrue(controller.glRender.isFrontCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The front camera, with sensor orientation 270, is expected to give a display orientation
        // of 90.
        assertEquals(90, controller.cameraController.displayOrientation);
        assertTrue(controller.cameraController.isPreviewing);

        controller.glRender.switchCamera();
        assertFalse(controller.glRender.isFrontCamera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(CameraUtils.isCameraBusy(activity));
        // A switch closes the old camera before it opens the other, so a close sits between the
        // two opens.
        assertEquals("[opened, closed, opened]", events.toString());

        controller.stopCamera();
        assertEquals("closed", events.get(3));
        assertFalse(controller.cameraController.cameraOpened);
    }

    @Test
    public void pauseClosesTheCameraAndResumeOpensItAgain() {
        CameraController controller = openController();
        Camera opened = controller.cameraController.camera;
        // Pausing the GL view releases the camera and clears the controller's camera field.
        controller.surfaceView.onPause();
        assertTrue(shadowOf(opened).isReleased());
        assertEquals(null, controller.cameraController.camera);

        // The camera screen's onResume.
        controller.surfaceView.onResume();
        // These steps repeat the reopen sequence from openController, this time passing true as
        // the last argument.
        GLRender render = controller.glRender;
        render.camera.setFrontFacing(render.isFrontCamera);
        render.camera.open();
        render.setupPreview(render.camera.cameraParameters, render.isFrontCamera, true);
        assertTrue(shadowOf(controller.cameraController.camera).isPreviewing());
        // The pause adds one close and the resume one open to the first open.
        assertEquals("[opened, closed, opened]", events.toString());
    }

    @Test
    public void recordingWritesTheVideoInTheSaveFolderAndReportsItsPath() {
        CameraController controller = openController();
        // An array is used because lambdas can only capture effectively final locals. Slot 0 takes
        // the saved-listener path and slot 1 the video-listener path.
        final String[] saved = new String[2];
        controller.glRender.onSavedListener = path -> saved[0] = path;
        controller.glRender.videoSavedListener = path -> saved[1] = path;
        controller.startRecording();
        assertTrue(controller.glRender.recorder.isRecording);
        // Runs 350 ms of main-looper work while recording, so the recorder has written something
        // before it stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        controller.stopRecording();

        assertNotNull(saved[0]);
        // Both listeners must report the same file.
        assertEquals(saved[0], saved[1]);
        File video = new File(saved[0]);
        assertEquals(ActivityHelper.getSaveDirectory(new ActivityHelper(activity).getSaveLocation()), video.getParentFile());
        // The name is VID_ followed by eight digits, an underscore, six digits and .mp4.
        assertTrue(video.getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        assertTrue(video.length() > 0);
        assertFalse(controller.glRender.recorder.isRecording);
    }

    @Test
    public void aTapOnThePreviewMapsToCameraFocusCoordinates() {
        CameraController controller = openController();
        // A 1000x2000 layout gives the matrix a preview size to scale to.
        controller.surfaceView.layout(0, 0, 1000, 2000);
        controller.calculateCameraToPreviewMatrix();
        // The test builds the preview-to-camera matrix itself, as the inverse of the
        // camera-to-preview one.
        controller.cameraToPreviewMatrix.invert(controller.previewToCameraMatrix);
        // The rear camera is turned 90 degrees: the preview's top-right corner is the camera's
        // top-left one.
        float[] point = {1000.0f, 0.0f};
        controller.previewToCameraMatrix.mapPoints(point);
        // Camera focus coordinates run from -1000 to 1000 on each axis. The preview's top-right
        // point (1000, 0) lands on (-1000, -1000), the camera's top-left corner.
        assertEquals(-1000.0f, point[0], 0.01f);
        assertEquals(-1000.0f, point[1], 0.01f);
    }

    @Test
    public void previewGesturesReachTheirListeners() {
        // CameraPreview is tested on its own, without a controller.
        CameraPreview preview = new CameraPreview(activity);
        preview.layout(0, 0, 1000, 2000);
        preview.touchListener = new CameraPreview.TouchListener() {
            @Override
            public void onTap(MotionEvent event) {
                events.add("tap");
            }

            @Override
            public void onCollapsePanel() {
                events.add("collapse");
            }
        };
        preview.stateListener = new CameraPreview.StateListener() {
            @Override
            public void onFlingUp() {
                events.add("flingUp");
            }

            @Override
            public void onFlingDown() {
                events.add("flingDown");
            }

            @Override
            public void onScrollNextStart() {
                events.add("nextStart");
            }

            @Override
            public void onScrollNextEnd() {
                events.add("nextEnd");
            }

            @Override
            public void onScrollPreviousStart() {
                events.add("previousStart");
            }

            @Override
            public void onScrollPreviousEnd() {
                events.add("previousEnd");
            }
        };
        // Gesture one does not move, which makes a tap. Gesture two moves 600 px left and 10 px
        // down, which gives collapse, nextStart and nextEnd. Gesture three moves 1000 px up and 5
        // px right, which is a fling up.
        touch(preview, 500, 1000, 500, 1000);
        touch(preview, 800, 1000, 200, 1010);
        touch(preview, 500, 1500, 505, 500);
        assertEquals("[tap, collapse, nextStart, nextEnd, flingUp]", events.toString());
    }

    /**
     * Builds a DOWN, five MOVEs 10 ms apart on a straight line, then an UP at 60 ms. For example,
     * in the second gesture the first move is at x = 800 + (200 - 800) * 1 / 5 = 680.
     */
    private static void touch(CameraPreview view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            view.onTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}

/*
 * Tests video mode on the camera screen under Robolectric. setUp gives the app one rear camera, an
 * AVC encoder taking surface input and an AAC encoder, the four permissions, sized storage and
 * 4096 MB of memory; tearDown puts the static mode and pause flags back, since they outlive the
 * activity. Each test reaches video mode through videoMode(), records by a held shutter
 * (pressUntilRecording) or by taps, advances the main looper with idle(), and reads the recorder,
 * the started review intent, the preferences or the saved file, whose records frames() counts.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.camera.function.main.indicator.IndicatorState;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

/** Video mode on the camera screen: record by a hold or by taps, pause, the review, the video sizes. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordingTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Cleared first, so a click guard left by an earlier test cannot swallow the first tap.
        ClickGuards.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        // A 1920x1080 AVC video encoder and a 44.1 kHz mono AAC audio encoder are listed with the
        // codec shadow.
        encoder("avc", MediaFormat.createVideoFormat("video/avc", 1920, 1080));
        encoder("aac", MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // With 4096 MB the default size is FHD; one test calls memory(1024) to get the VGA
        // default.
        memory(4096);
    }

    @After
    public void tearDown() {
        // Restores the indicator index to 3 and clears the video, recording and pause statics, so
        // no test sees the mode another left behind.
        IndicatorState.setIndicatorIndex(3);
        S20CameraApplication.isVideoMode = false;
        S20CameraApplication.isRecording = false;
        S20CameraMainActivity.recordPauseEnabled = false;
        S20CameraMainActivity.recordPaused = false;
    }

    private static void encoder(String name, MediaFormat format) {
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(true);
        if (name.equals("avc")) {
            // Only the AVC encoder lists COLOR_FormatSurface, the colour format of an encoder fed
            // from a Surface.
            capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(capabilities.build()).build());
    }

    private void memory(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabytes into bytes, e.g. 4096 << 20 = 4294967296; the long keeps
        // this beyond the int range.
        info.totalMem = mb << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(S20CameraMainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /**
     * One second for start-up, a tap on the video button with its 100 ms, then 500 ms more for the
     * switch to video mode.
     */
    private static S20CameraMainActivity videoMode() {
        S20CameraMainActivity activity = Robolectric.buildActivity(S20CameraMainActivity.class).setup().get();
        idle(1000);
        tap(activity, R.id.video);
        idle(500);
        return activity;
    }

    private static void touch(View view, int action) {
        // One event at (10, 10) with down and event times of 0, sent through dispatchTouchEvent so
        // the shutter's touch handling sees the hold and its release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** Presses the shutter until the recording has started. */
    private static void pressUntilRecording(S20CameraMainActivity activity) {
        touch(activity.shutterButton, MotionEvent.ACTION_DOWN);
        // Polls for up to 40 × 50 ms = 2 s of looper time; the assert fails the test if recording
        // never starts.
        for (int i = 0; i < 40 && !activity.glRender.recorder.isRecording; i++) {
            idle(50);
        }
        assertTrue(activity.glRender.recorder.isRecording);
    }

    /** The frames of a recording of the renderer stand-in. */
    private static int frames(File video) throws Exception {
        int frames = 0;
        try (DataInputStream in = new DataInputStream(new FileInputStream(video))) {
            // Each record is a big-endian int length followed by that many bytes; the loop skips
            // the payload and counts records until nothing is left, e.g. two 100-byte records make
            // a 208-byte file and give 2.
            while (in.available() > 0) {
                in.skipBytes(in.readInt());
                frames++;
            }
        }
        return frames;
    }

    @Test
    public void aHoldRecordsWithTheProgressRingAndOpensTheReviewWithTheFileSizeAndTime() throws Exception {
        S20CameraMainActivity activity = videoMode();
        // Video mode turns hdrActive on; the tap test checks it goes off again in photo mode.
        assertTrue(activity.hdrActive);
        pressUntilRecording(activity);
        // the progress ring ticks in real time, a tick each 100 ms after the first 500 ms
        for (int i = 0; i < 15; i++) {
            // Each round sleeps 100 ms of real time and then idles 100 ms of looper time, 1.5 s of
            // each in all.
            Thread.sleep(100);
            idle(100);
        }
        assertEquals(View.VISIBLE, activity.recordProgressBar.getVisibility());
        assertTrue(activity.recordProgressBar.getProgress() > 0);
        touch(activity.shutterButton, MotionEvent.ACTION_UP);
        idle(100);

        assertFalse(activity.glRender.recorder.isRecording);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(S20CameraShowVideoActivity.class.getName(), review.getComponent().getClassName());
        File video = new File(review.getStringExtra("saved_media_file"));
        // The clip is saved under DCIM/S20 Camera on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/S20 Camera"), video.getParentFile());
        // At least 15 records, one per 100 ms of the 1.5 s hold.
        assertTrue(frames(video) >= 15);
        // FHD, the rear camera's size on a phone of 4 GB, as the review shows it: upright
        assertEquals(1080, review.getIntExtra("video_width", 0));
        assertEquals(1920, review.getIntExtra("video_height", 0));
        assertTrue(review.getIntExtra("video_time", 0) >= 1);
        // the next photo goes to the photo listener again
        assertSame(activity.photoSavedListener, activity.glRender.onSavedListener);
    }

    @Test
    public void aHoldLetGoAtOnceRecordsUntilTheShortestClip() {
        S20CameraMainActivity activity = videoMode();
        pressUntilRecording(activity);
        touch(activity.shutterButton, MotionEvent.ACTION_UP);
        // Let go at once: after 1.5 s of looper time the recording still runs and no review has
        // opened; by 2 s it has stopped and the review opens, so the shortest clip ends between
        // those two points.
        idle(1500);
        assertTrue(activity.glRender.recorder.isRecording);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(500);
        assertFalse(activity.glRender.recorder.isRecording);
        assertEquals(S20CameraShowVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHeldRecordingEndsItselfAfterTheLongestClip() throws Exception {
        S20CameraMainActivity activity = videoMode();
        pressUntilRecording(activity);
        // the timer ticks in real time and measures the clip by the wall clock
        for (int i = 0; i < 40 && activity.glRender.recorder.isRecording; i++) {
            // Up to 40 rounds of 500 ms sleep plus 500 ms of looper time, about 20 s, leaving as
            // soon as the recorder stops by itself.
            Thread.sleep(500);
            idle(500);
        }
        assertFalse(activity.glRender.recorder.isRecording);
        int seconds = shadowOf(activity).getNextStartedActivity().getIntExtra("video_time", 0);
        // The reported length must be 11 or 12 seconds; the message shows the value when it is
        // not.
        assertTrue(String.valueOf(seconds), seconds >= 11 && seconds <= 12);
    }

    @Test
    public void tapsRecordAndStopAndAPauseIsLeftOutOfTheVideo() throws Exception {
        S20CameraMainActivity activity = videoMode();
        // Tapping tpb starts recording without a hold; the second tap on tpb stops it.
        tap(activity, R.id.tpb);
        assertTrue(activity.glRender.recorder.isRecording);
        idle(1000);
        // Tapping the time display pauses the video encoder; the next tap there resumes it.
        tap(activity, R.id.ll_video_time);
        assertTrue(activity.glRender.dualFilterHolder.videoEncoder.paused);
        idle(2000);
        tap(activity, R.id.ll_video_time);
        assertFalse(activity.glRender.dualFilterHolder.videoEncoder.paused);
        idle(1000);
        // Recording runs 100 + 1000 ms before the pause and 100 + 1000 ms after it, about 2.2 s,
        // so at one record per 100 ms the file holds about 22, inside the 20 to 25 accepted.
        tap(activity, R.id.tpb);

        assertFalse(activity.glRender.recorder.isRecording);
        // Exactly one file must be in the folder, the tapped recording.
        File[] videos = new File(Environment.getExternalStorageDirectory(), "DCIM/S20 Camera").listFiles();
        assertEquals(1, videos.length);
        // about 2 s recorded of the 4 s, a frame each 100 ms
        assertTrue(String.valueOf(frames(videos[0])), frames(videos[0]) >= 20 && frames(videos[0]) <= 25);
        // a tapped recording goes to the gallery, not to the review
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Stopping turns the pause option off again.
        assertFalse(S20CameraMainActivity.recordPauseEnabled);

        // Going back to photo mode turns HDR and the video flag off and hides the size button.
        tap(activity, R.id.photo);
        assertFalse(activity.hdrActive);
        assertFalse(S20CameraApplication.isVideoMode);
        assertEquals(View.GONE, activity.videoSizeButton.getVisibility());
    }

    @Test
    public void theSizeButtonsStoreTheSizeForTheCameraAndApplyItsRatio() {
        // a rear camera that records 4K and previews 1440x1440 offers UHD and 1:1 too
        Camera camera = Camera.open(0);
        // Set on the shadow camera before the activity opens camera 0: four recordable sizes
        // including 3840x2160, and the default preview sizes plus 1440x1440.
        camera.getParameters().set("video-size-values", "3840x2160,1920x1080,1280x720,640x480");
        shadowOf(camera.getParameters()).initSupportedPreviewSizes();
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1440, 1440);
        // Released, so the activity can open the camera itself.
        camera.release();
        S20CameraMainActivity activity = videoMode();
        // FHD by default on 4 GB: the full-screen preview
        assertFalse(activity.fourThreeRatio);
        // 0xffffff00 is opaque yellow in ARGB; it marks the chosen size's label.
        assertEquals(0xffffff00, ((TextView) activity.findViewById(R.id.vidoe_size_fhd_text)).getCurrentTextColor());
        tap(activity, R.id.ib_video_size);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_size_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vidoe_size_uhd_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vidoe_size_1_1_layout).getVisibility());

        // 1:1 stores "640x640" as the size and the button's name under the rear camera's key; the
        // panel closes and the square mask shows.
        tap(activity, R.id.vidoe_size_1_1_layout);
        assertEquals("640x640", prefs.getString("preference_video_size", null));
        assertEquals("video_size_1_1", prefs.getString("rear_camera_video_size", null));
        assertEquals(0xffffff00, ((TextView) activity.findViewById(R.id.vidoe_size_1_1_text)).getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.video_size_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_square1).getVisibility());

        // VGA stores "480p" and switches the preview to 4:3.
        tap(activity, R.id.vidoe_size_vga_layout);
        assertEquals("480p", prefs.getString("preference_video_size", null));
        assertEquals("video_size_vga", prefs.getString("rear_camera_video_size", null));
        assertTrue(activity.fourThreeRatio);
    }

    @Test
    public void withNothingStoredAPhoneOfOneGigabyteRecordsVgaAndUhdNeedsACameraThatRecordsIt() {
        // With 1024 MB and no stored size, the default is VGA in 4:3.
        memory(1024);
        S20CameraMainActivity activity = videoMode();
        assertTrue(activity.fourThreeRatio);
        assertEquals(0xffffff00, ((TextView) activity.findViewById(R.id.vidoe_size_vga_text)).getCurrentTextColor());
        tap(activity, R.id.ib_video_size);
        // Robolectric's camera records no 4K and previews no 1440x1440
        assertEquals(View.GONE, activity.findViewById(R.id.vidoe_size_uhd_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vidoe_size_1_1_layout).getVisibility());
    }
}

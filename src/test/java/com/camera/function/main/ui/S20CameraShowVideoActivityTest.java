/*
 * Tests the video review screen under Robolectric: setUp writes a 64-byte clip into DCIM/Camera,
 * and open() starts the activity with an intent carrying the clip's path, a 400x720 size and a
 * length in seconds. Each test then clicks the screen's buttons and reads the outcome from the
 * file system, the media scanner shadow, the latest toast through Toasts, the deletes recorded by
 * MediaRows and the intents the activity started. ShareApps registers the sharing target before
 * the share test opens the screen.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class S20CameraShowVideoActivityTest {

    /**
     * The DCIM/Camera folder and the clip in it, made again before every test; the GIF test looks
     * for its output beside the clip.
     */
    private File camera;
    private File video;

    @Before
    public void setUp() throws Exception {
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        video = new File(camera, "VID_20240101_120000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // These bytes are never decoded here: the GIF test registers its frames with the
            // retriever shadow under this path, so the file only has to exist.
            out.write(new byte[64]);
        }
    }

    private S20CameraShowVideoActivity open(int seconds) {
        return open(video, seconds);
    }

    private S20CameraShowVideoActivity open(File video, int seconds) {
        Intent intent = new Intent().putExtra("saved_media_file", video.getPath())
                .putExtra("video_width", 400).putExtra("video_height", 720).putExtra("video_time", seconds);
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers are ready when this returns.
        return Robolectric.buildActivity(S20CameraShowVideoActivity.class, intent).setup().get();
    }

    /** 2 s of video at 4 fps gives 8 frames of a quarter of 400x720; closing waits until the GIF is done. */
    @Test
    public void gifHasFourFramesASecondAtAQuarterSize() throws Exception {
        // Frame i sits at i × 250000 µs, so the eight frames cover 0 to 1.75 s, one each quarter
        // second; red rises by 30 per frame while blue falls, so every frame can be told apart in
        // the GIF.
        for (int i = 0; i < 8; i++) {
            Bitmap frame = Bitmap.createBitmap(400, 720, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(i * 30, 0, 255 - i * 30));
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), i * 250000L, frame);
        }
        S20CameraShowVideoActivity activity = open(2);
        activity.findViewById(R.id.gif_layout).performClick();
        // Cancel while the GIF is still being made must not leave the screen; it shows the tip
        // toast instead.
        activity.findViewById(R.id.cancel_layout).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.video_to_gif_tip), Toasts.latestText());

        // Waits up to 30 s for the background GIF work, then runs the main-looper posts it left,
        // which carry the scanner call, the done toast and the disabled button.
        activity.gifTask.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        File gif = new File(camera, "VID_20240101_120000.gif");
        // getNumImages(true) makes the JDK's GIF reader scan the whole stream to count its frames.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            assertEquals(8, reader.getNumImages(true));
            for (int i = 0; i < 8; i++) {
                BufferedImage image = reader.read(i);
                // A quarter of 400x720 is 100x180.
                assertEquals(100, image.getWidth());
                assertEquals(180, image.getHeight());
                // Reads the red channel at the centre pixel (50, 90); GIF colours go through a
                // palette, so 19 of slack is allowed, e.g. frame 3 expects 90 and accepts 71 to
                // 109.
                assertTrue(Math.abs(((image.getRGB(50, 90) >> 16) & 0xFF) - i * 30) <= 19);
            }
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(gif.getPath()));
        assertEquals(activity.getString(R.string.video_to_gif_done), Toasts.latestText());
        assertFalse(activity.findViewById(R.id.gif_layout).isEnabled());
    }

    /** Keep hands the video to the media scanner; after that, Back leaves the file. */
    @Test
    public void keepSavesTheVideo() {
        S20CameraShowVideoActivity activity = open(3);
        activity.findViewById(R.id.save_layout).performClick();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_frag_save_video).getVisibility());
        // After Keep, Back finishes the screen and leaves the clip on disk, unlike Cancel in the
        // next test.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(video.exists());
    }

    /** Discard removes the file and only its own media row. */
    @Test
    public void discardDeletesTheFileAndItsMediaRow() {
        // Two rows are installed, id 4 for another clip and id 9 for this one; only the row whose
        // path matches may go, so the one delete recorded is the video content URI with " _id=9".
        MediaRows.install(new Object[]{4, camera + "/other.mp4"}, new Object[]{9, video.getPath()});
        S20CameraShowVideoActivity activity = open(3);
        activity.findViewById(R.id.cancel_layout).performClick();
        assertFalse(video.exists());
        assertEquals(Arrays.asList(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " _id=9"), MediaRows.deletes);
        assertTrue(activity.isFinishing());
    }

    /** With the app installed, its share button sends the video through the FileProvider to that app alone. */
    @Test
    public void shareToAnInstalledAppSendsTheVideo() throws Exception {
        // This clip sits at the root of external storage, outside DCIM/Camera.
        File shared = new File(Environment.getExternalStorageDirectory(), "VID_20240101_130000.mp4");
        shared.createNewFile();
        ShareApps.install("com.facebook.katana");
        S20CameraShowVideoActivity activity = open(shared, 3);
        // hasFacebook may still be false when setup() returns, so the loop waits in real time, up
        // to 100 × 50 ms = 5 s, before pressing share.
        for (int i = 0; i < 100 && !activity.hasFacebook; i++) {
            Thread.sleep(50);
        }
        activity.findViewById(R.id.share_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_snackbar).getVisibility());
        activity.findViewById(R.id.share_facebook).performClick();
        // The share leaves as a chooser wrapping an ACTION_SEND limited to the one package, typed
        // video/mp4, with the clip as a content URI under the app's FileProvider authority.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ss.galaxy.s10.camera.s10camera.fileprovider", stream.getAuthority());
    }
}

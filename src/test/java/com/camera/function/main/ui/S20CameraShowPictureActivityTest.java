/*
 * Robolectric tests of S20CameraShowPictureActivity, the review screen for a photo just taken,
 * opened with its file path and a rotation of 90. setUp writes a blue 300x400 JPEG into
 * DCIM/Camera. The tests check the picture's frame size, turning it by its EXIF orientation,
 * keeping it, and discarding it together with its media row. They also check handing it to the
 * editor and sharing it. Media rows and installed share apps are set up through helper classes
 * before the activity opens, because it reads them as it starts.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.camera.function.main.util.ScreenUtil;
import com.edit.imageeditlibrary.editimage.S20EditImageActivity;
import com.ralrilin.common.S20ShareActivity;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class S20CameraShowPictureActivityTest {

    private File camera;
    private File photo;

    /** A 3:4 photo (300x400) in the camera folder. */
    @Before
    public void setUp() throws Exception {
        camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Creates the folder before the photo is written; the result is ignored because the folder
        // may already exist.
        camera.mkdirs();
        // The name follows the IMG_ date-and-time pattern that the edit test's regex matches, yet
        // it is excluded there by name.
        photo = new File(camera, "IMG_20240101_120000.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG keeps the 300x400 size that the rotation and edit tests expect to read back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private S20CameraShowPictureActivity open() {
        // Both extras are read when the activity starts, so they must be in the intent given to
        // buildActivity.
        Intent intent = new Intent().putExtra("saved_image_file", photo.getPath()).putExtra("saved_image_rotation", 90);
        return Robolectric.buildActivity(S20CameraShowPictureActivity.class, intent).setup().get();
    }

    /** A 3:4 photo is shown at the screen width in a 3:4 frame; keep spins, then opens the share screen, and the photo stays. */
    @Test
    public void keepOpensTheShareScreen() {
        S20CameraShowPictureActivity activity = open();
        ImageView image = activity.findViewById(R.id.image);
        assertEquals(ScreenUtil.getScreenWidth(), image.getLayoutParams().width);
        // The height is width / 3 * 4 for a 3:4 photo; a 1080-pixel-wide screen gives 1440.
        assertEquals(Math.round(ScreenUtil.getScreenWidth() / 3f * 4), image.getLayoutParams().height);

        activity.findViewById(R.id.save_layout).performClick();
        // The save button is hidden at once, while the share screen starts only after a delay.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_save).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing has started yet, so 500 ms of posted work is run to reach the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(S20ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(photo.getPath(), share.getStringExtra("extra_output"));
        assertTrue(share.getBooleanExtra("enter_from_camera", false));
        assertTrue(activity.isFinishing());
        // Back after keep must leave the kept file alone, unlike Back on an unsaved photo.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(photo.exists());
    }

    /** The photo is turned upright from its EXIF orientation. */
    @Test
    public void exifRotationTurnsThePhoto() throws Exception {
        ExifInterface exif = new ExifInterface(photo.getPath());
        // A ROTATE_90 tag means the shown bitmap must swap its sides, 300x400 becoming 400x300.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ImageView image = open().findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());
    }

    /** Back removes the unsaved photo and only its own media row. */
    @Test
    public void discardDeletesTheFileAndItsMediaRow() {
        // Two rows, ids 2 and 3; only row 3 has the photo's path, so only its delete is expected.
        MediaRows.install(new Object[]{2, camera + "/IMG_other.jpg"}, new Object[]{3, photo.getPath()});
        S20CameraShowPictureActivity activity = open();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(photo.exists());
        // Each recorded delete is the content URI followed by its selection, so this single entry
        // proves one delete, of row 3 only.
        assertEquals(Arrays.asList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " _id=3"), MediaRows.deletes);
        assertTrue(activity.isFinishing());
    }

    /** Edit opens the editor on the photo, and its save writes the picture to the new file in the camera folder. */
    @Test
    public void editWritesTheOutput() {
        S20CameraShowPictureActivity activity = open();
        activity.findViewById(R.id.edit_layout).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(S20EditImageActivity.class.getName(), edit.getComponent().getClassName());
        S20EditImageActivity editor = Robolectric.buildActivity(S20EditImageActivity.class, edit).setup().get();
        editor.findViewById(R.id.edit_save).performClick();
        // Lists every file but the original; exactly one is expected, the editor's output.
        File[] outputs = camera.listFiles((dir, name) -> !name.equals(photo.getName()));
        assertEquals(1, outputs.length);
        assertTrue(outputs[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(outputs[0].getPath());
        // Saving without changes keeps the original 300x400 size.
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertTrue(editor.isFinishing());
    }

    /** The share button opens the share bar; an app that is not installed gets a toast and nothing is sent. */
    @Test
    public void shareToAnAppNotInstalledSaysSo() {
        S20CameraShowPictureActivity activity = open();
        activity.findViewById(R.id.share_layout).performClick();
        // The share bar appears before an app is picked; the app button is then clicked with
        // nothing installed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_snackbar).getVisibility());
        activity.findViewById(R.id.share_instagram).performClick();
        assertEquals("You have not installed this app", Toasts.latestText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** An installed app gets the photo as its media-store content URI, sent to that app alone. */
    @Test
    public void shareToAnInstalledAppSendsThePhoto() throws Exception {
        // Installed before open() so the activity finds the app when it starts.
        ShareApps.install("com.instagram.android");
        MediaRows.install(new Object[]{3, photo.getPath()});
        S20CameraShowPictureActivity activity = open();
        // Waits up to 5 s, 100 tries of 50 ms, for hasInstagram; the loop sleeps instead of
        // running the looper, so it waits on work done on another thread.
        for (int i = 0; i < 100 && !activity.hasInstagram; i++) {
            Thread.sleep(50);
        }
        activity.findViewById(R.id.share_instagram).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which is read from its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        // The stream URI is built from the matching media row id, 3, not from the file path.
        assertEquals(Uri.parse("content://media/external/images/media/3"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

/*
 * Tests the single-item viewer against three real files and matching rows in an in-memory media
 * provider. setUp clears the static and singleton state that earlier tests leave behind and makes
 * AsyncTask work run inline. It then writes an image, a video and an older image and hands their
 * paths to ImageHolder newest first, so position 0 is IMG_3, 1 is VID_2 and 2 is IMG_1. Each test
 * opens the viewer at a position with open and presses its buttons through click. It then checks
 * started intents, dialogs, toasts, the media rows and the files on disk.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.image.singleselector.db.FavoriteDatabaseHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;
import com.image.singleselector.util.ImageSelectionLauncher;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class S20ShowImageActivityTest {
    MediaRows media;
    File newest;
    File video;
    File oldest;

    @Before
    public void setUp() throws Exception {
        // The helper is a singleton; clearing its static instance makes each test's new
        // application get its own database.
        Field instance = FavoriteDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These static lists outlive a test, so they are emptied before the next one.
        ImageSelectionLauncher.favoriteImages.clear();
        ImageSelectionLauncher.selectedImages.clear();
        // AsyncTasks run at once on the calling thread, so their work is finished when the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered under the "media" authority, the provider answers the MediaStore URIs the
        // viewer queries.
        media = Robolectric.setupContentProvider(MediaRows.class, "media");
        newest = GalleryTest.put("IMG_3.jpg", 1000000200000L);
        video = GalleryTest.put("VID_2.mp4", 1000000100000L);
        oldest = GalleryTest.put("IMG_1.jpg", 1000000000000L);
        // Images and the video go to separate tables, as the media store keeps them.
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newest);
        row(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        row(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, oldest);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(newest.getPath());
        paths.add(video.getPath());
        paths.add(oldest.getPath());
        // The viewer's list comes from ImageHolder in this order, newest first, not from the
        // provider.
        ImageHolder.setPaths(paths);
    }

    /**
     * Every row gets the same size and dimensions; the info dialog shows 3500000 bytes as "3 MB"
     * and the 65000 ms duration as "00:01:05".
     */
    void row(Uri table, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("_size", 3500000L);
        values.put("datetaken", file.lastModified());
        // date_added is in seconds, so the file time in milliseconds is divided by 1000; the
        // favorites test expects exactly this value back.
        values.put("date_added", file.lastModified() / 1000);
        values.put("width", 1920);
        values.put("height", 1080);
        values.put("duration", 65000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
    }

    /**
     * Opens the viewer the way the main screen does, with the source, start position and folder
     * name as extras.
     */
    static ActivityController<S20ShowImageActivity> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), S20ShowImageActivity.class);
        intent.putExtra("select_image_from_where", "select_image_from_main");
        intent.putExtra("select_position", position);
        intent.putExtra("select_image_folder_path", "S20 Camera");
        ActivityController<S20ShowImageActivity> controller = Robolectric.buildActivity(S20ShowImageActivity.class, intent).setup();
        // Two seconds of looper time lets delayed startup work finish before assertions.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void click(S20ShowImageActivity activity, int id) {
        // Zeroing the viewer's last click time keeps its throttle from swallowing a second click
        // within one test.
        activity.lastClickTime = 0;
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void swipeShowsTheNextItem() {
        S20ShowImageActivity viewer = open(0).get();
        assertEquals("IMG_3.jpg", ((TextView) viewer.findViewById(R.id.show_image_title)).getText().toString());
        // Scrolling to page 1 updates the current position and the title; the video page shows
        // play and hides edit.
        viewer.recyclerView.smoothScrollToPosition(1);
        idle();
        assertEquals(1, viewer.snapHelper.currentPosition);
        assertEquals("VID_2.mp4", ((TextView) viewer.findViewById(R.id.show_image_title)).getText().toString());
        assertTrue(viewer.playButton.isShown());
        assertFalse(viewer.editButton.isShown());
    }

    @Test
    public void favoriteIsStoredAndSurvivesARestart() {
        ActivityController<S20ShowImageActivity> first = open(2);
        // Position 2 is IMG_1.
        click(first.get(), R.id.show_image_favorite);
        assertTrue(first.get().isFavorite);
        assertEquals("Added to \"My Favorites\" folder", GalleryTest.toastText());
        // The first activity is torn down fully before the second one is opened.
        first.pause().stop().destroy();

        // the stored folder, not the list in memory, brings it back
        ImageSelectionLauncher.favoriteImages.clear();
        S20ShowImageActivity again = open(2).get();
        assertTrue(again.isFavorite);
        // The restored entry carries the path and the media row's date_added, IMG_1's time divided
        // by 1000.
        assertEquals(oldest.getPath(), ImageSelectionLauncher.favoriteImages.get(0).path);
        assertEquals(oldest.lastModified() / 1000, ImageSelectionLauncher.favoriteImages.get(0).dateAdded);

        // A second press clears both the flag and the stored entry.
        click(again, R.id.show_image_favorite);
        assertFalse(again.isFavorite);
        ArrayList<Image> stored = new ArrayList<>();
        FavoriteDatabaseHelper.getInstance(again).readFavorites(stored);
        assertTrue(stored.isEmpty());
    }

    @Test
    public void favoriteActsOnTheItemShown() {
        S20ShowImageActivity viewer = open(0).get();
        viewer.recyclerView.smoothScrollToPosition(1);
        idle();
        // The favorite added is the page scrolled to, the video, with the duration from its media
        // row.
        click(viewer, R.id.show_image_favorite);
        assertEquals(video.getPath(), ImageSelectionLauncher.favoriteImages.get(0).path);
        assertEquals(65000L, ImageSelectionLauncher.favoriteImages.get(0).duration);
    }

    @Test
    public void shareOpensTheChooserWithTheFile() {
        S20ShowImageActivity viewer = open(0).get();
        click(viewer, R.id.share_more);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ss.galaxy.s10.camera.s10camera.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("IMG_3.jpg"));
    }

    @Test
    public void shareToAnAppNeedsItInstalled() {
        S20ShowImageActivity viewer = open(1).get();
        // With the target package absent, nothing starts and a toast explains why.
        click(viewer, R.id.share_whatsapp);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals("You have not installed this app", GalleryTest.toastText());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package record with that name is enough for the share to go through.
        shadowOf(viewer.getPackageManager()).installPackage(whatsapp);
        // A new viewer is opened after the install, and position 1, the video, is sent as
        // video/mp4 straight to that package.
        viewer = open(1).get();
        click(viewer, R.id.share_whatsapp);
        Intent send = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/mp4", send.getType());
    }

    @Test
    public void deleteRemovesTheFileAndItsMediaRow() {
        S20ShowImageActivity viewer = open(0).get();
        // Delete asks first; only the positive button removes the file.
        click(viewer, R.id.show_image_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newest.exists());
        // Removing the file also removes its media row, leaving 2 of the 3 rows, and the list
        // drops to 2 with the next item, VID_2, now shown.
        assertEquals(2, media.rows.size());
        assertEquals(2, viewer.imagePaths.size());
        assertTrue(viewer.hasDeleted);
        assertEquals("VID_2.mp4", ((TextView) viewer.findViewById(R.id.show_image_title)).getText().toString());
    }

    @Test
    public void cancelKeepsTheFile() {
        S20ShowImageActivity viewer = open(0).get();
        click(viewer, R.id.show_image_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button closes the dialog and leaves the file and the list untouched.
        assertFalse(dialog.isShowing());
        assertTrue(newest.exists());
        assertEquals(3, viewer.imagePaths.size());
    }

    @Test
    public void deletingTheLastPageShowsTheOneBefore() {
        // Deleting the last page, position 2, moves back to position 1; once the work is done the
        // list's alpha is back to 1 and the progress dialog is gone.
        S20ShowImageActivity viewer = open(2).get();
        click(viewer, R.id.show_image_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(oldest.exists());
        assertEquals(1, viewer.snapHelper.currentPosition);
        assertEquals(1.0F, viewer.recyclerView.getAlpha(), 0.0F);
        assertFalse(viewer.progressDialog.isShowing());
        assertEquals("VID_2.mp4", ((TextView) viewer.findViewById(R.id.show_image_title)).getText().toString());
    }

    @Test
    public void deletingTheOnlyItemClosesAndOpensTheGallery() {
        // Only one path, so the delete leaves nothing to show.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(newest.getPath());
        ImageHolder.setPaths(paths);
        S20ShowImageActivity viewer = open(0).get();
        click(viewer, R.id.show_image_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newest.exists());
        assertTrue(viewer.isFinishing());
        // The viewer finishes and starts the gallery.
        assertEquals(S20GalleryActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoShowsTheDetails() {
        S20ShowImageActivity viewer = open(0).get();
        click(viewer, R.id.show_image_info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title drops the extension, and the size comes from the media row's _size.
        assertEquals("Title: IMG_3", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Size: 3 MB", ((TextView) dialog.findViewById(R.id.size)).getText().toString());
        assertEquals("Path: " + newest.getPath(), ((TextView) dialog.findViewById(R.id.path)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());

        // For the video the dialog also shows the duration and width from its row.
        viewer.recyclerView.smoothScrollToPosition(1);
        idle();
        click(viewer, R.id.show_image_info);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Duration: 00:01:05", ((TextView) dialog.findViewById(R.id.duration)).getText().toString());
        assertEquals("Width: 1920", ((TextView) dialog.findViewById(R.id.width)).getText().toString());
    }

    @Test
    public void infoOfAVideoPassesOverARowWithoutAPath() {
        // This row has no _data; the video lookup must pass over it and still find VID_2's row.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        S20ShowImageActivity viewer = open(1).get();
        click(viewer, R.id.show_image_info);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Title: VID_2", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void editOpensTheEditorAndTheEditedCopyShowsFirstOnReturn() throws Exception {
        ActivityController<S20ShowImageActivity> controller = open(2);
        S20ShowImageActivity viewer = controller.get();
        // Editing a picture starts the editor and fixes, before it returns, the path the edited
        // copy will have inside the camera folder.
        click(viewer, R.id.show_image_edit);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.edit.imageeditlibrary.editimage.S20EditImageActivity", edit.getComponent().getClassName());
        File edited = new File(viewer.editedImagePath);
        assertEquals(S20GalleryActivity.getCameraFolder(), edited.getParentFile());

        // Creating that file while the viewer is stopped acts as the editor's save; on return the
        // viewer puts it at position 0 and shows it, with the list visible again and no progress
        // dialog.
        controller.pause().stop();
        edited.createNewFile();
        controller.restart().start().resume();
        idle();
        assertEquals(edited.getPath(), viewer.imagePaths.get(0));
        assertEquals(0, viewer.snapHelper.currentPosition);
        assertEquals(edited.getName(), ((TextView) viewer.findViewById(R.id.show_image_title)).getText().toString());
        assertEquals(1.0F, viewer.recyclerView.getAlpha(), 0.0F);
        assertFalse(viewer.progressDialog.isShowing());
    }

    @Test
    public void videosAreNotEdited() {
        S20ShowImageActivity viewer = open(1).get();
        // For the video no editor is started.
        click(viewer, R.id.show_image_edit);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void playOpensTheVideoScreen() {
        S20ShowImageActivity viewer = open(1).get();
        // Play starts the video screen with the path under "saved_media_file".
        click(viewer, R.id.show_image_play);
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(S20VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("saved_media_file"));
    }
}

/*
 * Exercises the gallery screen against real files in the DCIM "S20 Camera" folder: newest-first
 * listing, the favorites tab, picking in the home edit flow, reloading on broadcast and closing
 * from the viewer. Each test writes its files with put and then starts the activity, so the
 * activity reads those files. put also points external storage at the folder the file provider
 * shares and empties the provider's static cache. Modification times set on the files decide the
 * list order. The viewer gets its paths through ImageHolder and its start position as an intent
 * extra.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.image.singleselector.db.FavoriteDatabaseHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Puts a file into the camera folder, which the file provider shares as external storage does on a device. */
    static File put(String name, long modified) throws Exception {
        // External storage is pointed at the public storage root so the camera folder lies under
        // it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // the provider keeps the roots of the first test's storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "S20 Camera");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes make the file non-empty.
            out.write(new byte[]{1, 2, 3});
        }
        // Set after the write, which would otherwise update it; this time decides the file's place
        // in the list.
        file.setLastModified(modified);
        return file;
    }

    static String toastText() {
        // The app's toasts use a TextView as their view, so the latest toast's text is read from
        // there.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void listsCameraFolderNewestFirstAndOpensViewer() throws Exception {
        // The times are 100 seconds apart and the video sits between the two images, so the three
        // files, video included, must be ordered by time alone.
        File old = put("IMG_1.jpg", 1000000000000L);
        File video = put("VID_2.mp4", 1000000100000L);
        File newest = put("IMG_3.jpg", 1000000200000L);
        S20GalleryActivity gallery = Robolectric.buildActivity(S20GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = gallery.findViewById(R.id.gallery_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(newest.getPath(), gallery.shownImages.get(0).path);
        assertEquals(video.getPath(), gallery.shownImages.get(1).path);
        assertEquals(old.getPath(), gallery.shownImages.get(2).path);
        // Tapping row 1 starts the viewer at position 1 and leaves all three paths in ImageHolder
        // for it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(S20ShowImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("select_position", -1));
        assertEquals(3, ImageHolder.getPaths().size());
        // Started with that very intent, the viewer lands on the video at position 1 and shows its
        // play button.
        S20ShowImageActivity viewer = Robolectric.buildActivity(S20ShowImageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.snapHelper.currentPosition);
        assertTrue(viewer.playButton.isShown());
    }

    @Test
    public void showsTheStoredFavoritesThatStillExist() throws Exception {
        File kept = put("IMG_1.jpg", 1000000000000L);
        ArrayList<Image> favorites = new ArrayList<>();
        favorites.add(new Image(kept.getPath(), 1L, null, 0L));
        // The second favorite names a file that was never written.
        favorites.add(new Image(kept.getParent() + "/IMG_gone.jpg", 2L, null, 0L));
        // A created-only activity just supplies a context for the database; the favorites are
        // written before the activity under test starts.
        S20GalleryActivity gallery = Robolectric.buildActivity(S20GalleryActivity.class).create().get();
        FavoriteDatabaseHelper.getInstance(gallery).writeFavorites(favorites);
        // This second activity reads the stored favorites, and the tab shows only the one whose
        // file exists.
        gallery = Robolectric.buildActivity(S20GalleryActivity.class).setup().get();
        gallery.findViewById(R.id.gallery_tab_favorite).performClick();
        assertEquals(1, gallery.shownImages.size());
        assertEquals(kept.getPath(), gallery.shownImages.get(0).path);
    }

    @Test
    public void fromTheHomeEditButtonAPictureOpensInTheEditor() throws Exception {
        // VID_2 is newer than IMG_1, so position 0 is the video and position 1 the picture.
        put("IMG_1.jpg", 1000000000000L);
        put("VID_2.mp4", 1000000100000L);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("from_homepage_edit", true).apply();
        S20GalleryActivity gallery = Robolectric.buildActivity(S20GalleryActivity.class).setup().get();
        gallery.pick(0);
        // In the home edit flow, picking a video starts nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.pick(1);
        assertEquals("com.edit.imageeditlibrary.editimage.S20EditImageActivity", shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // Once a picture is picked, the flag is written back as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(gallery).getBoolean("from_homepage_edit", true));
    }

    @Test
    public void theViewersReloadBroadcastReadsTheFolderAgain() throws Exception {
        put("IMG_1.jpg", 1000000000000L);
        S20GalleryActivity gallery = Robolectric.buildActivity(S20GalleryActivity.class).setup().get();
        // Written after the gallery has loaded, so only a reload can find it.
        put("IMG_2.jpg", 2000000000000L);
        LocalBroadcastManager.getInstance(gallery).sendBroadcast(new Intent("reload_image_from_sdcard"));
        // The local broadcast arrives through the main looper, so the looper must run first.
        shadowOf(Looper.getMainLooper()).idle();
        // Both the loaded list and the adapter now hold two files.
        assertEquals(2, gallery.cameraImages.size());
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.gallery_list)).getAdapter().getItemCount());
    }

    @Test
    public void theViewersHomeButtonClosesTheGallery() throws Exception {
        put("IMG_1.jpg", 1000000000000L);
        S20GalleryActivity gallery = Robolectric.buildActivity(S20GalleryActivity.class).setup().get();
        gallery.pick(0);
        // The viewer is started with the intent the gallery sent.
        S20ShowImageActivity viewer = Robolectric.buildActivity(S20ShowImageActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.show_image_home).performClick();
        // Running the looper lets the home button's effect reach the gallery too, so both screens
        // end up finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        assertTrue(gallery.isFinishing());
    }
}

/*
 * Creates two folders in the effects download dir and starts ManageStickerActivity. It then checks
 * that the ListView names the folders and that tapping a row deletes that folder from disk and
 * from the list, while the other folder stays.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.camera.function.main.effect.data.EffectPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManageStickerActivityTest {

    @Test
    public void listsTheDownloadsAndDeletesTheOneTapped() {
        File frame = new File(EffectPaths.getDownloadDir(), "frame_2");
        File scene = new File(EffectPaths.getDownloadDir(), "scenes_5");
        // frame_2 is made through the parent of a params.txt path; mkdirs on the parent creates
        // only the folder, not the file.
        new File(frame, "params.txt").getParentFile().mkdirs();
        scene.mkdirs();
        ManageStickerActivity activity = Robolectric.setupActivity(ManageStickerActivity.class);
        ListView list = (ListView) activity.findViewById(com.ss.galaxy.s10.camera.s10camera.R.id.manage_sticker_list);
        assertEquals(2, list.getAdapter().getCount());
        // The list entries are plain folder names, not full paths.
        assertEquals("frame_2", list.getAdapter().getItem(0));

        // The item click is fired with a null view and an id of 0, so the listener must act on the
        // position alone.
        list.performItemClick(null, 0, 0);
        assertFalse(frame.exists());
        assertTrue(scene.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("scenes_5", list.getAdapter().getItem(0));
    }
}

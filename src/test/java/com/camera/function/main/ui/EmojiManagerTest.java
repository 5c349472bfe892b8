/*
 * Drives EmojiManager as a RecyclerView adapter with no RecyclerView around it: the test creates
 * and binds one holder by hand, clicks it, and then checks the listener's position and folder, the
 * emojiTab flag and the saved tab index. It then shows that setSelectedTab reports through the
 * same listener without any click.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.camera.function.main.effect.resource.ResourcePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiManagerTest {

    /** The sticker-pack tabs hand on their folder; the tab chosen is kept for the next opening. */
    @Test
    public void tabHandsOnItsPositionAndPackFolder() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiManager tabs = new EmojiManager(app);
        final List<String> clicks = new ArrayList<>();
        tabs.setOnItemClickListener(new EmojiManager.OnItemClickListener() {
            public void onItemClick(int position, String path) {
                clicks.add(position + " " + path);
            }
        });
        // Ten tabs in all; the holder bound at EMOJI_TAB reports position 8, and OTHER_TAB reports
        // position 9.
        assertEquals(10, tabs.getItemCount());
        RecyclerView.ViewHolder holder = tabs.onCreateViewHolder(new FrameLayout(app), 0);
        tabs.onBindViewHolder(holder, EmojiManager.EMOJI_TAB);
        // A click on the bound holder reaches the listener with its position and the pack folder
        // under the sticker root.
        holder.itemView.performClick();
        assertEquals("8 " + ResourcePaths.stickerRootPath() + File.separator + "emojis", clicks.get(0));
        assertTrue(tabs.emojiTab);
        // The default of 1 is passed, so reading 8 proves that the click wrote the key.
        assertEquals(8, PreferenceManager.getDefaultSharedPreferences(app).getInt("sticker_tab_click_index", 1));

        // setSelectedTab fires the listener with no view involved, reports the other folder and
        // clears emojiTab.
        tabs.setSelectedTab(EmojiManager.OTHER_TAB);
        assertEquals("9 " + ResourcePaths.stickerRootPath() + File.separator + "other", clicks.get(1));
        assertFalse(tabs.emojiTab);
        tabs.setSelectedTab(5);
        // Tab 5 reports a plain name rather than a path under the sticker root.
        assertEquals("5 Scenes", clicks.get(2));
    }
}

/*
 * Drives the video screen under Robolectric with a shadow media player, and checks playing,
 * pausing, replaying, sharing and closing. open registers a 60-second clip for the file's path and
 * records every player the screen creates. It then starts the screen with the path as its
 * "saved_media_file" extra and runs a second of posted work. state reads the newest recorded
 * player, so a screen that makes a fresh player on replay is still followed. icon reads which
 * drawable resource the play button was last given.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class S20VideoActivityTest {
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    S20VideoActivity open(File file) {
        // The media info has to exist before the activity is built, because the shadow player
        // looks it up by data source when the screen sets its path. The source is made from
        // Uri.parse of the plain path, to match a player given that Uri. MediaInfo(60000, 0) is a
        // 60 s duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Every player created from here on is added in creation order. The list is never cleared,
        // but each test gets a fresh instance of this class.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), S20VideoActivity.class);
        intent.putExtra("saved_media_file", file.getPath());
        S20VideoActivity activity = Robolectric.buildActivity(S20VideoActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the main looper's clock by one second and runs whatever the screen posted in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    ShadowMediaPlayer.State state() {
        // Throws IndexOutOfBoundsException if the screen has not made a player yet.
        return players.get(players.size() - 1).getState();
    }

    static int icon(S20VideoActivity activity) {
        // getCreatedFromResId gives the resource id that the button's drawable was loaded from, so
        // the assertions can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.btn_frag_decorate_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsAndPausesAndReplays() throws Exception {
        S20VideoActivity activity = open(GalleryTest.put("VID_1.mp4", 1000000000000L));
        assertEquals(ShadowMediaPlayer.State.STARTED, state());
        activity.findViewById(R.id.btn_frag_decorate_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state());
        assertEquals(R.drawable.video_pause, icon(activity));

        // replay after a pause plays from the start, and the next tap pauses again
        activity.findViewById(R.id.btn_frag_decorate_replay).performClick();
        // The looper is run before the check, so any work posted by the replay tap has taken
        // effect.
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, state());
        assertEquals(R.drawable.video_play, icon(activity));
        activity.findViewById(R.id.btn_frag_decorate_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state());
    }

    @Test
    public void sharesTheVideo() throws Exception {
        File file = GalleryTest.put("VID_1.mp4", 1000000000000L);
        S20VideoActivity activity = open(file);
        activity.findViewById(R.id.btn_frag_decorate_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser carries the send intent as EXTRA_INTENT. Its stream must be a content URI of
        // the app's file provider, and the read-grant flag lets the receiving app open it.
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ss.galaxy.s10.camera.s10camera.fileprovider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sharingAMissingFileShowsAnError() throws Exception {
        File file = GalleryTest.put("VID_1.mp4", 1000000000000L);
        S20VideoActivity activity = open(file);
        // The file is removed only after the screen has opened, so playback was set up normally
        // and only the share step meets the missing file.
        file.delete();
        activity.findViewById(R.id.btn_frag_decorate_share).performClick();
        assertEquals(activity.getString(R.string.error), GalleryTest.toastText());
    }

    @Test
    public void cancelPausesAndCloses() throws Exception {
        S20VideoActivity activity = open(GalleryTest.put("VID_1.mp4", 1000000000000L));
        activity.findViewById(R.id.btn_frag_decorate_cancel).performClick();
        // Cancel must pause the player as well as finish. isFinishing turns true as soon as finish
        // has been called, without any destroy callback.
        assertEquals(ShadowMediaPlayer.State.PAUSED, state());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Stand-in for the player control of the repackaged ExoPlayer 1.x player (com.gogle.android.exoplayer,
 * not served by any registry), under the name its callers use: start and pause of the player it belongs
 * to, handed on to android.media.MediaPlayer.
 */
package com.gogle.android.exoplayer.util;

import android.media.MediaPlayer;

public class o {
    private final MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;

    public o(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /** Plays now, or as soon as the media is prepared. */
    public void start() {
        playWhenReady = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Called by the player once the media is prepared; starts it if play was asked for. */
    public void setPrepared() {
        prepared = true;
        if (playWhenReady) {
            mediaPlayer.start();
        }
    }
}

/*
 * Stand-in for ExoPlayer 1.x's PlayerControl (com.google.android.exoplayer, not served by any
 * registry): start and pause of the player it belongs to, handed on to android.media.MediaPlayer.
 */
package com.google.android.exoplayer.util;

import android.media.MediaPlayer;

public class PlayerControl {
    private final MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;

    public PlayerControl(MediaPlayer mediaPlayer) {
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

/*
 * Stand-in for the video player bundled with ExoPlayer 1.x (com.google.android.exoplayer, not
 * served by any registry), named by its use, handing on to android.media.MediaPlayer:
 * addListener() adds a listener, seekToStart() has nothing to do for a new MediaPlayer, prepare()
 * opens the media, setSurface() sets the surface, clearSurface() clears it, play() plays when
 * ready, release() releases; field playerControl is the player control.
 * States go to the listener as ExoPlayer's 2 preparing, 4 ready, 5 ended.
 */
package com.google.android.exoplayer.player;

import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer.util.PlayerControl;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /** Player events: state changes, errors and the video size. */
    public interface Listener {
        void onStateChanged(int state);

        void onError();

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    private final RendererBuilder builder;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public final PlayerControl playerControl = new PlayerControl(mediaPlayer);

    public VideoPlayer(RendererBuilder builder) {
        this.builder = builder;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void seekToStart() {
    }

    /** Opens the media; an unreadable source throws, as MediaPlayer.setDataSource does. */
    public void prepare() {
        try {
            mediaPlayer.setDataSource(builder.context, builder.uri);
        } catch (Exception ex) {
            throw new IllegalStateException("cannot open " + builder.uri, ex);
        }
        mediaPlayer.prepareAsync();
        report(STATE_PREPARING);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void clearSurface() {
        mediaPlayer.setSurface(null);
    }

    public void play() {
        playerControl.start();
    }

    public void release() {
        listeners.clear();
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // No buffering state (ExoPlayer's 3) is ever sent: listeners go from preparing straight to
        // ready.
        report(STATE_READY);
        playerControl.setPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        report(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (Listener listener : listeners) {
            listener.onError();
        }
        // Listeners get no exception, unlike ExoPlayer's error callback; returning true keeps
        // MediaPlayer from also calling onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            // Always 1, as MediaPlayer reports no pixel aspect ratio, where ExoPlayer passes the
            // stream's own.
            listener.onVideoSizeChanged(width, height, 1.0F);
        }
    }

    private void report(int state) {
        for (Listener listener : listeners) {
            listener.onStateChanged(state);
        }
    }
}

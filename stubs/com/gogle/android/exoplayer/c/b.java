/*
 * Stand-in for the player of the repackaged ExoPlayer 1.x player (com.gogle.android.exoplayer, not
 * served by any registry), under the names its callers use, handing on to android.media.MediaPlayer:
 * a(listener) adds a listener, g() (start from the beginning) has nothing to do for a new
 * MediaPlayer, d() prepares, a(Surface) sets the surface, c() clears it, f() plays when ready,
 * h() releases; field a is the player control.
 * States go to the listener as 2 preparing, 4 ready, 5 ended.
 */
package com.gogle.android.exoplayer.c;

import android.media.MediaPlayer;
import android.view.Surface;

import com.gogle.android.exoplayer.util.o;

import java.util.concurrent.CopyOnWriteArrayList;

public class b implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /** Player events: state changes, errors and the video size. */
    public interface b_2 {
        void c(int state);

        void c();

        void a(int width, int height, float pixelWidthHeightRatio);
    }

    private final e builder;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<b_2> listeners = new CopyOnWriteArrayList<>();
    public final o a = new o(mediaPlayer);

    public b(e builder) {
        this.builder = builder;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void a(b_2 listener) {
        listeners.add(listener);
    }

    public void g() {
    }

    /** Opens the media; an unreadable source throws, as MediaPlayer.setDataSource does. */
    public void d() {
        try {
            mediaPlayer.setDataSource(builder.context, builder.uri);
        } catch (Exception ex) {
            throw new IllegalStateException("cannot open " + builder.uri, ex);
        }
        mediaPlayer.prepareAsync();
        report(STATE_PREPARING);
    }

    public void a(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void c() {
        mediaPlayer.setSurface(null);
    }

    public void f() {
        a.start();
    }

    public void h() {
        listeners.clear();
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        report(STATE_READY);
        a.setPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        report(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (b_2 listener : listeners) {
            listener.c();
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (b_2 listener : listeners) {
            listener.a(width, height, 1.0F);
        }
    }

    private void report(int state) {
        for (b_2 listener : listeners) {
            listener.c(state);
        }
    }
}

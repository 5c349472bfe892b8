/*
 * Full-screen preview of a saved video. The file path arrives as the saved_media_file intent
 * extra, is parsed into a Uri, and is played by an ExoPlayer-based VideoPlayer drawn onto a
 * SurfaceView inside an aspect-ratio frame. Each resume tears down and rebuilds the player, and
 * the SurfaceHolder callbacks attach or detach the surface from whatever player exists at that
 * moment. Player callbacks drive the UI: one state reveals the video frame, and another marks
 * playback finished so the next play tap restarts from the beginning. A toolbar offers close,
 * share through the system chooser, play/pause and replay, and the two flags needsRestart and
 * playing decide what the play button does.
 */
package com.image.singleselector;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.player.RendererBuilder;
import com.google.android.exoplayer.player.VideoPlayer;
import com.google.android.exoplayer.util.PlayerControl;
import com.ralrilin.common.toast.ToastUtil;
import com.ralrilin.common.util.AppPackageUtils;

import java.io.File;

public class S20VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, VideoPlayer.Listener {
    private AspectRatioFrameLayout aspectRatioFrame;
    /**
     * Null until initPlayer succeeds and again after releasePlayer; every use checks for null
     * because surface callbacks and posted lifecycle work can arrive when no player exists.
     */
    private VideoPlayer player;
    /**
     * Taken from the player at the end of initPlayer; the buttons, the back key and onPause pause
     * or start playback through it, and onDestroy clears it.
     */
    PlayerControl playerControl;
    /**
     * Raw value of the saved_media_file extra; used both as a Uri for playback and as a filesystem
     * path for sharing.
     */
    String mediaPath;
    private Uri mediaUri;
    /**
     * Content type passed to RendererBuilder.create; stays at its default of 0 if inference
     * throws.
     */
    private int mediaType;
    private SurfaceView surfaceView;
    private LinearLayout decorateToolLayout;
    private ImageView cancelButton;
    private ImageView shareButton;
    ImageView playButton;
    private ImageView replayButton;
    /**
     * Set when the player reports state 5; the next play tap then rebuilds the player instead of
     * calling start.
     */
    boolean needsRestart;
    /**
     * Starts true because each resume starts playback; the play button toggles it.
     */
    boolean playing = true;

    public S20VideoActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Any exception during setup, such as a view missing from the chosen layout, ends the
        // activity instead of leaving a half-built screen.
        try {
            super.onCreate(bundle);
            // tall screens get the S8 layout
            float width = getResources().getDisplayMetrics().widthPixels * 1.0F;
            // A 1080x2220 screen gives a ratio of about 2.06 and takes the S8 layout, while
            // 1080x1920 gives about 1.78 and takes the regular one. The width is made a float
            // first so the division is not integer division.
            if(getResources().getDisplayMetrics().heightPixels * 1.0F / width > 1.8) {
                this.setContentView(AppResources.LayoutIds.activity_video_s8);
            } else {
                this.setContentView(AppResources.LayoutIds.activity_video);
            }

            this.mediaPath = this.getIntent().getStringExtra("saved_media_file");
            this.mediaUri = Uri.parse(this.mediaPath);

            // A failed inference is ignored so the activity still opens.
            try {
                this.mediaType = RendererBuilder.inferContentType(this.mediaUri);
            } catch (Exception ex) {
            }

            this.aspectRatioFrame = this.findViewById(AppResources.ViewIds.video_frame);
            this.surfaceView = this.findViewById(AppResources.ViewIds.surface_view);
            // Registering the callback lets surfaceCreated and surfaceDestroyed attach or detach
            // the current player as the surface comes and goes.
            this.surfaceView.getHolder().addCallback(this);

            this.decorateToolLayout = this.findViewById(AppResources.ViewIds.rl_frag_decorate_tool);
            // Bringing the toolbar to the front keeps it above the SurfaceView. Clearing any
            // earlier animation before starting the fade-in stops two animations from overlapping.
            this.decorateToolLayout.bringToFront();
            this.decorateToolLayout.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(this, AppResources.AnimIds.fadein);
            this.decorateToolLayout.setVisibility(View.VISIBLE);
            this.decorateToolLayout.startAnimation(animation);

            this.cancelButton = this.findViewById(AppResources.ViewIds.btn_frag_decorate_cancel);
            this.shareButton = this.findViewById(AppResources.ViewIds.btn_frag_decorate_share);
            this.playButton = this.findViewById(AppResources.ViewIds.btn_frag_decorate_play);
            this.replayButton = this.findViewById(AppResources.ViewIds.btn_frag_decorate_replay);

            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Pausing before finish stops the sound while the exit animation runs.
                    if (playerControl != null) {
                        playerControl.pause();
                    }

                    finish();
                    // No enter animation (0), and activity_out for the leaving screen; the back
                    // key repeats the same sequence.
                    overridePendingTransition(0, AppResources.AnimIds.activity_out);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            File file = new File(mediaPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    if (AppPackageUtils.isMixCamera(getPackageName())) {
                                        share.setType("video/mp4");
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(S20VideoActivity.this, "com.camera.mix.camera.fileprovider", file));
                                    } else if (AppPackageUtils.isCameraX(getPackageName())) {
                                        share.setType("video/mp4");
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(S20VideoActivity.this, "com.camera.x.fileprovider", file));
                                    } else if (AppPackageUtils.isS10Camera(getPackageName())) {
                                        share.setType("video/mp4");
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(S20VideoActivity.this, "com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                                    } else if (AppPackageUtils.isOneHwCamera(getPackageName())) {
                                        share.setType("video/mp4");
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(S20VideoActivity.this, "com.camera.one.hw.camera.fileprovider", file));
                                    } else if (AppPackageUtils.isMiCamera(getPackageName())) {
                                        share.setType("video/mp4");
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(S20VideoActivity.this, "cool.mi.camera.fileprovider", file));
                                    } else {
                                        share.setType("video/mp4");
                                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(S20VideoActivity.this, "com.camera.s9.camera.fileprovider", file));
                                    }
                                } else {
                                    // Older releases accept a plain file Uri.
                                    share.setType("video/mp4");
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }

                                share.putExtra(Intent.EXTRA_SUBJECT, "Share");
                                share.putExtra(Intent.EXTRA_TEXT, "");
                                // NEW_TASK plus the read and write grant flags let the receiving
                                // app open the shared content Uri.
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                startActivity(Intent.createChooser(share, "Share"));
                                // Returning here skips the error toast, so the toast is reached
                                // only when the path is missing or is not a regular file.
                                return;
                            }
                        } catch (Resources.NotFoundException | IllegalArgumentException ex) {
                            return;
                        }
                    } catch (Exception ex) {
                        return;
                    }

                    // the file is missing
                    try {
                        // The toast is wrapped as well, so a failed string lookup cannot crash the
                        // click handler.
                        ToastUtil.makeText(S20VideoActivity.this, S20VideoActivity.this.getResources().getString(AppResources.StringIds.error)).show();
                    } catch (Exception ex) {
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // There are three cases. After playback has ended, the player is rebuilt from
                    // the start. While playing, it pauses and shows video_pause. While paused, it
                    // starts and shows video_play. For example, a tap after state 5 clears
                    // needsRestart and leaves playing as it was.
                    if (needsRestart) {
                        needsRestart = false;
                        releasePlayer();
                        initPlayer();
                        if (playButton != null) {
                            playButton.setImageResource(AppResources.DrawableIds.video_play);
                        }

                    } else if (playing) {
                        playing = false;
                        if (playerControl != null) {
                            playerControl.pause();
                        }

                        if (playButton != null) {
                            playButton.setImageResource(AppResources.DrawableIds.video_pause);
                        }

                    } else {
                        playing = true;
                        if (playerControl != null) {
                            playerControl.start();
                        }

                        if (playButton != null) {
                            playButton.setImageResource(AppResources.DrawableIds.video_play);
                        }

                    }
                }
            });

            replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Replay always rebuilds from the start regardless of the flags, and resets
                    // both so that the next play tap pauses.
                    needsRestart = false;
                    playing = true;
                    releasePlayer();
                    initPlayer();
                    if (playButton != null) {
                        playButton.setImageResource(AppResources.DrawableIds.video_play);
                    }

                }
            });
        } catch (Exception ex) {
            this.finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A player built before the surface existed receives it here; with no player, initPlayer
        // picks the surface up later.
        if (this.player != null) {
            this.player.setSurface(surfaceHolder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaching before the surface is destroyed keeps the player from rendering into a surface
        // that no longer exists.
        if (this.player != null) {
            this.player.clearSurface();
        }
    }

    @Override
    public final void onStateChanged(int playerState) {
        // Only states 4 and 5 have an effect; the other states and any unknown value are ignored.
        switch (playerState) {
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                if (this.aspectRatioFrame != null) {
                    this.aspectRatioFrame.setVisibility(View.VISIBLE);
                }

                // Removing the window background once the frame is visible stops it from being
                // drawn underneath the video.
                this.getWindow().setBackgroundDrawable(null);
                break;
            case 5:
                if (this.playButton != null) {
                    this.playButton.setImageResource(AppResources.DrawableIds.video_pause);
                }

                // Marks playback finished so the play button's restart branch runs on the next
                // tap.
                this.needsRestart = true;
                return;
            default:
                break;
        }
    }

    @Override
    public final void onError() {
        // Any player error is handled by discarding the player and building a fresh one from the
        // same Uri and type.
        this.releasePlayer();
        this.initPlayer();
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, float pixelWidthAspectRatio) {
        if (this.aspectRatioFrame != null) {
            // The display ratio is width times the pixel aspect ratio, divided by height. For
            // example, 1920x1080 with a pixel ratio of 1.0 gives about 1.78. A zero height falls
            // back to 1.0 to avoid dividing by zero.
            float aspectRatio = height == 0 ? 1.0F : width * pixelWidthAspectRatio / height;
            this.aspectRatioFrame.setAspectRatio(aspectRatio);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the icon to video_play, since onResume, which follows, starts playback again.
        if (this.playButton != null) {
            this.playButton.setImageResource(AppResources.DrawableIds.video_play);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is posted to the decor view and runs after the current UI work. The player is
        // only paused here; it is released on the next resume or in onDestroy.
        this.getWindow().getDecorView().post(new Runnable() {
            @Override
            public final void run() {
                if (playerControl != null) {
                    playerControl.pause();
                }

                if (playButton != null) {
                    playButton.setImageResource(AppResources.DrawableIds.video_pause);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a fresh player at the start of the video and resets both flags, so a
        // returning user sees playback restart rather than continue.
        this.getWindow().getDecorView().post(new Runnable() {
            @Override
            public final void run() {
                releasePlayer();
                initPlayer();
                needsRestart = false;
                playing = true;
                if (playButton != null) {
                    playButton.setImageResource(AppResources.DrawableIds.video_play);
                }

                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Left or closed meanwhile: no player is built, and the next resume builds one.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            releasePlayer();
                            initPlayer();
                        }
                    }
                }, 200L);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current player, then drops the Uri and the control so nothing uses them
        // after destruction.
        this.releasePlayer();
        this.mediaUri = null;
        this.playerControl = null;
    }

    /**
     * Builds a VideoPlayer from the stored type and Uri, registers this activity as listener,
     * rewinds, prepares, attaches the surface, starts playback and then exposes its control.
     * Callers release the previous player first. Exceptions are ignored, so a failed build leaves
     * the screen without playback.
     */
    final void initPlayer() {
        try {
            this.player = new VideoPlayer(RendererBuilder.create(this, this.mediaType, this.mediaUri));
            this.player.addListener(this);
            this.player.seekToStart();
            this.player.prepare();
            // Attaching here covers the case where the surface already exists; otherwise
            // surfaceCreated attaches it later.
            this.player.setSurface(this.surfaceView.getHolder().getSurface());
            this.player.play();
            this.playerControl = this.player.playerControl;
        } catch (Exception ex) {
        }

    }

    final void releasePlayer() {
        // After the first call the player is null, so later calls do nothing.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pauses and closes with the same exit animation as the
        // cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.playerControl != null) {
                this.playerControl.pause();
            }

            this.finish();
            this.overridePendingTransition(0, AppResources.AnimIds.activity_out);
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The scan runs each time the window gains focus.
        if (hasFocus) {
            // a navigationBarBackground child means the device shows an on-screen navigation bar
            boolean hasSoftKeys = false;
            ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
            if (decorView != null) {
                int i = 0;

                while (true) {
                    if (i >= decorView.getChildCount()) {
                        break;
                    }

                    decorView.getChildAt(i).getContext().getPackageName();
                    int childId = decorView.getChildAt(i).getId();
                    // Views without an id (-1) are skipped because they have no resource entry
                    // name to compare.
                    if (childId != -1) {
                        String navigationBarName = "navigationBarBackground";
                        Resources resources = this.getResources();
                        String entryName = resources.getResourceEntryName(decorView.getChildAt(i).getId());
                        if (navigationBarName.equals(entryName)) {
                            hasSoftKeys = true;
                            break;
                        }
                    }

                    ++i;
                }
            }

            if (hasSoftKeys) {
                // The navigation bar color can only be set from API 21; older devices keep their
                // default bar.
                if (Build.VERSION.SDK_INT >= 21) {
                    BarUtils.setNavBarColor(this, Color.BLACK);
                }
            }

        }
    }
}

/*
 * Shows a just-recorded video in a player and lets the user keep it, discard it, share it or turn
 * it into a GIF. onCreate reads the video path and size from the launching intent, works out the
 * GIF path, wires up the buttons and starts a background lookup of installed share apps. onResume
 * builds a VideoPlayer, the surface callbacks attach and detach its output, and the size callback
 * sets the frame's aspect ratio. Leaving by back or cancel deletes the video file unless it was
 * saved. While a GIF is being encoded, isConverting makes save, share, cancel and back show a tip
 * instead of acting.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.camera.function.main.gif.GifParams;
import com.camera.function.main.gif.VideoGifEncoder;
import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.util.AnimationUtil;
import com.camera.function.main.util.MediaFileUtils;
import com.image.singleselector.helper.DensityUtil;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.player.RendererBuilder;
import com.google.android.exoplayer.player.VideoPlayer;
import com.google.android.exoplayer.util.PlayerControl;
import com.ralrilin.common.AppInfo;
import com.ralrilin.common.toast.ToastUtil;
import com.ralrilin.common.util.CommonUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Gets SurfaceHolder callbacks from surfaceView and player events from VideoPlayer. Both act on
 * the single player field, which preparePlayer replaces and releasePlayer clears.
 */
public class S20CameraShowVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback,VideoPlayer.Listener{
    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    /**
     * Null before the first preparePlayer and after each releasePlayer, so every use checks for
     * null first.
     */
    private VideoPlayer player;

    /**
     * Taken from player.playerControl on each rebuild. The pause calls in onPause and on exit go
     * through it rather than through player, and onDestroy sets it to null.
     */
    PlayerControl playbackControl;
    private Uri videoUri;
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceCreated can come before or after the player exists. preparePlayer also sets the
        // surface, so whichever of the two runs last attaches it.
        if(player != null){
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player's output before the surface goes away; a later surfaceCreated
        // attaches it again.
        if(player != null){
            player.clearSurface();
        }
    }
    /**
     * Holds whatever RendererBuilder.inferContentType returns for videoUri and is passed back to
     * RendererBuilder.create. It stays 0 if that lookup throws.
     */
    private int videoRotation;
    FrameLayout saveLayout;
    private FrameLayout shareLayout;
    FrameLayout gifLayout;
    ImageView saveButton;
    private ImageView gifButton;
    /**
     * Taken from the intent extras, 0 when absent. Together with videoHeight it picks the branch
     * in onVideoSizeChanged and sets the GIF size at a quarter scale.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Read from the "video_time" extra. encodeGif multiplies it by 1,000,000 to get its end time
     * in microseconds, so it is treated as whole seconds there.
     */
    private int videoDuration;
    String videoPath;
    private String gifPath;
    /**
     * Set to true on the first save tap and never reset. While it is false, leaving through back
     * or cancel deletes the recorded file.
     */
    boolean isSaved=false;
    private int targetHeight;
    /**
     * Set from 260 dp at the end of onCreate; at density 3 that gives 780 pixels.
     */
    private int maxWidth;
    private View maskView;
    private LinearLayout rootView;
    private LinearLayout toolLayout;
    LinearLayout snackbarLayout;
    private FrameLayout cancelLayout;
    RotateLoading progressBar;
    private RotateLoading gifProgressBar;
    private LinearLayout facebookLayout;
    private LinearLayout instagramLayout;
    private LinearLayout twitterLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout linkedinLayout;
    private LinearLayout moreLayout;
    private LinearLayout downButton;
    /**
     * Kept so onDestroy can cancel it. Each GIF tap overwrites it with a fresh task.
     */
    VideoToGifTask gifTask;
    /**
     * True from the GIF tap until onPostExecute. While it is true, save, share, cancel and back
     * show the video_to_gif_tip toast instead.
     */
    boolean isConverting = false;
    /**
     * These five flags are written by the lookup thread started in onCreate and read by the share
     * click handlers. They are only ever set to true.
     */
    boolean hasFacebook=false;
    boolean hasInstagram=false;
    boolean hasTwitter=false;
    boolean hasWhatsapp=false;
    boolean hasLinkedin=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(androidx.appcompat.R.layout.select_dialog_singlechoice_material);
            // The whole setup sits inside one try, so a missing extra here ends up in the outer
            // catch, which finishes the activity.
            videoPath = getIntent().getStringExtra("saved_media_file");
            // replace swaps every "mp4" in the file name, so "VID_01.mp4" becomes "VID_01.gif". A
            // name without "mp4" gives a GIF path with the video's own name.
            String gifName = new File(videoPath).getName().replace("mp4", "gif");
            String gifDir;
            // Both choices sit under public DCIM. The folder is created if absent so the GIF
            // encoder has somewhere to write.
            if (CommonUtils.useCameraFolder()) {
                gifDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
            } else {
                gifDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "S20 Camera";
            }
            File gifDirFile = new File(gifDir);
            if (!gifDirFile.exists()) {
                gifDirFile.mkdirs();
            }
            gifPath = gifDir + File.separator + gifName;
            videoWidth = getIntent().getIntExtra("video_width",0);
            videoHeight = getIntent().getIntExtra("video_height",0);
            videoDuration = getIntent().getIntExtra("video_time",0);
            // The plain file path is parsed as-is and used both for the content type lookup and
            // for building the renderer.
            videoUri = Uri.parse(videoPath);

            try {
                // The inner try lets setup continue with videoRotation left at 0 if the lookup
                // throws.
                videoRotation = RendererBuilder.inferContentType(videoUri);
            }catch (Exception e){

            }
            videoFrame = (AspectRatioFrameLayout)findViewById(R.id.video_frame);
            surfaceView = (SurfaceView)findViewById(R.id.surface_view);
            // Registering here means surface callbacks may arrive before any player exists;
            // surfaceCreated handles that with its null check.
            surfaceView.getHolder().addCallback(this);

            maskView = (View)findViewById(R.id.mask_view);
            rootView = (LinearLayout)findViewById(R.id.root_view);
            toolLayout = (LinearLayout) findViewById(R.id.rl_frag_decorate_tool);
            AnimationUtil.startAnimation(toolLayout,S20CameraShowVideoActivity.this,R.anim.fadein);
            cancelLayout = (FrameLayout) findViewById(R.id.cancel_layout);
            saveLayout = (FrameLayout) findViewById(R.id.save_layout);
            shareLayout = (FrameLayout) findViewById(R.id.share_layout);
            gifLayout = (FrameLayout) findViewById(R.id.gif_layout);
            saveButton = (ImageView) findViewById(R.id.btn_frag_save_video);
            gifButton = (ImageView) findViewById(R.id.btn_gif_video);
            progressBar =  (RotateLoading) findViewById(R.id.progress_bar);
            gifProgressBar = (RotateLoading) findViewById(R.id.gif_progress_bar);
            saveLayout.setClickable(true);
            gifLayout.setClickable(true);

            snackbarLayout = (LinearLayout)findViewById(R.id.my_snackbar);
            instagramLayout = (LinearLayout)findViewById(R.id.share_instagram);
            twitterLayout = (LinearLayout)findViewById(R.id.share_twitter);
            whatsappLayout = (LinearLayout)findViewById(R.id.share_whatsapp);
            facebookLayout = (LinearLayout)findViewById(R.id.share_facebook);
            linkedinLayout = (LinearLayout)findViewById(R.id.share_linkedin);
            moreLayout = (LinearLayout)findViewById(R.id.share_more);
            downButton = (LinearLayout)findViewById(R.id.down_btn);
            // The share panel is made visible, slid down by its own height in 20 ms and set GONE
            // when the slide ends, so it starts out hidden. shareLayout later runs the opposite
            // slide.
            snackbarLayout.setVisibility(View.VISIBLE);
            ObjectAnimator getOutAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[]{0.0F, (float)snackbarLayout.getHeight()});
            getOutAnimator.setDuration(20);
            getOutAnimator.start();
            // The listener is attached after start, but the end event still reaches it because the
            // animation ends on a later frame.
            getOutAnimator.addListener(new AnimatorListenerAdapter() {
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    snackbarLayout.setVisibility(View.GONE);
                }
            });
            // look up which share target apps are installed
            new Thread(new Runnable() {
                public final void run() {
                    try {
                        // This uses the same class lock as deleteVideoFile, so the lookup (the
                        // clear included) and a delete never overlap. The flags stay false until
                        // this finishes, so a share tap before then shows the not-installed toast.
                        // Matching is by substring, so any package whose name contains one of these
                        // strings also sets its flag.
                        synchronized (S20CameraShowVideoActivity.class) {
                            // The old list object is emptied before the static field is pointed at
                            // the fresh list from loadShareApps.
                            if (CommonUtils.shareApps != null && CommonUtils.shareApps.size() > 0) {
                                CommonUtils.shareApps.clear();
                            }
                            CommonUtils.shareApps = CommonUtils.loadShareApps(getApplicationContext());
                            // An empty result leaves every flag false, so every app-specific share
                            // button shows the toast.
                            if (CommonUtils.shareApps.size() > 0) {
                                Iterator it = CommonUtils.shareApps.iterator();
                                while (it.hasNext()) {
                                    AppInfo appInfo = (AppInfo) it.next();
                                    if (appInfo.packageName.contains("com.facebook.katana")) {
                                        hasFacebook = true;
                                    }
                                    if (appInfo.packageName.contains("com.instagram.android")) {
                                        hasInstagram = true;
                                    }
                                    if (appInfo.packageName.contains("com.twitter.android")) {
                                        hasTwitter = true;
                                    }
                                    if (appInfo.packageName.contains("com.whatsapp")) {
                                        hasWhatsapp = true;
                                    }
                                    if (appInfo.packageName.contains("com.linkedin.android")) {
                                        hasLinkedin = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
            }).start();
            // Each of the five app-specific handlers follows the same shape. It builds an
            // ACTION_SEND for the video, limits it to one package with setPackage and opens it
            // through a chooser. If its flag is still false, it shows a toast instead.
            facebookLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (hasFacebook) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File file = new File(videoPath);
                            // If the file is missing, no type or stream is attached, and the
                            // intent is still sent with only the subject and empty text.
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(S20CameraShowVideoActivity.this, "com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            // setPackage restricts resolution to that single package, so the
                            // chooser lists only its activities.
                            intent.setPackage("com.facebook.katana");
                            // NEW_TASK is set because the chooser is started with this flag rather
                            // than into the current task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, "Share"));
                        } catch (Exception unused) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {

                        }
                    }
                }
            });
            // Same flow as the handler above, bound to a different package and flag.
            instagramLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (hasInstagram) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File file = new File(videoPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(S20CameraShowVideoActivity.this, "com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.instagram.android");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, "Share"));
                        } catch (Exception unused) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception unused2) {
                        }
                    }
                }
            });
            twitterLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (hasTwitter) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File file = new File(videoPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(S20CameraShowVideoActivity.this, "com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.twitter.android");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, "Share"));
                        } catch (Exception unused) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception unused2) {
                        }
                    }
                }
            });
            whatsappLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (hasWhatsapp) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File file = new File(videoPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(S20CameraShowVideoActivity.this, "com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.whatsapp");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, "Share"));
                        } catch (Exception unused) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception unused2) {
                        }
                    }
                }
            });
            linkedinLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (hasLinkedin) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            File file = new File(videoPath);
                            if (file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(S20CameraShowVideoActivity.this, "com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                                } else {
                                    intent.setType("video/mp4");
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                }
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setPackage("com.linkedin.android");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(intent, "Share"));
                        } catch (Exception unused) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowVideoActivity.this, "You have not installed this app").show();
                        } catch (Exception unused2) {
                        }
                    }
                }
            });
            // Unlike the five handlers above, this one has no setPackage, so the chooser lists
            // every app that accepts video/mp4. It also adds URI grant flags so the receiver can
            // open the content URI.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File file = new File(videoPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        FileProvider.getUriForFile(S20CameraShowVideoActivity.this, "com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                            } else {
                                intent.setType("video/mp4");
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Share"));
                            // The return skips the error toast below, which is reached only when
                            // the file does not exist.
                            return;
                        }
                    } catch (Exception unused) {
                        // A failure while building or starting the share returns without a toast.
                        return;
                    }
                    // the video file is missing
                    try {
                        ToastUtil.makeText(S20CameraShowVideoActivity.this, S20CameraShowVideoActivity.this.getResources().getString(R.string.error)).show();
                    } catch (Exception unused2) {
                    }
                }
            });

            // Slides the share panel down by its height over 350 ms, then sets it GONE so it stops
            // taking touches.
            downButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ObjectAnimator getOutAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[]{0.0F, (float)snackbarLayout.getHeight()});
                    getOutAnimator.setDuration(350);
                    getOutAnimator.start();
                    getOutAnimator.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Tapping the root view only closes the share panel, and only when it is showing.
            rootView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (snackbarLayout!= null && snackbarLayout.getVisibility() == View.VISIBLE) {
                        ObjectAnimator getOutAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[]{0.0F, (float)snackbarLayout.getHeight()});
                        getOutAnimator.setDuration(350);
                        getOutAnimator.start();
                        getOutAnimator.addListener(new AnimatorListenerAdapter() {
                            public final void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                snackbarLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });

            cancelLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Cancel is refused while a GIF is being written, because leaving could delete
                    // the source video the encoder is reading.
                    if(!isConverting){
                        if(isSaved==false){
                            // Removes both the MediaStore row and the file itself, so a discarded
                            // recording does not stay in the gallery.
                            deleteVideoFile();
                        }
                        if(playbackControl!=null){
                            playbackControl.pause();
                        }
                        S20CameraShowVideoActivity.this.finish();
                        // A 0 enter animation with an exit animation replaces the default close
                        // transition.
                        S20CameraShowVideoActivity.this.overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                    }else{
                        try {
                            ToastUtil.makeText(S20CameraShowVideoActivity.this, S20CameraShowVideoActivity.this.getResources().getString(R.string.video_to_gif_tip)).show();
                        }
                        catch (Exception ex) {}
                    }
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(!isConverting){
                        // The panel is made VISIBLE before the slide so it is drawn while moving
                        // up from its own height to 0.
                        S20CameraShowVideoActivity.this.snackbarLayout.setVisibility(View.VISIBLE);
                        ObjectAnimator getOutAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[]{(float)snackbarLayout.getHeight(), 0.0F});
                        getOutAnimator.setDuration(350);
                        getOutAnimator.start();
                    }else{
                        try {
                            ToastUtil.makeText(S20CameraShowVideoActivity.this, S20CameraShowVideoActivity.this.getResources().getString(R.string.video_to_gif_tip)).show();
                        }
                        catch (Exception ex) {}
                    }


                }
            });

            gifLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // An AsyncTask can execute only once, so each tap makes a new one. Disabling
                    // gifLayout blocks a second task until a failure re-enables it.
                    gifTask = new VideoToGifTask();
                    gifTask.execute();
                    gifLayout.setEnabled(false);
                    // onPreExecute has already run inside execute on this thread, so the spinner
                    // is showing by the time the flag is set.
                    isConverting = true;
                }
            });

            saveLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(!isConverting) {
                        // After a save the same button acts as done: it pauses playback and closes
                        // without deleting anything.
                        if (isSaved) {
                            if(playbackControl!=null){
                                playbackControl.pause();
                            }
                            S20CameraShowVideoActivity.this.finish();
                            S20CameraShowVideoActivity.this.overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);

                        } else {
                            // Disabling the layout stops repeat taps until the handler re-enables
                            // it. Setting isSaved first means back or cancel will no longer delete
                            // the file.
                            saveLayout.setEnabled(false);
                            S20CameraShowVideoActivity.this.isSaved = true;
                            saveButton.setVisibility(View.GONE);
                            MediaFileUtils.saveVideo(getApplicationContext(), videoPath);
                            progressBar.start();
                            // Message 0 makes the handler stop the spinner and show the saved
                            // icon. The 500 ms delay is fixed here and is not tied to when
                            // saveVideo finishes.
                            handler.sendEmptyMessageDelayed(0, 500);
                        }
                    }else{
                        try {
                            ToastUtil.makeText(S20CameraShowVideoActivity.this, S20CameraShowVideoActivity.this.getResources().getString(R.string.video_to_gif_tip)).show();
                        }
                        catch (Exception ex) {}
                    }
                }
            });

            maxWidth = Math.round(DensityUtil.dp2px(this, 260.0F));
        }catch (Exception e){
            // Any exception during setup, such as a null path extra or a missing view, closes the
            // activity.
            finish();
        }
    }

    /**
     * Builds a player for videoUri, rewinds it, prepares it, attaches the current surface and
     * starts playback, in that order. It then refreshes playbackControl. Callers release the old
     * player first, since this overwrites the field.
     */
    private void preparePlayer(){
        try {
            player = new VideoPlayer(RendererBuilder.create(this, videoRotation, videoUri));
            player.addListener(this);
            player.seekToStart();
            player.prepare();
            player.setSurface(surfaceView.getHolder().getSurface());
            player.play();
            playbackControl = player.playerControl;
        }catch (Exception ex){

        }
    }

    private void releasePlayer(){
        // Nulling the field after release makes the surface callbacks and the next releasePlayer
        // skip it.
        if(player!=null){
            player.release();
            player = null;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is posted to the decor view, so it runs on the UI thread after onPause returns
        // rather than inside it.
        getWindow().getDecorView().post(new Runnable() {
            public final void run() {
                if(playbackControl!=null) {
                    playbackControl.pause();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the player once as soon as the posted runnable runs, then again 200
        // ms later. The second build replaces the first, so playback restarts from the beginning.
        getWindow().getDecorView().post(new Runnable() {
            public final void run() {
                releasePlayer();
                preparePlayer();
                Handler myHandler = new Handler();
                myHandler.postDelayed(new Runnable(){
                    public final void run() {
                        releasePlayer();
                        preparePlayer();
                    }},200);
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
        releasePlayer();
        videoUri = null;
        playbackControl = null;
        if(gifTask!=null){
            gifTask.cancel(true);
        }
    }

    @Override
    public void onStateChanged(int playbackState) {
        // Only states 4 and 5 take any action; the other values are ignored.
        switch (playbackState) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                // The frame is shown and the window background removed once state 4 is reported,
                // so nothing covers the video from then on.
                if(videoFrame!=null) {
                    videoFrame.setVisibility(View.VISIBLE);
                }
                getWindow().setBackgroundDrawable(null);
                break;
            case 5:
                // Rebuilding goes through seekToStart and play, so reaching state 5 starts the
                // video over from its beginning.
                releasePlayer();
                preparePlayer();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onError() {
        // Uses the same rebuild as state 5 in onStateChanged.
        releasePlayer();
        preparePlayer();
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        if (videoFrame != null) {
            // Without extras, the ratio comes from the decoded size times the pixel ratio; for
            // example 1920 by 1080 at pixel ratio 1 gives 1.78. A height of 0 falls back to 1.
            if (videoWidth == 0 || videoHeight == 0) {
                videoFrame.setAspectRatio(height == 0 ? 1.0f : (pixelWidthHeightRatio * ((float) width)) / ((float) height));
            } else if (videoWidth == 480 && videoHeight == 640) {
                if (videoWidth < maxWidth) {
                    videoFrame.setAspectRatio(videoHeight == 0 ? 1.0f : (pixelWidthHeightRatio * ((float) videoWidth)) / ((float) videoHeight));
                } else {
                    targetHeight = ((maxWidth * 4) / 3);
                    videoFrame.setAspectRatio(targetHeight == 0 ? 1.0f : (pixelWidthHeightRatio * ((float) maxWidth)) / ((float) targetHeight));
                }
            } else if (videoWidth != 1440 || videoHeight != 1440) {
                videoFrame.setAspectRatio(height == 0 ? 1.0f : (pixelWidthHeightRatio * ((float) width)) / ((float) height));
            } else if (videoWidth < maxWidth) {
                videoFrame.setAspectRatio(videoWidth == 0 ? 1.0f : (((float) videoWidth) * pixelWidthHeightRatio) / ((float) videoWidth));
            } else {
                videoFrame.setAspectRatio(maxWidth == 0 ? 1.0f : (((float) maxWidth) * pixelWidthHeightRatio) / ((float) maxWidth));
            }
            // The mask is removed after the first size report, once the frame already has its
            // ratio.
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }else{
            // Back first closes an open share panel, sliding it down and setting it GONE, without
            // leaving the screen.
            if(snackbarLayout!= null && snackbarLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator getOutAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", new float[]{0.0F, (float)snackbarLayout.getHeight()});
                getOutAnimator.setDuration(350);
                getOutAnimator.start();
                getOutAnimator.addListener(new AnimatorListenerAdapter() {
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        snackbarLayout.setVisibility(View.GONE);
                    }
                });
            }else {
                // During GIF conversion, back is consumed with a tip so the source file is neither
                // deleted nor left mid-encode.
                if(isConverting){
                    try {
                        ToastUtil.makeText(this, this.getResources().getString(R.string.video_to_gif_tip)).show();
                    }
                    catch (Exception ex) {}
                    return true;
                }
                // Leaving without saving discards the recording in the same way cancelLayout does.
                if(isSaved==false){
                    deleteVideoFile();
                }
                if (playbackControl != null) {
                    playbackControl.pause();
                }
                finish();
                overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            }
            // Back is always reported as handled, so the default finish never runs on top of the
            // explicit one.
            return true;
        }
    }

    /**
     * Deletes the video at videoPath from both MediaStore and disk. It holds the same class lock
     * as the share lookup thread in onCreate. It does nothing if the file is already gone.
     */
    final void deleteVideoFile(){
        File deleteFile = new File(videoPath);
        synchronized (S20CameraShowVideoActivity.class) {
            Cursor cursor = null;
            try {
                if (deleteFile.exists()) {
                    String[] columnProjection = new String[]{"_id", "_data"};
                    // Every external video row is queried, with no selection, and matched against
                    // the path in Java.
                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columnProjection, null, null, null);
                    if (cursor != null) {
                        for (; cursor.moveToNext();) {
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            if (filePath != null) {
                                if (filePath.equals(deleteFile.getPath())) {
                                    // Only the first row whose _data equals the path is deleted by
                                    // its _id; the loop then stops.
                                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=" + cursor.getString(cursor.getColumnIndexOrThrow("_id")), null);
                                    break;
                                }
                            }
                        }
                        // Closed here on the normal path; the catch below closes it if an
                        // exception skips this line.
                        cursor.close();
                    }
                    // The scan request is sent only after the connection reports it is connected,
                    // so it runs asynchronously and the delete on the next line does not wait for
                    // it.
                    new MediaScanner(getApplicationContext(), deleteFile.getPath());
                    deleteFile.delete();
                }
            } catch (Exception unused) {
                // Any failure in the query, delete or scan is dropped after closing the cursor,
                // and the file may then be left on disk.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Runs encodeGif on a background thread and updates the GIF button, spinner and isConverting
     * on the UI thread before and after. A task cancelled from onDestroy gets no onPostExecute.
     */
    final class VideoToGifTask extends AsyncTask{

        @Override
        protected final Object doInBackground(Object[] params) {
            return encodeGif();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // encodeGif always returns a non-null Boolean, so this cast and unboxing cannot fail.
            Boolean isGifSuccess = (Boolean) result;
            super.onPostExecute(isGifSuccess);
            // Clearing the flag here, on both outcomes, unblocks save, share, cancel and back.
            isConverting = false;
            S20CameraShowVideoActivity.this.gifButton.setVisibility(View.VISIBLE);
            // On success gifLayout stays disabled, so the same video cannot be converted twice.
            if(isGifSuccess){
                S20CameraShowVideoActivity.this.gifButton.setImageResource(R.drawable.ic_video_gif_done);
                S20CameraShowVideoActivity.this.gifProgressBar.stop();
                try {
                    ToastUtil.makeText(S20CameraShowVideoActivity.this, S20CameraShowVideoActivity.this.getResources().getString(R.string.video_to_gif_done)).show();
                }
                catch (Exception ex) {}
                // Registers the new GIF with the media store so it shows up in gallery apps.
                MediaScannerConnection.scanFile(S20CameraShowVideoActivity.this, new String[]{gifPath}, null, null);
            }else{
                S20CameraShowVideoActivity.this.gifButton.setImageResource(R.drawable.bg_gif_video);
                S20CameraShowVideoActivity.this.gifProgressBar.stop();
                // After a failure, re-enabling the layout lets the user try again with a fresh
                // task.
                S20CameraShowVideoActivity.this.gifLayout.setEnabled(true);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The button is swapped for the spinner before the background work starts;
            // onPostExecute reverses this.
            S20CameraShowVideoActivity.this.gifButton.setVisibility(View.GONE);
            S20CameraShowVideoActivity.this.gifProgressBar.start();
        }

        /**
         * Samples frames from the video into GifParams.frames, scales each one, and writes them to
         * gifPath through VideoGifEncoder. It returns true once finish completes. Every Exception
         * or Error, including running out of memory, gives false.
         */
        private Boolean encodeGif(){
            try{
                GifParams gifParams = new GifParams();
                // At 4 frames per second the interval below is 1,000,000/4 = 250,000 microseconds.
                gifParams.frameRate = 4;
                gifParams.startTime = 0;
                gifParams.endTime = videoDuration;
                // A quarter of the recorded size, so 1920 by 1080 gives 480 by 270. A 0 from a
                // missing extra makes the scaling below keep each frame's own size.
                gifParams.width = videoWidth / 4;
                gifParams.height = videoHeight / 4;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                // one frame every 1/frameRate second, times in microseconds
                double frameInterval = 1000000 / gifParams.frameRate;
                double frameTime = gifParams.startTime * 1000000;
                // With videoDuration 3, the sample times are 0, 250,000 and so on up to 2,750,000
                // microseconds, which makes 12 frames. A duration of 0 takes no frames.
                while (frameTime < gifParams.endTime * 1000000) {
                    Bitmap frame = retriever.getFrameAtTime((long) frameTime, MediaMetadataRetriever.OPTION_CLOSEST);
                    // OPTION_CLOSEST decodes the frame nearest each time. Times that yield no
                    // bitmap are skipped, so the GIF can have fewer frames than sample times.
                    if (frame != null) {
                        gifParams.frames.add(Bitmap.createScaledBitmap(frame,
                                gifParams.width > 0 ? gifParams.width : frame.getWidth(),
                                gifParams.height > 0 ? gifParams.height : frame.getHeight(), true));
                    }
                    frameTime += frameInterval;
                }
                ArrayList<Bitmap> gifImages = gifParams.frames;
                VideoGifEncoder gifEncoder = new VideoGifEncoder();
                // The encoder takes the first frame before start and the rest through addFrame
                // from index 1. With no frames, get(0) throws and the method returns false.
                gifEncoder.setFirstFrame(gifImages.get(0));
                gifEncoder.start(gifPath);
                int gifImageLength = gifImages.size();
                for (int i = 1; i < gifImageLength; i++) {
                    gifEncoder.addFrame(gifImages.get(i));
                }
                // finish ends the GIF at gifPath; only after it succeeds does the method report
                // success.
                gifEncoder.finish();
                return true;
            }catch (Exception ex){
                return false;
            }catch (Error er){
                return false;
            }
        }
    }

    /**
     * Scans one path through its own MediaScannerConnection. It connects in the constructor,
     * requests the scan once connected and disconnects when the scan reports completion.
     */
    static final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private String filePath;

        public MediaScanner(Context context, String path) {
            this.filePath = path;
            this.connection = new MediaScannerConnection(context, this);
            // Connecting is asynchronous; scanFile must wait for onMediaScannerConnected, which is
            // why the path is stored in a field.
            this.connection.connect();
        }

        public final void onMediaScannerConnected() {
            this.connection.scanFile(this.filePath, null);
        }

        public final void onScanCompleted(String str, Uri uri) {
            // Disconnecting after the single scan releases the service binding, since this
            // instance is never reused.
            this.connection.disconnect();
        }
    }

    /**
     * Handles only message 0, which saveLayout posts 500 ms after a save. It stops the spinner,
     * shows the saved icon and re-enables saveLayout so the next tap closes the screen.
     */
    Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes only reach the base handleMessage.
            if (msg.what == 0) {
                if (S20CameraShowVideoActivity.this.progressBar != null) {
                    S20CameraShowVideoActivity.this.progressBar.stop();
                }
                if (S20CameraShowVideoActivity.this.saveButton != null) {
                    S20CameraShowVideoActivity.this.saveButton.setVisibility(View.VISIBLE);
                    S20CameraShowVideoActivity.this.saveButton.setImageResource(R.drawable.ic_saved);
                }
                if (S20CameraShowVideoActivity.this.saveLayout != null) {
                    S20CameraShowVideoActivity.this.saveLayout.setEnabled(true);
                }
            }
        }
    };
}

/*
 * Shows a just-taken photo, named by the "saved_image_file" and "saved_image_rotation" extras, and
 * lets the user discard it, save it, edit a copy, or share it. onCreate decodes the file, sizes
 * the ImageView by the image's aspect ratio, applies the EXIF rotation, and wires the share sheet.
 * It also starts a worker thread that fills the has* flags, which the per-app share handlers read
 * later. An OrientationEventListener, enabled in onResume and disabled in onPause, re-rotates the
 * shown bitmap as the device turns. The saved flag decides whether cancel or back deletes the file
 * and its media store row; save goes through a delayed Handler message to the share screen.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.function.main.loading.RotateLoading;
import com.camera.function.main.util.AnimationUtil;
import com.camera.function.main.util.ScreenUtil;
import com.edit.imageeditlibrary.editimage.S20EditImageActivity;
import com.ralrilin.common.AppInfo;
import com.ralrilin.common.S20ShareActivity;
import com.ralrilin.common.toast.ToastUtil;
import com.ralrilin.common.util.CommonUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity itself is the click listener for the root, cancel, save, edit and share views; the
 * share-sheet rows get their own anonymous listeners in onCreate.
 */
public class S20CameraShowPictureActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * fullScreen records whether the tall layout was chosen (white text and the _fs drawables), so
     * the handler can put back the matching save icon. saved is set only by the save action, and
     * it stops cancel and back from deleting the photo.
     */
    private boolean fullScreen=false, saved;
    /**
     * Gives the edited copy a name stamped to the second, in the yyyyMMdd_HHmmss pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    private FrameLayout rootLayout,bottomLayout;
    LinearLayout snackbarLayout;
    private LinearLayout instagramLayout, twitterLayout, whatsappLayout, facebookLayout, linkedinLayout, moreLayout, buttonLayout, downLayout, cancelLayout, editLayout;
    private FrameLayout saveLayout;
    private ImageView cancelButton, editButton, saveButton;
    private TextView backText, editText, saveText;

    ImageView imageView;
    boolean hasFacebook, hasInstagram, hasTwitter, hasWhatsapp, hasLinkedin;
    Bitmap bitmap;
    /**
     * The last device orientation the listener accepted, rounded to 0, 90, 180 or 270. It starts
     * at 0.
     */
    int orientation;
    /**
     * The screen rotation the current bitmap already matches. The listener rotates by the
     * difference from it, then updates it.
     */
    float imageRotation;
    /**
     * The unaltered rotation extra. The listener uses it only to choose between CENTER_CROP and
     * CENTER_INSIDE.
     */
    float originalRotation;

    private OrientationEventListener orientationListener;
    private RotateLoading progressBar;

    /**
     * The path of the photo on disk. It is used by sharing, editing, deleting and the save
     * hand-off.
     */
    String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // The layout must be set before any findViewById below, or every lookup would return
            // null.
            setContentView(R.layout.sdp_example);

            //注册广播接收器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_finish");
            // Paired with the unregister in onDestroy. A local "receiver_finish" broadcast closes
            // this screen.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);

            imagePath=getIntent().getStringExtra("saved_image_file");
            // A missing extra reads as 0. The value is kept as a float so it can be compared with
            // the listener's float rotations.
            imageRotation=getIntent().getIntExtra("saved_image_rotation", 0);
            originalRotation=imageRotation;
            // A sideways capture starts from a 0 baseline; for example, an extra of 270 gives
            // imageRotation 0 and originalRotation 270. Any other value, such as 180, is kept as
            // the baseline.
            if(imageRotation==270){
                imageRotation=0;
            }else if(imageRotation==90){
                imageRotation=0;
            }

            rootLayout = (FrameLayout) findViewById(R.id.root_view);
            bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
            imageView = (ImageView) findViewById(R.id.image);
            buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
            cancelLayout = (LinearLayout) findViewById(R.id.cancel_layout);
            saveLayout = (FrameLayout)findViewById(R.id.save_layout);
            editLayout = (LinearLayout) findViewById(R.id.edit_layout);
            cancelButton = (ImageView) findViewById(R.id.btn_cancel);
            saveButton = (ImageView) findViewById(R.id.btn_save);
            editButton = (ImageView) findViewById(R.id.btn_edit);
            progressBar = (RotateLoading)findViewById(R.id.progress_bar);
            backText = (TextView) findViewById(R.id.back_text);
            saveText = (TextView) findViewById(R.id.save_text);
            editText = (TextView) findViewById(R.id.edit_text);

            // These five views are dispatched by id in onClick.
            rootLayout.setOnClickListener(this);
            cancelLayout.setOnClickListener(this);
            saveLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            findViewById(R.id.share_layout).setOnClickListener(this);

            AnimationUtil.startAnimation(buttonLayout, this, R.anim.fadein);

            Bitmap bmp;
            float imageRatio;
            int rotate=0;
            // If the path is null or the file does not decode, the ImageView stays empty and
            // bitmap stays null. The listener's null check then skips any rotation.
            if(imagePath!=null) {
                bmp = BitmapFactory.decodeFile(imagePath);
                if (bmp != null) {
                    // Width over height; for example, 3000x4000 gives 0.75 and 4000x3000 gives
                    // about 1.333.
                    imageRatio = bmp.getWidth() * 1.0f / (bmp.getHeight() * 1.0f);

                    // A square image gets a square view as wide as the screen; for example, a
                    // 1080-pixel-wide screen gives 1080x1080, with dark icons and black text on
                    // white.
                    if (imageRatio==1.0f) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        params.width = ScreenUtil.getScreenWidth();
                        params.height = ScreenUtil.getScreenWidth();
                        imageView.setLayoutParams(params);
                        cancelButton.setImageResource(R.drawable.bg_exit_video);
                        saveButton.setImageResource(R.drawable.bg_save);
                        editButton.setImageResource(R.drawable.bg_edit_picture);
                        rootLayout.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackground(null);
                        backText.setTextColor(Color.BLACK);
                        saveText.setTextColor(Color.BLACK);
                        editText.setTextColor(Color.BLACK);
                        fullScreen = false;
                    } else if (imageRatio==(float)4/3 || imageRatio==(float)3/4) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        params.width = ScreenUtil.getScreenWidth();
                        params.height = Math.round((float) ScreenUtil.getScreenWidth() / 3 * 4);
                        imageView.setLayoutParams(params);
                        cancelButton.setImageResource(R.drawable.bg_exit_video);
                        saveButton.setImageResource(R.drawable.bg_save);
                        editButton.setImageResource(R.drawable.bg_edit_picture);
                        rootLayout.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackground(null);
                        backText.setTextColor(Color.BLACK);
                        saveText.setTextColor(Color.BLACK);
                        editText.setTextColor(Color.BLACK);
                        fullScreen = false;
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        params.width = ScreenUtil.getScreenWidth();
                        params.height = ScreenUtil.getScreenHeight();
                        imageView.setLayoutParams(params);
                        cancelButton.setImageResource(R.drawable.bg_exit_video_fs);
                        saveButton.setImageResource(R.drawable.bg_save_fs);
                        editButton.setImageResource(R.drawable.bg_edit_picture_fs);
                        rootLayout.setBackgroundColor(Color.WHITE);
                        bottomLayout.setBackgroundResource(R.drawable.ic_bottom_bg);
                        backText.setTextColor(Color.WHITE);
                        saveText.setTextColor(Color.WHITE);
                        editText.setTextColor(Color.WHITE);
                        fullScreen = true;
                    }

                    try {
                        ExifInterface exif=new ExifInterface(imagePath);
                        // A missing tag reads as ORIENTATION_NORMAL. That value, and any mirrored
                        // or transposed value, leaves rotate at 0.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90){
                            rotate = 90;
                        }else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            rotate = 180;
                        }else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            rotate = 270;
                        }
                    }catch(IOException e){
                        // unreadable EXIF data: no rotation
                    }

                    // The matrix turns the decoded pixels upright by the EXIF angle before
                    // display.
                    Matrix matrix=new Matrix();
                    matrix.postRotate(rotate);
                    // The result is a new bitmap held in the field. A 90 or 270 rotation swaps the
                    // sides, so 4000x3000 becomes 3000x4000. Filtering is on to smooth the
                    // resampling.
                    bitmap=Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(),bmp.getHeight(),matrix,true);
                    if(bitmap!=null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            // These views make up the slide-up share sheet and its close button.
            snackbarLayout = (LinearLayout) findViewById(R.id.my_snackbar);
            instagramLayout = (LinearLayout) findViewById(R.id.share_instagram);
            twitterLayout = (LinearLayout) findViewById(R.id.share_twitter);
            whatsappLayout = (LinearLayout) findViewById(R.id.share_whatsapp);
            facebookLayout = (LinearLayout) findViewById(R.id.share_facebook);
            linkedinLayout = (LinearLayout) findViewById(R.id.share_linkedin);
            moreLayout = (LinearLayout) findViewById(R.id.share_more);
            downLayout = (LinearLayout) findViewById(R.id.down_btn);

            // The sheet is made visible, then slid down by its own height over 20 ms and set to
            // GONE at the end, so the screen opens with the sheet hidden.
            snackbarLayout.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
            objectAnimator.setDuration(20);
            objectAnimator.start();
            objectAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    snackbarLayout.setVisibility(View.GONE);
                }
            });

            // The installed-app scan runs on its own thread to keep the package query off the UI
            // thread. Until it finishes, every has* flag is false, so a quick tap shows the
            // not-installed toast.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        checkInstalledApps();
                    } catch (Exception e) {}
                }
            }).start();

            // This is the first of five handlers with the same shape. Each is gated by its own
            // has* flag and pinned with setPackage to one package. It builds an ACTION_SEND intent
            // with the photo attached and opens a chooser, and any failure is swallowed.
            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasFacebook) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            // If the file is gone, no stream is attached and the intent carries
                            // only the subject and the empty text.
                            if (file.exists() && file.isFile()) {
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    shareIntent.setType("image/*");
                                    Uri uri = toContentUri(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }else {
                                    shareIntent.setType("image/*");
                                    Uri u = Uri.fromFile(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            // setPackage limits the chooser to that single app.
                            shareIntent.setPackage("com.facebook.katana");
                            // NEW_TASK opens the target in its own task rather than on top of this
                            // one.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception e) {}
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {}
                    }
                }
            });

            // The same flow as the handler above, gated by hasInstagram and pinned to its package.
            instagramLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasInstagram) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    shareIntent.setType("image/*");
                                    Uri uri = toContentUri(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }else {
                                    shareIntent.setType("image/*");
                                    Uri u = Uri.fromFile(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.instagram.android");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception e) {}
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {}
                    }
                }
            });

            // The same flow, gated by hasTwitter and pinned to its package.
            twitterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasTwitter) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    shareIntent.setType("image/*");
                                    Uri uri = toContentUri(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }else {
                                    shareIntent.setType("image/*");
                                    Uri u = Uri.fromFile(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.twitter.android");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception e) {}
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {}
                    }
                }
            });

            // The same flow, gated by hasWhatsapp and pinned to its package.
            whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasWhatsapp) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    shareIntent.setType("image/*");
                                    Uri uri = toContentUri(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }else {
                                    shareIntent.setType("image/*");
                                    Uri u = Uri.fromFile(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ToastUtil.makeText(S20CameraShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {}
                    }
                }
            });

            // The same flow, gated by hasLinkedin and pinned to its package.
            linkedinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasLinkedin) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            if (file.exists() && file.isFile()) {
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    shareIntent.setType("image/*");
                                    Uri uri = toContentUri(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                }else {
                                    shareIntent.setType("image/*");
                                    Uri u = Uri.fromFile(file);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                                }
                            }
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.setPackage("com.linkedin.android");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent, "Share"));
                        } catch (Exception e) {
                        }
                    } else{
                        try {
                            ToastUtil.makeText(S20CameraShowPictureActivity.this, "You have not installed this app").show();
                        } catch (Exception e) {}
                    }
                }
            });

            // "More" has no flag and no setPackage, so the chooser lists every app that accepts an
            // image send. Only a missing string resource is caught here.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File file = new File(imagePath);
                        if (file.exists() && file.isFile()) {
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                shareIntent.setType("image/*");
                                Uri uri = toContentUri(file);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            }else {
                                shareIntent.setType("image/*");
                                Uri u = Uri.fromFile(file);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                            }
                        }
                        // The subject and the chooser title both come from R.string.image_share,
                        // instead of the fixed "Share" used by the single-app handlers.
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.image_share)));
                    }catch (Resources.NotFoundException e){}
                }
            });

            // The close button slides the sheet down by its height over 350 ms and hides it when
            // the slide ends.
            downLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                    objectAnimator.setDuration(350);
                    objectAnimator.start();
                    objectAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Watches the device angle and re-rotates the shown bitmap in steps of 90 degrees.
            // This lets the preview follow the device while the screen itself keeps its rotation.
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // The angle is ORIENTATION_UNKNOWN when the device lies flat, and no rotation
                    // is attempted then.
                    if (rotation != ORIENTATION_UNKNOWN) {
                        // The shortest angular distance to the last accepted orientation, wrapping
                        // at 360. For example, orientation 0 and rotation 350 gives 350, folded to
                        // 10.
                        int diff = Math.abs(rotation - orientation);
                        if (diff > 180) {
                            diff = 360 - diff;
                        }
                        // The 60-degree threshold keeps small wobbles near a boundary from
                        // flipping the image. With orientation 0, nothing happens until the angle
                        // passes 60 or drops below 300.
                        if (diff > 60) {
                            // Rounds to the nearest quarter turn; for example, 80 gives
                            // (125/90)*90 = 90, 350 gives 360 % 360 = 0, and 44 gives 0.
                            int roundOrientation = ((rotation + 45) / 90 * 90) % 360;
                            if (roundOrientation != orientation) {
                                orientation = roundOrientation;
                                int displayRotation;
                                // The screen's own rotation is added in so the result is relative
                                // to the display, not to the device's natural orientation.
                                switch (getWindowManager().getDefaultDisplay().getRotation()) {
                                    case Surface.ROTATION_90:
                                        displayRotation = 90;
                                        break;
                                    case Surface.ROTATION_180:
                                        displayRotation = 180;
                                        break;
                                    case Surface.ROTATION_270:
                                        displayRotation = 270;
                                        break;
                                    default:
                                    case Surface.ROTATION_0:
                                        displayRotation = 0;
                                        break;
                                }
                                // The counter-rotation needed on screen; for example, orientation
                                // 90 with display 0 gives (360 - 90) % 360 = 270, and orientation
                                // 0 gives 0.
                                float orientationRotation = (360 - (orientation + displayRotation) % 360) % 360;
                                // If the turn is sideways and the capture was sideways, or both
                                // are upright, the view uses CENTER_CROP; a mismatch uses
                                // CENTER_INSIDE so the whole rotated picture stays visible.
                                if(orientationRotation==90.0f || orientationRotation==270.0f){
                                    if(originalRotation==90.0f || originalRotation==270.0f){
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }else {
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    }
                                }else {
                                    if(originalRotation==90.0f || originalRotation==270.0f){
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    }else {
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                }
                                // The rotation is only the change from what the bitmap already
                                // shows; for example, from imageRotation 0 to 270 it rotates by
                                // 270, and coming back to 0 it rotates by -270.
                                float rotate=orientationRotation-imageRotation;
                                Matrix matrix=new Matrix();
                                matrix.postRotate(rotate);
                                if(bitmap!=null && !bitmap.isRecycled()) {
                                    // The already-rotated field bitmap is rotated again, not the
                                    // file, so each step builds on the previous one. That is why
                                    // imageRotation has to be updated right after.
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    imageView.setImageBitmap(bitmap);
                                }
                                imageRotation=orientationRotation;
                            }
                        }
                    }
                }
            };

            // Clearing the window background leaves the layout's own background as the only one
            // drawn.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        } catch (OutOfMemoryError error) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.root_view:
                // Tapping the image area while the share sheet is open slides the sheet away.
                // Otherwise the tap does nothing.
                if(snackbarLayout!=null && snackbarLayout.getVisibility()==View.VISIBLE){
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                    objectAnimator.setDuration(350);
                    objectAnimator.start();
                    objectAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            case R.id.save_layout:
                // Marking saved first keeps a later cancel or back from deleting the photo.
                // Disabling the layout blocks repeat taps, and the spinner replaces the icon until
                // message 0 reaches the handler 500 ms later. No file is written here.
                saved = true;
                saveLayout.setEnabled(false);
                saveButton.setVisibility(View.GONE);
                progressBar.start();
                handler.sendEmptyMessageDelayed(0, 500);
                break;
            case R.id.edit_layout:
                // A path that does not name a known image extension, or a null path, opens no
                // editor.
                if (!isImageFile(imagePath)) {
                    return;
                }

                File folder;
                // The output folder is DCIM/Camera or DCIM/S20 Camera, chosen by CommonUtils, and
                // is created if missing.
                if (CommonUtils.useCameraFolder()) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera");
                }
                else {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "S20 Camera");
                }

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The edited copy gets a fresh IMG_<stamp>.jpg name in the chosen folder. The
                // original at imagePath is passed as the source.
                File newFile = new File(folder, "IMG_" + dateFormat.format(new Date()) + ".jpg");
                String editedPath = newFile.getAbsolutePath();
                // The editor is started with the source path, the output path and a mode string.
                // This screen stays open behind it.
                S20EditImageActivity.start(this, imagePath, editedPath, "single_image_to_edit");
                break;
            case R.id.cancel_layout:
                // Cancel removes the photo and its media store entry unless save was pressed. It
                // then closes with the exit animation.
                if(!saved) {
                    deleteImageFile();
                }
                finish();
                overridePendingTransition(0,R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                break;
            case R.id.share_layout:
                // The sheet is made visible first, then slid from its own height up to 0 over 350
                // ms.
                snackbarLayout.setVisibility(View.VISIBLE);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", snackbarLayout.getHeight(), 0);
                objectAnimator.setDuration(350);
                objectAnimator.start();
                break;
            default:
                break;
        }
    }

    /**
     * Handles only message 0, posted by save. It restores the spinner and the icon that matches
     * the layout, opens the share screen with the photo path, and finishes this screen. onDestroy
     * drops any pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if(progressBar!=null){
                    progressBar.stop();
                }
                if(saveButton!=null){
                    saveButton.setVisibility(View.VISIBLE);
                    if(fullScreen){
                        saveButton.setImageResource(R.drawable.bg_save_fs);
                    }else {
                        saveButton.setImageResource(R.drawable.bg_save);
                    }
                }
                Intent intent = new Intent(S20CameraShowPictureActivity.this, S20ShareActivity.class);
                // The share screen gets the photo path as "extra_output", plus a flag saying it
                // was entered from the camera.
                intent.putExtra("enter_from_camera", true);
                intent.putExtra("extra_output", imagePath);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
            }
        }
    };

    /**
     * Matches if any listed extension appears anywhere in the path, not only at the end. For
     * example, "/a.jpg.tmp" gives true and "/a.Jpg" gives false. A null path throws inside the
     * loop and yields false.
     */
    private static boolean isImageFile(String path) {
        try {
            String[] imageEndings = {".jpg", ".png", ".bmp", ".gif", ".JPG", ".PNG", ".BMP", ".GIF"};
            for (String ending : imageEndings) {
                if (path.contains(ending)) {
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Replaces the shared CommonUtils.shareApps list and sets a has* flag for each known
     * package found. The flags are only ever set to true, never reset. Called on a worker thread.
     */
    public void checkInstalledApps() {
        try {
            // The class lock serialises refreshes of the shared list between instances of this
            // activity, the clear included.
            synchronized (S20CameraShowPictureActivity.class) {
                // The old list is emptied before a new one is loaded, all under the class lock.
                if (CommonUtils.shareApps != null) {
                    if (CommonUtils.shareApps.size() > 0) {
                        CommonUtils.shareApps.clear();
                    }
                }
                // If loadShareApps returns null, the size() call below throws. The outer catch
                // then leaves every flag as it was.
                CommonUtils.shareApps = CommonUtils.loadShareApps(getApplicationContext());

                if (CommonUtils.shareApps.size() > 0) {
                    for (AppInfo ai : CommonUtils.shareApps) {
                        // The match is by substring, so any package whose name contains the text
                        // sets the flag.
                        if (ai.packageName.contains("com.facebook.katana")) {
                            hasFacebook = true;
                        }
                        if (ai.packageName.contains("com.instagram.android")) {
                            hasInstagram = true;
                        }
                        if (ai.packageName.contains("com.twitter.android")) {
                            hasTwitter = true;
                        }
                        if (ai.packageName.contains("com.whatsapp")) {
                            hasWhatsapp = true;
                        }
                        if (ai.packageName.contains("com.linkedin.android")) {
                            hasLinkedin = true;
                        }
                    }
                }
            }
        }catch(Exception e){}
    }

    /**
     * Does nothing if the file is already gone. Otherwise it removes the matching media store row,
     * asks the scanner to rescan the path, and deletes the file.
     */
    private void deleteImageFile() {
        File file = new File(imagePath);
        if (file.exists()) {
            String[] projection = {Media._ID, MediaStore.Images.Media.DATA};

            String selection = null;
            String[] selectionArgs = null;

            // Look through all images for the one at this file path
            Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = getContentResolver();
            // A null selection returns every external image, so the loop cost grows with the size
            // of the library.
            Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // An exact string match against the stored DATA path. A path stored in a
                    // different form would not match, and its row would stay.
                    if (path != null && path.equals(file.getPath())) {
                        // We found the ID; remove the media store entry
                        String id = c.getString(c.getColumnIndexOrThrow(Media._ID));
                        Uri deleteUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // Only the first matching row is deleted; the break then ends the scan.
                        contentResolver.delete(deleteUri, Media._ID + "=" + String.valueOf(id), null);
                        break;
                    }
                }
                c.close();
            }
            // The connection opens asynchronously, so the scan request is issued only later, from
            // onMediaScannerConnected.
            new MediaFileScanner(getApplicationContext(), file.getPath());

            // Delete the file
            file.delete();
        }
    }

    /**
     * Rescans one path. The constructor connects, the connected callback asks for the scan, and
     * the completion callback disconnects. The connection holds this object as its client for that
     * whole cycle.
     */
    static final class MediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private String path;

        private MediaScannerConnection connection;

        public MediaFileScanner(Context context, String path) {
            this.path = path;
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer it from the file extension.
            connection.scanFile(path, null);
        }

        public void onScanCompleted(String path, Uri uri) {
            // Each scanner handles exactly one file, so it disconnects as soon as that scan
            // reports back.
            connection.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The sensor runs only while the screen is in the foreground. The try covers a null
            // listener when onCreate ended early.
            orientationListener.enable();
        } catch (Exception e) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            orientationListener.disable();
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        // Unregisters the finish receiver and recycles the displayed bitmap. It also drops pending
        // handler messages, so a save still waiting its 500 ms cannot open the share screen after
        // this screen is destroyed.
        super.onDestroy();
        try{
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            if(bitmap!=null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap=null;
            }
            if(handler!=null) {
                handler.removeCallbacksAndMessages(null);
            }
        }catch (Exception e){}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back first closes an open share sheet. Otherwise it behaves like cancel, deleting the
        // unsaved photo, and it always consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(snackbarLayout!=null && snackbarLayout.getVisibility()==View.VISIBLE){
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                objectAnimator.setDuration(350);
                objectAnimator.start();
                objectAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbarLayout.setVisibility(View.GONE);
                    }
                });
            }
            else {
                if(!saved) {
                    deleteImageFile();
                }
                finish();
                overridePendingTransition(0,R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Uri toContentUri(File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] {Media._ID}, Media.DATA + "=? ",new String[] {filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The cursor was opened with only the _ID column, so this index is 0.
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(Media.DATA, filePath);
                // insert returns the new row's Uri, or null if the provider refuses the insert.
                return getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Closes this screen on the local "receiver_finish" broadcast, with the same exit animation as
     * cancel. Unlike cancel, it deletes nothing.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("receiver_finish")) {
                        finish();
                        overridePendingTransition(0,R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                    }
                }
            }
        }
    };
}

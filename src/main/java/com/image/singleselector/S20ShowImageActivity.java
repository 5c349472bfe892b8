/*
 * Shows a list of media paths as a horizontal pager, one picture or video per page, and acts on
 * whichever page is current. The snap helper's currentPosition is the only record of the current
 * page: the scroll listener sets it when scrolling stops, onResume and the delete flow move it,
 * and every button reads it through imagePaths. Handlers share lastClickTime as a 500 ms debounce
 * and write the chosen paths into activity fields that later steps read. Deletion runs as a chain
 * of confirmation dialog, show listener, confirm click, posted runnable and background task, and
 * it ends with list updates on the UI thread.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edit.imageeditlibrary.editimage.S20EditImageActivity;
import com.image.singleselector.db.FavoriteDatabaseHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;
import com.image.singleselector.util.ImageSelectionLauncher;
import com.ralrilin.common.toast.ToastUtil;
import com.ralrilin.common.util.AppPackageUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Full-screen viewer of the pictures and videos of a folder, one page each, opened by the camera
 * screen's thumbnail or by the gallery with the extras select_image_from_where, select_position and
 * select_image_folder_path and the paths in ImageHolder. Its buttons favourite, share, delete,
 * edit, play and show the details of the current page.
 */
public class S20ShowImageActivity extends AppCompatActivity {
    /**
     * Time in milliseconds of the last accepted click, shared by nearly all buttons. It starts at
     * 0, so the first click always passes the 500 ms test. Each handler stores a fresh value only
     * after it accepts a click.
     */
    long lastClickTime;
    /**
     * Read only by the gallery button, together with reloadRequested, to decide whether
     * reload_image_from_sdcard is broadcast.
     */
    boolean reloadPending;
    /**
     * Read by both the gallery button and the back button when they decide whether to broadcast a
     * reload.
     */
    boolean reloadRequested;
    /**
     * Whether the current page's path is in the shared favourites list. refreshActionButtons
     * recomputes it on every page change, FavoriteClickListener flips it, and the back button
     * reads it to decide on the reload broadcast.
     */
    boolean isFavorite;
    /**
     * Set by closing the banner or the overlay. Once it is true, opening and closing the share
     * panel no longer shows or hides adView or alternateAdView, so a closed ad stays away for the
     * rest of this screen.
     */
    boolean adClosed;
    /**
     * True after a delete finds and removes its file, false after the cancel button. The back key
     * on the dialog leaves it as it was.
     */
    boolean hasDeleted;
    /**
     * The five installed flags are looked up once in onCreate. An app installed or removed while
     * this screen is open is not noticed until the screen is created again.
     */
    boolean facebookInstalled;
    boolean instagramInstalled;
    boolean twitterInstalled;
    boolean whatsappInstalled;
    boolean linkedinInstalled;
    /** The gallery's selection, handed back when the gallery is opened again. */
    List<Image> selectedImages = ImageSelectionLauncher.selectedImages;
    /**
     * The list returned by ImageHolder.getPaths(). The adapter's dataList points at this same
     * list, so inserts in onResume and removals in DeleteTask change what the pager shows once the
     * adapter is notified.
     */
    ArrayList<String> imagePaths;
    /**
     * Path of the page a handler last acted on. Share, edit, favourite and delete overwrite it.
     * DeleteTask and the selection cleanup read it after the confirmation dialog closes.
     */
    String currentPath;
    /**
     * Path the details button inspects. It is kept apart from currentPath, so a details lookup
     * leaves the share and delete state alone.
     */
    String imagePath;
    /**
     * Output file handed to the editor. onResume inserts it into the list only if the editor
     * actually created it, then clears it so the insert happens once.
     */
    String editedImagePath;
    /**
     * The details fields are filled by a MediaStore scan and cleared before each lookup. A field
     * left null prints as "null" in the dialog, or is replaced by "failure" where the code checks
     * for it.
     */
    String imageTitle;
    String dateTaken;
    String imageSize;
    String imageWidth;
    String imageHeight;
    String dataPath;
    String imageAddress;
    /**
     * Video length in milliseconds. It stays 0 when no row matched.
     */
    long videoDuration;
    /**
     * The file DeleteTask works on, set from currentPath on the task's worker thread.
     */
    File currentFile;
    /**
     * Formats both MediaStore datetaken values and file modification times, each in milliseconds
     * since the epoch, in the device's time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * onCreate puts this formatter in GMT, so a duration wrapped in a Date prints as elapsed time:
     * 83000 ms gives 00:01:23. Hours count modulo 24, so 25 hours prints as 01:00:00.
     */
    SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Produces the timestamp in edited file names: eight date digits, an underscore and six time
     * digits. Two edits started in the same second therefore get the same name.
     */
    SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    /**
     * Options reused by both details paths. onCreate turns on bounds-only decoding, so decodeFile
     * fills outWidth and outHeight.
     */
    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
    /**
     * Holds both the pager's snapping and the current page index.
     */
    PageSnapHelper snapHelper;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    ImageAdapter imageAdapter;
    /**
     * One progress dialog shared by the edit refresh, deletion, details loading and the reload
     * after a delete. Its message is switched between Loading... and Deleting....
     */
    ProgressDialog progressDialog;
    ImageView favoriteButton;
    View editButton;
    View playButton;
    TextView pageTitleView;
    TextView pageTimeView;
    /**
     * The share panel, slid in and out by translationY animations.
     */
    View detailLayout;
    View adView;
    View alternateAdView;
    View bannerView;
    View overlayView;
    /**
     * A cover over the screen that fades out once, at the end of onCreate.
     */
    View fadeOutView;

    /**
     * Sets up state, views and listeners in one pass, then starts the cover fade and refreshes the
     * title, buttons and time for the opening page. Everything the listeners read, such as the
     * formatters' time zone, the bounds options and the favourites, is prepared before any
     * listener can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        // GMT has no offset, so formatting a duration as a Date gives elapsed time. In a +02:00
        // zone, 60000 ms would otherwise print as 02:01:00.
        durationFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // With this flag set, decodeFile returns null and reads only the image size, which is all
        // the details dialog needs.
        boundsOptions.inJustDecodeBounds = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Every position lookup indexes into this list. With an empty list all of them miss, and
        // the buttons show the error toast.
        imagePaths = ImageHolder.getPaths();
        // The page to open on. A missing extra opens the first page.
        int position = getIntent().getIntExtra("select_position", 0);
        try {
            // Loads the stored favourites into the shared list before refreshActionButtons reads
            // it. A failure is dropped, and the screen opens with whatever the list already held.
            FavoriteDatabaseHelper.getInstance(this).readFavorites(ImageSelectionLauncher.favoriteImages);
        } catch (Exception e) {
        }
        // Each flag is true when PackageManager knows the package and false when it throws
        // NameNotFoundException.
        facebookInstalled = isInstalled("com.facebook.katana");
        instagramInstalled = isInstalled("com.instagram.android");
        twitterInstalled = isInstalled("com.twitter.android");
        whatsappInstalled = isInstalled("com.whatsapp");
        linkedinInstalled = isInstalled("com.linkedin.android");

        pageTitleView = (TextView) findViewById(R.id.show_image_title);
        pageTimeView = (TextView) findViewById(R.id.show_image_time);
        favoriteButton = (ImageView) findViewById(R.id.show_image_favorite);
        editButton = findViewById(R.id.show_image_edit);
        playButton = findViewById(R.id.show_image_play);
        detailLayout = findViewById(R.id.show_image_share_layout);
        adView = findViewById(R.id.show_image_ad);
        alternateAdView = findViewById(R.id.show_image_ad_s10);
        bannerView = findViewById(R.id.show_image_banner);
        overlayView = findViewById(R.id.show_image_overlay);
        fadeOutView = findViewById(R.id.show_image_cover);
        // Either preference hides both the banner and the overlay for this screen. With neither
        // set, they keep the visibility given in the layout.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            bannerView.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.show_image_list);
        // Horizontal and not reversed, so position 0 is the leftmost page and swiping left moves
        // to higher indexes.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter(imagePaths);
        recyclerView.setAdapter(imageAdapter);
        snapHelper = new PageSnapHelper();
        // Set before attaching, so the first page change is counted from the page the caller asked
        // for.
        snapHelper.currentPosition = position;
        // This is the first attach, so PageSnapHelper does not scroll here. The jump to the
        // opening page comes from refresh below.
        snapHelper.attachToRecyclerView(recyclerView);
        imageAdapter.currentPosition = position;
        // notifyDataSetChanged followed by scrollToPosition jumps to the opening page without
        // animation.
        imageAdapter.refresh(recyclerView);
        // Recomputes the current page whenever scrolling settles, then redraws everything that
        // depends on it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final S20ShowImageActivity owner = S20ShowImageActivity.this;

            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                super.onScrollStateChanged(view, state);
                // Only state 0 runs this. It also ends the loading dialog and the transparency set after
                // the last item is deleted.
                if(state == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if(owner.progressDialog != null && owner.progressDialog.isShowing()) {
                            owner.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        ;
                    }

                    if(owner.recyclerView != null) {
                        owner.recyclerView.setAlpha(1.0F);
                    }

                    // work out which page the list came to rest on
                    int first = owner.layoutManager.findFirstVisibleItemPosition();
                    int last = owner.layoutManager.findLastVisibleItemPosition();
                    // When snapping leaves one page on screen, first equals last and that page is
                    // taken. At the very start of the list, a reading of 0 and 1 counts as page 1.
                    if(first == 0 && last == 0) {
                        owner.snapHelper.currentPosition = 0;
                    } else if(first == 0 && last == 1) {
                        owner.snapHelper.currentPosition = 1;
                    } else if(first == last) {
                        owner.snapHelper.currentPosition = last;
                    } else {
                        // Otherwise the page after the first is used, e.g. first 3 and last 5 gives 4.
                        owner.snapHelper.currentPosition = first + 1;
                    }

                    // These read currentPosition, so they must run after it is set.
                    owner.refreshTitle();
                    owner.refreshActionButtons();
                    owner.refreshDetails();
                }
            }
        });

        // Home button. Both branches close this screen after broadcasting finish_activity. The
        // preference only adds a second broadcast.
        findViewById(R.id.show_image_home).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity activity = S20ShowImageActivity.this;

            /**
             * Sends finish_activity before finishing. When the "notification" preference is true, it also
             * sends start_main_activity afterwards. overridePendingTransition follows finish() so that the
             * exit animation applies.
             */
            public final void onClick(View view)
            {
                // A click less than 500 ms after the last accepted click on any button is ignored
                // and does not move the window.
                if(System.currentTimeMillis() - activity.lastClickTime > 500L)
                {
                    if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("notification", false))
                    {
                        // Sent before finish(), so it goes out while this activity is still
                        // running.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_activity"));
                        activity.finish();
                        activity.overridePendingTransition(0, AppResources.anim.activity_out);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("start_main_activity"));
                    } else
                    {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("finish_activity"));
                        activity.finish();
                        activity.overridePendingTransition(0, AppResources.anim.activity_out);
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Gallery button. It goes back to the selector in one of two ways, chosen by a preference.
        findViewById(R.id.show_image_gallery).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity activity = S20ShowImageActivity.this;

            /**
             * When the image came from the gallery, this sets the reload flag and simply closes with the
             * exit animation. Otherwise it clears the flag, relaunches the selector with selectedImages
             * and closes with the enter animation.
             */
            public final void onClick(View view)
            {
                if(System.currentTimeMillis() - activity.lastClickTime > 500L)
                {
                    // With the preference set, the screen closes itself and leaves the reload
                    // preference true for whatever reads it next.
                    if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_image_from_gallery", false))
                    {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                        // The reload broadcast is sent only when a reload is pending or was requested. The
                        // preference flag is set in either case.
                        if(activity.reloadPending || activity.reloadRequested)
                        {
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_image_from_sdcard"));
                        }
                        activity.finish();
                        activity.overridePendingTransition(0, AppResources.anim.activity_out);
                    } else
                    {
                        // apply() updates the in-memory preferences at once, so the launched selector sees
                        // false even before the write to disk finishes.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                        // selectedImages holds the list reference taken from
                        // ImageSelectionLauncher when the activity was built. The selector
                        // therefore gets back the same list, including removals made by
                        // DeleteTask.
                        ImageSelectionLauncher.launch(activity, activity.selectedImages);
                        activity.finish();
                        // The enter animation is used because a new selector screen is opened,
                        // unlike the exit animation of the other branch.
                        activity.overridePendingTransition(AppResources.anim.activity_in, 0);
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Favourite button. It toggles the current page in the shared favourites list.
        favoriteButton.setOnClickListener(new FavoriteClickListener(this));
        /**
         * Share button: calls shareToPackage with a package name when that app is marked installed, otherwise
         * shows a toast.
         */
        findViewById(R.id.share_facebook).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity this$0 = S20ShowImageActivity.this;

            @Override
            public final void onClick(View view) {
                // Debounced by the shared lastClickTime. A rejected click does not move the 500 ms window.
                if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
                    if(this.this$0.facebookInstalled) {
                        // shareToPackage reads the current page itself and returns quietly when no
                        // page is current or the send fails.
                        this.this$0.shareToPackage("com.facebook.katana");
                    }
                    else {
                        try {
                            // A failing toast is swallowed so the debounce time below is still recorded.
                            ToastUtil.makeText(this.this$0, "You have not installed this app").show();
                        }
                        catch(Exception e) {
                        }
                    }

                    this.this$0.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        /**
         * Share button for another package, following the same installed-check, toast and debounce pattern
         * as the other share buttons.
         */
        findViewById(R.id.share_instagram).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity this$0 = S20ShowImageActivity.this;

            @Override
            public final void onClick(View view) {
                // A rejected click inside the 500 ms window leaves lastClickTime unchanged.
                if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
                    if(this.this$0.instagramInstalled) {
                        this.this$0.shareToPackage("com.instagram.android");
                    }
                    else {
                        try {
                            // Toast failures are swallowed so the debounce time is always recorded.
                            ToastUtil.makeText(this.this$0, "You have not installed this app").show();
                        }
                        catch(Exception e) {
                        }
                    }

                    this.this$0.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        /**
         * Same pattern as the other share buttons, keyed on twitterInstalled and passing its own package
         * name.
         */
        findViewById(R.id.share_twitter).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity this$0 = S20ShowImageActivity.this;

            @Override
            public final void onClick(View view) {
                // The 500 ms window is measured from the last handled click on any button.
                if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
                    if(this.this$0.twitterInstalled) {
                        this.this$0.shareToPackage("com.twitter.android");
                    }
                    else {
                        try {
                            // Toast failures are swallowed so lastClickTime is still updated.
                            ToastUtil.makeText(this.this$0, "You have not installed this app").show();
                        }
                        catch(Exception e) {
                        }
                    }

                    this.this$0.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        /**
         * Same pattern as the other share buttons, keyed on whatsappInstalled and passing its own package
         * name.
         */
        findViewById(R.id.share_whatsapp).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity this$0 = S20ShowImageActivity.this;

            @Override
            public final void onClick(View view) {
                // The 500 ms window is measured from the last handled click on any button.
                if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
                    if(this.this$0.whatsappInstalled) {
                        this.this$0.shareToPackage("com.whatsapp");
                    }
                    else {
                        try {
                            // Toast failures are swallowed so lastClickTime is still updated.
                            ToastUtil.makeText(this.this$0, "You have not installed this app").show();
                        }
                        catch(Exception e) {
                        }
                    }

                    this.this$0.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        /**
         * Same pattern as the other share buttons, keyed on linkedinInstalled and passing its own package
         * name.
         */
        findViewById(R.id.share_linkedin).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity this$0 = S20ShowImageActivity.this;

            @Override
            public final void onClick(View view) {
                // The 500 ms window is measured from the last handled click on any button.
                if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
                    if(this.this$0.linkedinInstalled) {
                        this.this$0.shareToPackage("com.linkedin.android");
                    }
                    else {
                        try {
                            // Toast failures are swallowed so lastClickTime is still updated.
                            ToastUtil.makeText(this.this$0, "You have not installed this app").show();
                        }
                        catch(Exception e) {
                        }
                    }

                    this.this$0.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        /**
         * Share button handler. Sends the file at the snap helper's current page through a chooser. A
         * click within 500 ms of the last accepted one does nothing.
         */
        findViewById(R.id.share_more).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity owner = S20ShowImageActivity.this;

            @Override
            public void onClick(View view) {
                if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
                } else {
                    final int position = owner.snapHelper.currentPosition;
                    // Checks the snap position against the list. An out-of-range page shows the error
                    // toast instead.
                    if(position >= 0 && position < owner.imagePaths.size()) {
                        try {
                            // Stored on the activity as well. The delete and favourite handlers
                            // also overwrite this field.
                            owner.currentPath = owner.imagePaths.get(position);
                            // Any path containing ".mp4" anywhere, not only at the end, is shared as a
                            // video.
                            if(owner.currentPath.contains(".mp4")) {
                                Intent intent = new Intent("android.intent.action.SEND");
                                File file = new File(owner.currentPath);

                                // If the path is missing or is not a regular file, the chooser still
                                // opens, but with no stream attached.
                                if(file.exists() && file.isFile()) {
                                    if(Build.VERSION.SDK_INT >= 24) {
                                        intent.setType("video/mp4");
                                        // each app flavour shares through its own provider authority
                                        if(AppPackageUtils.isMixCamera(owner.getPackageName())) {
                                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.camera.mix.camera.fileprovider", file));
                                        } else if(AppPackageUtils.isCameraX(owner.getPackageName())) {
                                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.camera.x.fileprovider", file));
                                        } else if(AppPackageUtils.isS10Camera(owner.getPackageName())) {
                                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.ss.galaxy.s10.camera.s10camera.fileprovider", file));
                                        }else if (AppPackageUtils.isOneHwCamera(owner.getPackageName())){
                                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.camera.one.hw.camera.fileprovider", file));
                                        } else if(AppPackageUtils.isMiCamera(owner.getPackageName())) {
                                            intent.putExtra("android.intent.extra.STREAM",  FileProvider.getUriForFile(owner,"cool.mi.camera.fileprovider",file));
                                        } else {
                                            // Any package not matched above falls back to this authority.
                                            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(owner,"com.camera.s9.camera.fileprovider", file));
                                        }
                                    } else {
                                        intent.setType("video/mp4");
                                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                                    }
                                }

                                // The subject is set on every share, even when no stream could be
                                // attached.
                                intent.putExtra("android.intent.extra.SUBJECT", owner.getResources().getString(com.image.singleselector.R.string.image_share));
                                intent.putExtra("android.intent.extra.TEXT", "");
                                // NEW_TASK lets the chooser start in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // createChooser wraps the send intent, so the user picks a target
                                // every time. The chooser title is the same string as the subject.
                                owner.startActivity(Intent.createChooser(intent, owner.getResources().getString(com.image.singleselector.R.string.image_share)));
                            } else {
                                Intent imageIntent = new Intent("android.intent.action.SEND");
                                File imageFile = new File(owner.currentPath);

                                if(imageFile.exists() && imageFile.isFile()) {
                                    if(Build.VERSION.SDK_INT >= 24) {
                                        imageIntent.setType("image/*");
                                        // Uses getShareUri, whose authority is the package name
                                        // plus .fileprovider, unlike the fixed authorities of the
                                        // video branch.
                                        imageIntent.putExtra("android.intent.extra.STREAM", owner.getShareUri(imageFile));
                                    } else {
                                        imageIntent.setType("image/*");
                                        imageIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
                                    }
                                }

                                imageIntent.putExtra("android.intent.extra.SUBJECT", owner.getResources().getString(com.image.singleselector.R.string.image_share));
                                imageIntent.putExtra("android.intent.extra.TEXT", "");
                                imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                owner.startActivity(Intent.createChooser(imageIntent, owner.getResources().getString(com.image.singleselector.R.string.image_share)));
                            }
                        } catch (Exception e) {
                            // No chooser is shown, so the error toast says so. One example is
                            // getUriForFile rejecting a path outside the provider's roots.
                            ToastUtil.makeText(owner, owner.getResources().getString(R.string.error)).show();
                        }
                    } else {
                        try {
                            ToastUtil.makeText(owner, owner.getResources().getString(R.string.error)).show();
                        } catch (Exception e) {
                            ;
                        }
                    }

                    // Updated on every accepted click, including the error-toast path, so it starts the
                    // next 500 ms window.
                    owner.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Close button of the share panel.
        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity owner = S20ShowImageActivity.this;

            @Override
            public void onClick(View view) {
                if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
                } else {
                    // Slides the detail panel down by its own height. The end listener then hides it and
                    // restores the banner.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(owner.detailLayout, "translationY", new float[]{0.0F, (float)owner.detailLayout.getHeight()});
                    animator.setDuration(350L);
                    // The listener is added after start(). It still receives onAnimationEnd,
                    // because the end is reported later on this thread.
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Runs only once the slide-down has finished, so the panel is hidden only after it is off
                            // screen.
                            owner.detailLayout.setVisibility(View.GONE);
                            // The banner returns only when neither ad preference is set and the package is not the
                            // OneHw camera. The S10 camera uses alternateAdView, and a banner the user closed stays
                            // hidden.
                            if(!PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("is_prime_month", false) && !AppPackageUtils.isOneHwCamera(owner.getPackageName())) {
                                if(AppPackageUtils.isS10Camera(owner.getPackageName())) {
                                    if(!owner.adClosed && owner.alternateAdView != null) {
                                        owner.alternateAdView.setVisibility(View.VISIBLE);
                                    }
                                } else if(!owner.adClosed && owner.adView != null) {
                                    owner.adView.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    });
                    // Stored as soon as the slide starts, so a second click within 500 ms cannot
                    // start another slide.
                    owner.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Share button. It hides the ad and slides the share panel up from below.
        findViewById(R.id.show_image_share).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity owner = S20ShowImageActivity.this;

            @Override
            public void onClick(View view) {
                if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
                } else {
                    // Hides the banner under exactly the conditions in which the slide-down's end listener shows it again, so the
                    // two stay in step.
                    if(!PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("is_prime_month", false) && !AppPackageUtils.isOneHwCamera(owner.getPackageName())) {
                        if(AppPackageUtils.isS10Camera(owner.getPackageName())) {
                            if(!owner.adClosed && owner.alternateAdView != null) {
                                owner.alternateAdView.setVisibility(View.GONE);
                            }
                        } else if(!owner.adClosed && owner.adView != null) {
                            owner.adView.setVisibility(View.GONE);
                        }
                    }

                    // Made visible before its height is read. If it has never been laid out, getHeight()
                    // gives 0 and the panel appears without sliding.
                    owner.detailLayout.setVisibility(View.VISIBLE);
                    float height = owner.detailLayout.getHeight();
                    // Animates from the panel's height to 0, so the panel rises from just below
                    // its resting place. The close button runs the reverse.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(owner.detailLayout, "translationY", new float[]{height, 0.0F});
                    animator.setDuration(350L);
                    animator.start();
                    owner.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        findViewById(R.id.show_image_delete).setOnClickListener(new DeleteClickListener(this));
        // Edit button. It opens the editor for the current picture with a fresh output path.
        editButton.setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity owner = S20ShowImageActivity.this;

            @Override
            public void onClick(View view) {
                if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
                } else {
                    try {
                        int position = owner.snapHelper.currentPosition;
                        if(position >= 0 && position < owner.imagePaths.size()) {
                            owner.currentPath = owner.imagePaths.get(position);
                            // Only names ending in .jpg, .jpeg or .png, in any case, pass. Videos
                            // and other formats are turned away here as well as by the hidden
                            // button.
                            if(!S20ShowImageActivity.isEditableImage(owner.currentPath)) {
                                // This return skips the lastClickTime update, so a rejected file does not
                                // start a 500 ms window.
                                return;
                            }

                            // The editor writes into the folder given by the gallery's camera
                            // folder.
                            String directoryPath = owner.getEditOutputDirectory();
                            File file = new File(directoryPath);
                            if(!file.exists()) {
                                // The result of mkdirs is not checked. If the folder cannot be
                                // made, the editor still gets the path.
                                file.mkdirs();
                            }

                            // The name is "IMG_" plus the date formatted by fileNameDateFormat plus
                            // ".jpg", placed in the edit output directory.
                            file = new File(file, "IMG_" + owner.fileNameDateFormat.format(new Date()) + ".jpg");

                            // Kept for onResume, which shows the new file only if it exists by
                            // then.
                            owner.editedImagePath = file.getAbsolutePath();
                            // The last argument is a mode string passed through to the editor.
                            S20EditImageActivity.start(owner, owner.currentPath, owner.editedImagePath, "single_image_to_edit");
                        }
                    } catch (Exception e) {
                        // Any failure here is dropped, and lastClickTime is still updated below.
                        ;
                    }

                    owner.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        /**
         * Handles the details button for the pager's current item. Videos read MediaStore's video table.
         * Images are loaded either on a background task or inline here.
         */
        findViewById(R.id.show_image_info).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity activity = S20ShowImageActivity.this;

            public final void onClick(View view)
            {
                // ignore clicks that follow the previous one within 500 ms
                if(System.currentTimeMillis() - activity.lastClickTime > 500L)
                {
                    int position = activity.snapHelper.currentPosition;
                    // A position outside imagePaths shows the error toast instead of a dialog.
                    if(position >= 0 && position < activity.imagePaths.size())
                    {
                        activity.imagePath = activity.imagePaths.get(position);
                        // Each lookup starts empty, so an item with no media row shows none of another's details.
                        activity.imageTitle = activity.dateTaken = activity.imageSize = activity.imageWidth = activity.imageHeight = activity.dataPath = null;
                        activity.videoDuration = 0L;
                        // The match is a case-sensitive substring test, so a path ending in ".MP4" takes
                        // the image branch.
                        if(activity.imagePath.contains(".mp4"))
                        {
                            // The video table also has width, height and duration columns, so this
                            // dialog comes entirely from MediaStore and no decoding is needed.
                            String projection[] = {
                                "_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken"
                            };
                            // Every video row is scanned, and the last row whose _data equals the path
                            // wins. A miss leaves the fields empty.
                            Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                            File file = new File(activity.imagePath);
                            if(cursor != null)
                            {
                                while(cursor.moveToNext())
                                {
                                    // equals returns false for a null _data, so such rows are
                                    // skipped without a separate check.
                                    if(file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data"))))
                                    {
                                        activity.imageTitle = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                        activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                        activity.imageSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                        activity.imageWidth = cursor.getString(cursor.getColumnIndexOrThrow("width"));
                                        activity.imageHeight = cursor.getString(cursor.getColumnIndexOrThrow("height"));
                                        // MediaStore stores duration in milliseconds.
                                        activity.videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                        activity.dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                    }
                                }

                                // The cursor is closed after the scan. When query returns null,
                                // the fields stay cleared.
                                cursor.close();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // Both branches inflate the same detail layout and differ only in
                            // which rows they hide and fill.
                            View dialogView = View.inflate(activity, AppResources.layout.dialog_detail, null);
                            builder.setView(dialogView);
                            TextView titleView = (TextView)dialogView.findViewById(AppResources.id.title);
                            ((TextView)dialogView.findViewById(AppResources.id.address)).setVisibility(View.GONE);
                            TextView timeView = (TextView)dialogView.findViewById(AppResources.id.time);
                            TextView widthView = (TextView)dialogView.findViewById(AppResources.id.width);
                            TextView heightView = (TextView)dialogView.findViewById(AppResources.id.height);
                            TextView durationView = (TextView)dialogView.findViewById(AppResources.id.duration);
                            // Only videos show the duration row. The address row is hidden for them.
                            durationView.setVisibility(View.VISIBLE);
                            TextView sizeView = (TextView)dialogView.findViewById(AppResources.id.size);
                            TextView pathView = (TextView)dialogView.findViewById(AppResources.id.path);
                            LinearLayout okLayout = (LinearLayout)dialogView.findViewById(AppResources.id.ok);
                            // Strips the extension as the image branch does: "clip.mp4" becomes
                            // "clip".
                            if(activity.imageTitle != null && activity.imageTitle.contains("."))
                            {
                                activity.imageTitle = activity.imageTitle.substring(0, activity.imageTitle.lastIndexOf("."));
                            }
                            titleView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_title)).append(": ").append(activity.imageTitle).toString());
                            try
                            {
                                // SimpleDateFormat.format accepts a Long as milliseconds since the
                                // epoch. A null or non-numeric dateTaken makes Long.valueOf throw
                                // NumberFormatException, which is shown as failure.
                                timeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_time)).append(": ").append(activity.dateFormat.format(Long.valueOf(activity.dateTaken))).toString());
                            }
                            catch(Resources.NotFoundException | NumberFormatException exception)
                            {
                                timeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_time)).append(": failure").toString());
                            }
                            // Width and height come straight from the row, so a video with no
                            // matching row prints "null".
                            widthView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_width)).append(": ").append(activity.imageWidth).toString());
                            heightView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_height)).append(": ").append(activity.imageHeight).toString());
                            // The millisecond duration is wrapped in a Date and formatted with
                            // durationFormat.
                            durationView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.video_duration)).append(": ").append(activity.durationFormat.format(new Date(activity.videoDuration))).toString());
                            if(activity.imageSize != null)
                            {
                                // Uses the same size rule as the image dialog: KB by integer division,
                                // switching to MB only above 1024 KB.
                                if((Long.valueOf(activity.imageSize).longValue() / 1024L) > 1024L)
                                {
                                    sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(activity.imageSize).longValue() / 1024L / 1024L).append(" MB").toString());
                                } else
                                {
                                    sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(activity.imageSize).longValue() / 1024L).append(" KB").toString());
                                }
                            } else
                            {
                                sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": failure").toString());
                            }
                            // dataPath is the row's _data. With no match it prints as "null".
                            pathView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_path)).append(": ").append(activity.dataPath).toString());
                            Dialog dialog = builder.create();
                            // Closes only the dialog this listener was given at construction.
                            okLayout.setOnClickListener(new DialogDismissListener(dialog));
                            dialog.setCancelable(true);
                            // The back key closes the dialog, but a touch outside does not.
                            dialog.setCanceledOnTouchOutside(false);
                            try
                            {
                                // show() can throw when the activity's window is already gone. The
                                // error is dropped and no dialog appears.
                                dialog.show();
                            }
                            catch(Exception exception) { }
                        } else
                        {
                            // If any of the three checks is true, the background task loads the details
                            // and also looks up the GPS address. Otherwise the details are read inline on
                            // the UI thread, and no address is shown.
                            if(AppPackageUtils.loadsDetailAsync(activity.getPackageName()) || AppPackageUtils.geocodesImages(activity.getPackageName()) || AppPackageUtils.showsImageAddress(activity.getPackageName()))
                            {
                                // The task reaches the activity through this listener's activity
                                // field.
                                final var listener = this;
                                (new AsyncTask<Void, Void, Void>() {
                                    // Loads the image details (including the geocoded address) off the UI thread, then shows the detail dialog.
                                    /**
                                     * Runs on a worker thread. It only fills activity fields, and onPostExecute reads them once
                                     * this returns.
                                     */
                                    protected final Void doInBackground(Void avoid[])
                                    {
                                        // Only outWidth and outHeight are read after this call. The image's pixels are not used
                                        // here.
                                        BitmapFactory.decodeFile(listener.activity.imagePath, listener.activity.boundsOptions);
                                        listener.activity.imageWidth = String.valueOf(listener.activity.boundsOptions.outWidth);
                                        listener.activity.imageHeight = String.valueOf(listener.activity.boundsOptions.outHeight);
                                        // The options object is shared, so the flag is cleared here to make a later decode with it
                                        // return a full bitmap.
                                        listener.activity.boundsOptions.inJustDecodeBounds = false;
                                        // Width and height are left out of the query because the
                                        // bounds decode above already supplied them.
                                        String projection[] = { "_id", "_display_name", "_data", "_size", "datetaken" };
                                        // No selection is given, so every image row is scanned and matched on _data. When several
                                        // rows match, the last one wins. When none match, the fields stay empty.
                                        Cursor cursor = listener.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                        File file = new File(listener.activity.imagePath);
                                        if(cursor != null)
                                        {
                                            while(cursor.moveToNext())
                                            {
                                                String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                                // Rows with a null _data are skipped rather than compared.
                                                if(data != null && data.equals(file.getPath()))
                                                {
                                                    listener.activity.imageTitle = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                                    listener.activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                                    listener.activity.imageSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                                    listener.activity.dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                                }
                                            }
                                            cursor.close();
                                        }
                                        // Only the last extension is removed: "IMG_1.jpg" becomes "IMG_1" and "a.b.png" becomes
                                        // "a.b".
                                        if(listener.activity.imageTitle != null && listener.activity.imageTitle.contains("."))
                                        {
                                            listener.activity.imageTitle = listener.activity.imageTitle.substring(0, listener.activity.imageTitle.lastIndexOf("."));
                                        }
                                        try
                                        {
                                            // Opening EXIF can throw IOException for a missing or
                                            // unreadable file. The catch below then leaves the
                                            // address null.
                                            ExifInterface exif = new ExifInterface(listener.activity.imagePath);
                                            // latitude and longitude in degrees, read from the GPS tags
                                            float latLong[] = new float[2];
                                            List<Address> addresses = null;
                                            // getLatLong returns false when the GPS tags are absent. In that case no lookup is
                                            // made and the address ends up null.
                                            if(exif.getLatLong(latLong))
                                            {
                                                // At most one result is requested, in the device's default locale.
                                                addresses = new Geocoder(listener.activity, Locale.getDefault()).getFromLocation(latLong[0], latLong[1], 1);
                                            }
                                            Address address;
                                            if(addresses != null && addresses.size() > 0)
                                            {
                                                address = addresses.get(0);
                                            } else
                                            {
                                                address = null;
                                            }
                                            if(address != null)
                                            {
                                                // The four parts are joined with no separator, and a missing part is appended as
                                                // the text "null".
                                                listener.activity.imageAddress = (new StringBuilder()).append(address.getCountryName()).append(address.getAdminArea()).append(address.getLocality()).append(address.getSubLocality()).toString();
                                            } else
                                            {
                                                listener.activity.imageAddress = null;
                                            }
                                        }
                                        catch(Exception exception)
                                        {
                                            // Any failure here, from reading EXIF or from the geocoder, leaves the address null,
                                            // which the dialog shows as "no".
                                            listener.activity.imageAddress = null;
                                        }
                                        // The Void result is unused. onPostExecute reads the
                                        // fields set above.
                                        return null;
                                    }

                                    /**
                                     * Runs on the UI thread. It first closes the progress dialog that onPreExecute opened.
                                     */
                                    protected final void onPostExecute(Void result)
                                    {
                                        super.onPostExecute(result);
                                        // Closes the dialog opened in onPreExecute before the
                                        // details dialog appears.
                                        if(listener.activity.progressDialog != null && listener.activity.progressDialog.isShowing())
                                        {
                                            listener.activity.progressDialog.dismiss();
                                        }
                                        AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity);
                                        View dialogView = View.inflate(listener.activity, AppResources.layout.dialog_detail, null);
                                        builder.setView(dialogView);
                                        TextView titleView = (TextView)dialogView.findViewById(AppResources.id.title);
                                        TextView timeView = (TextView)dialogView.findViewById(AppResources.id.time);
                                        TextView addressView = (TextView)dialogView.findViewById(AppResources.id.address);
                                        TextView widthView = (TextView)dialogView.findViewById(AppResources.id.width);
                                        TextView heightView = (TextView)dialogView.findViewById(AppResources.id.height);
                                        ((TextView)dialogView.findViewById(AppResources.id.duration)).setVisibility(View.GONE);
                                        TextView sizeView = (TextView)dialogView.findViewById(AppResources.id.size);
                                        TextView pathView = (TextView)dialogView.findViewById(AppResources.id.path);
                                        LinearLayout okLayout = (LinearLayout)dialogView.findViewById(AppResources.id.ok);
                                        // A title with no matching row prints as "null".
                                        titleView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_title)).append(": ").append(listener.activity.imageTitle).toString());
                                        try
                                        {
                                            // dateTaken is parsed as epoch milliseconds. A null or non-numeric value throws
                                            // NumberFormatException and is shown as "failure".
                                            timeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_time)).append(": ").append(listener.activity.dateFormat.format(Long.valueOf(listener.activity.dateTaken))).toString());
                                        }
                                        catch(Resources.NotFoundException | NumberFormatException exception)
                                        {
                                            timeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_time)).append(": failure").toString());
                                        }
                                        // The address row is made visible in both branches. Only its text differs.
                                        if(listener.activity.imageAddress != null)
                                        {
                                            addressView.setVisibility(View.VISIBLE);
                                            addressView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_address)).append(": ").append(listener.activity.imageAddress).toString());
                                        } else
                                        {
                                            addressView.setVisibility(View.VISIBLE);
                                            addressView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_address)).append(": no").toString());
                                        }
                                        // These come from the bounds decode. When the file cannot
                                        // be decoded, BitmapFactory reports -1 for both.
                                        widthView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_width)).append(": ").append(listener.activity.imageWidth).toString());
                                        heightView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_height)).append(": ").append(listener.activity.imageHeight).toString());
                                        if(listener.activity.imageSize != null)
                                        {
                                            // Sizes use integer division. For example, 3,500,000 bytes is 3417 KB and shows as "3
                                            // MB". 1,048,576 bytes is exactly 1024 KB, which is not above 1024, so it shows as
                                            // "1024 KB".
                                            if((Long.valueOf(listener.activity.imageSize).longValue() / 1024L) > 1024L)
                                            {
                                                sizeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(listener.activity.imageSize).longValue() / 1024L / 1024L).append(" MB").toString());
                                            } else
                                            {
                                                sizeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(listener.activity.imageSize).longValue() / 1024L).append(" KB").toString());
                                            }
                                        } else
                                        {
                                            sizeView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_size)).append(": failure").toString());
                                        }
                                        pathView.setText((new StringBuilder()).append(listener.activity.getResources().getString(AppResources.string.image_path)).append(": ").append(listener.activity.dataPath).toString());
                                        Dialog dialog = builder.create();
                                        // Dismisses the dialog handed in at construction and changes nothing else.
                                        okLayout.setOnClickListener(new DialogDismissListener(dialog));
                                        // The back key closes the dialog, but a touch outside it does not.
                                        dialog.setCancelable(true);
                                        dialog.setCanceledOnTouchOutside(false);
                                        // If show() throws, the exception is ignored and no dialog appears.
                                        try
                                        {
                                            dialog.show();
                                            return;
                                        }
                                        catch(Exception exception)
                                        {
                                            return;
                                        }
                                    }

                                    /**
                                     * Opens the progress dialog only when it exists and is not already showing. Any exception is
                                     * ignored.
                                     */
                                    protected final void onPreExecute()
                                    {
                                        // Runs on the UI thread before doInBackground starts.
                                        super.onPreExecute();
                                        try
                                        {
                                            if(listener.activity.progressDialog != null && !listener.activity.progressDialog.isShowing())
                                            {
                                                listener.activity.progressDialog.show();
                                            }
                                            return;
                                        }
                                        catch(Exception exception) { }
                                    }
                                }).execute(new Void[0]);
                            } else
                            {
                                // Same bounds decode and MediaStore scan as the background task, but run
                                // on the UI thread.
                                BitmapFactory.decodeFile(activity.imagePath, activity.boundsOptions);
                                activity.imageWidth = String.valueOf(activity.boundsOptions.outWidth);
                                activity.imageHeight = String.valueOf(activity.boundsOptions.outHeight);
                                activity.boundsOptions.inJustDecodeBounds = false;
                                String projection[] = {
                                    "_id", "_display_name", "_data", "_size", "datetaken"
                                };
                                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                File file = new File(activity.imagePath);
                                if(cursor != null)
                                {
                                    while(cursor.moveToNext())
                                    {
                                        String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        if(data != null && data.equals(file.getPath()))
                                        {
                                            activity.imageTitle = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                            activity.dateTaken = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                                            activity.imageSize = cursor.getString(cursor.getColumnIndexOrThrow("_size"));
                                            activity.dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                        }
                                    }

                                    cursor.close();
                                }
                                if(activity.imageTitle != null && activity.imageTitle.contains("."))
                                {
                                    activity.imageTitle = activity.imageTitle.substring(0, activity.imageTitle.lastIndexOf("."));
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                View dialogView = View.inflate(activity, AppResources.layout.dialog_detail, null);
                                builder.setView(dialogView);
                                TextView titleView = (TextView)dialogView.findViewById(AppResources.id.title);
                                TextView timeView = (TextView)dialogView.findViewById(AppResources.id.time);
                                TextView addressView = (TextView)dialogView.findViewById(AppResources.id.address);
                                TextView widthView = (TextView)dialogView.findViewById(AppResources.id.width);
                                TextView heightView = (TextView)dialogView.findViewById(AppResources.id.height);
                                ((TextView)dialogView.findViewById(AppResources.id.duration)).setVisibility(View.GONE);
                                TextView sizeView = (TextView)dialogView.findViewById(AppResources.id.size);
                                TextView pathView = (TextView)dialogView.findViewById(AppResources.id.path);
                                LinearLayout okLayout = (LinearLayout)dialogView.findViewById(AppResources.id.ok);
                                titleView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_title)).append(": ").append(activity.imageTitle).toString());
                                try
                                {
                                    timeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_time)).append(": ").append(activity.dateFormat.format(Long.valueOf(activity.dateTaken))).toString());
                                }
                                catch(Resources.NotFoundException | NumberFormatException exception)
                                {
                                    timeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_time)).append(": failure").toString());
                                }
                                // The inline path never geocodes, so the address row is hidden.
                                addressView.setVisibility(View.GONE);
                                widthView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_width)).append(": ").append(activity.imageWidth).toString());
                                heightView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_height)).append(": ").append(activity.imageHeight).toString());
                                // Same size rule as the other branches: 2,000,000 bytes is 1953
                                // KB, which is above 1024, so it prints 1 MB after integer
                                // division.
                                if(activity.imageSize != null)
                                {
                                    if((Long.valueOf(activity.imageSize).longValue() / 1024L) > 1024L)
                                    {
                                        sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(activity.imageSize).longValue() / 1024L / 1024L).append(" MB").toString());
                                    } else
                                    {
                                        sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": ").append(Long.valueOf(activity.imageSize).longValue() / 1024L).append(" KB").toString());
                                    }
                                } else
                                {
                                    sizeView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_size)).append(": failure").toString());
                                }
                                pathView.setText((new StringBuilder()).append(activity.getResources().getString(AppResources.string.image_path)).append(": ").append(activity.dataPath).toString());
                                // A fresh dialog is built on each click. Nothing keeps a reference
                                // to the previous one.
                                Dialog dialog = builder.create();
                                okLayout.setOnClickListener(new DialogDismissListener(dialog));
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                try
                                {
                                    dialog.show();
                                }
                                catch(Exception exception) { }
                            }
                        }
                    } else
                    {
                        // Failures while showing the toast are ignored.
                        try
                        {
                            ToastUtil.makeText(activity, activity.getResources().getString(R.string.error)).show();
                        }
                        catch(Exception exception) { }
                    }
                    // This timestamp is stored only after a click passes the check, including when the
                    // error toast is shown.
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Play button, visible only on .mp4 pages.
        playButton.setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity activity = S20ShowImageActivity.this;

            /**
             * lastClickTime is shared with the activity's other buttons. A click on any of them blocks
             * this one for 500 ms.
             */
            public final void onClick(View view)
            {
                if(System.currentTimeMillis() - activity.lastClickTime > 500L)
                {
                    // handleActionClick does nothing unless the current path contains .mp4.
                    activity.handleActionClick();
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Remove-ads button. It sends the same broadcast as PrimeClickListener, but it takes part
        // in the shared debounce.
        findViewById(R.id.show_image_remove_ad).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity activity = S20ShowImageActivity.this;

            /**
             * Debounced through the shared lastClickTime. The same show_prime_view broadcast is sent
             * whatever isPrimePackage returns.
             */
            public final void onClick(View view)
            {
                if(System.currentTimeMillis() - activity.lastClickTime > 500L)
                {
                    if(AppPackageUtils.isPrimePackage(activity.getPackageName()))
                    {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
                    } else
                    {
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // The prime button and the offer below share PrimeClickListener, which is not debounced.
        findViewById(R.id.show_image_prime).setOnClickListener(new PrimeClickListener(this));
        // Banner close button. It is not debounced and does not touch lastClickTime.
        findViewById(R.id.show_image_banner_close).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity activity = S20ShowImageActivity.this;

            /**
             * Calls closeBanner first, then removes the banner view from layout.
             */
            public final void onClick(View view)
            {
                // closeBanner sets adClosed, so the share panel will not bring an ad view back
                // either.
                activity.closeBanner();
                activity.bannerView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.show_image_prime_offer).setOnClickListener(new PrimeClickListener(this));
        /**
         * Click handler that calls closeOverlayAd on the activity, then hides the overlay.
         */
        findViewById(R.id.show_image_overlay_close).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity this$0 = S20ShowImageActivity.this;

            @Override
            public final void onClick(View view) {
                this.this$0.closeOverlayAd();
                // GONE rather than INVISIBLE, so the overlay also stops taking layout space.
                this.this$0.overlayView.setVisibility(View.GONE);
            }
        });
        /**
         * Close handler whose branch is chosen by the is_select_image_from_gallery preference: either
         * finish, or relaunch the selector with the current selection.
         */
        findViewById(R.id.show_image_back).setOnClickListener(new View.OnClickListener() {
            final S20ShowImageActivity this$0 = S20ShowImageActivity.this;

            @Override
            public final void onClick(View view) {
                // Clicks within 500 ms of the last handled click are ignored; every button on this
                // activity shares lastClickTime.
                if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
                    // Same preference as the gallery button. The branches differ from it only in
                    // the condition for the reload broadcast.
                    if(PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("is_select_image_from_gallery", false)) {
                        // apply() writes to disk asynchronously, but readers of the same preferences see
                        // the new value at once.
                        PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                        // The reload broadcast goes out only when a reload was requested or the shown item
                        // is a favorite.
                        if((this.this$0.reloadRequested) || (this.this$0.isFavorite)) {
                            LocalBroadcastManager.getInstance(this.this$0).sendBroadcast(new Intent("reload_image_from_sdcard"));
                        }

                        this.this$0.finish();
                        this.this$0.overridePendingTransition(0, AppResources.AnimIds.activity_out);
                    }
                    else {
                        PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                        // The selector is launched before finish(), and this branch plays the enter
                        // animation instead of the exit one.
                        ImageSelectionLauncher.launch(this.this$0, this.this$0.selectedImages);
                        this.this$0.finish();
                        this.this$0.overridePendingTransition(AppResources.AnimIds.activity_in, 0);
                    }

                    this.this$0.lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // The cover fades from opaque to clear over 300 ms while the pager shows beneath it.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(fadeOutView, "alpha", new float[]{1.0F, 0.0F});
        fadeOut.setDuration(300L);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            final S20ShowImageActivity activity = S20ShowImageActivity.this;

            /**
             * The view is hidden only once the animation has finished, so the fade stays
             * visible while it runs.
             */
            public final void onAnimationEnd(Animator animator)
            {
                super.onAnimationEnd(animator);
                activity.fadeOutView.setVisibility(View.GONE);
            }
        });
        // Started last, after all listeners are set, so the screen is ready by the time the cover
        // is gone.
        fadeOut.start();
        // These read snapHelper.currentPosition, already set from the extra, so the title, buttons
        // and time match the opening page before any scroll has happened.
        refreshTitle();
        refreshActionButtons();
        refreshDetails();
    }

    /**
     * Runs after onCreate too, when editedImagePath is still null. It also runs on return from the
     * editor or the video player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // an edited copy is saved as the newest item of the folder: show it first
        if (editedImagePath != null && new File(editedImagePath).exists()) {
            // Inserting at index 0 shifts every other page up by one. For example, the page that
            // was at 2 moves to 3.
            imagePaths.add(0, editedImagePath);
            editedImagePath = null;
            // Reassigned to the same list. The data change is signalled by refresh in the posted
            // runnable.
            imageAdapter.dataList = imagePaths;
            snapHelper.currentPosition = 0;
            // The list is hidden and the loading dialog shown for the 100 ms until the posted
            // refresh jumps to the new first page.
            recyclerView.setAlpha(0.0F);
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
            // Posted to the list's queue with a delay, so it runs after this resume pass has
            // finished.
            recyclerView.postDelayed(new Runnable() {
                final S20ShowImageActivity activity = S20ShowImageActivity.this;

                /**
                 * Returns the pager to the first item, refreshes it, closes the progress dialog and restores
                 * full opacity.
                 */
                public final void run()
                {
                    activity.imageAdapter.currentPosition = 0;
                    activity.imageAdapter.refresh(activity.recyclerView);
                    activity.progressDialog.dismiss();
                    activity.recyclerView.setAlpha(1.0F);
                }
            }, 100L);
            // currentPosition is already 0, so these show the edited file's name, buttons and time
            // straight away.
            refreshTitle();
            refreshActionButtons();
            refreshDetails();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes away would leak its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /** The path of the page shown, or null. */
    String currentPagePath() {
        // Null for any position outside the list, such as -1 or size. An empty list always gives
        // null.
        int position = snapHelper.currentPosition;
        return position >= 0 && position < imagePaths.size() ? imagePaths.get(position) : null;
    }

    void refreshTitle() {
        String path = currentPagePath();
        // Shows only the last path segment: "/a/b/IMG_1.jpg" gives "IMG_1.jpg".
        pageTitleView.setText(path == null ? "" : new File(path).getName());
    }

    void refreshActionButtons() {
        String path = currentPagePath();
        // Reset first, so a page with no match ends false. The loop has no break, so every entry
        // is checked, and duplicates give the same result.
        isFavorite = false;
        for (Image image : ImageSelectionLauncher.favoriteImages) {
            // Entries with a null path never match.
            if (image.path != null && image.path.equals(path)) {
                isFavorite = true;
            }
        }
        favoriteButton.setImageResource(isFavorite ? R.drawable.ic_favorite_select : R.drawable.ic_favorite_default);
        // Uses the same extension test as the edit handler, so a hidden button and a rejected
        // click agree.
        editButton.setVisibility(path != null && isEditableImage(path) ? View.VISIBLE : View.GONE);
        // A case-sensitive substring test, so "clip.MP4" shows neither edit nor play.
        playButton.setVisibility(path != null && path.contains(".mp4") ? View.VISIBLE : View.GONE);
    }

    void refreshDetails() {
        String path = currentPagePath();
        // lastModified returns 0 for a missing file, which prints as the epoch in the device's
        // time zone.
        pageTimeView.setText(path == null ? "" : dateFormat.format(new File(path).lastModified()));
    }

    /** Stores the favourites, so that they stand in the favourites folder. */
    void refreshFavorites() {
        try {
            // Writes the whole shared list each time. A failure is dropped, and the list in memory
            // stays ahead of storage until the next write.
            FavoriteDatabaseHelper.getInstance(this).writeFavorites(ImageSelectionLauncher.favoriteImages);
        } catch (Exception e) {
        }
    }

    /** Plays the current video. */
    void handleActionClick() {
        String path = currentPagePath();
        // The video screen gets the path in the saved_media_file extra. Other pages start nothing.
        if (path != null && path.contains(".mp4")) {
            Intent intent = new Intent(this, S20VideoActivity.class);
            intent.putExtra("saved_media_file", path);
            startActivity(intent);
            // Same enter animation as relaunching the selector.
            overridePendingTransition(R.anim.activity_in, 0);
        }
    }

    /** The user closed the banner: it stays hidden on this screen. */
    void closeBanner() {
        // Both close methods only set this flag. The caller hides the view itself.
        adClosed = true;
    }

    /** The user closed the overlay ad: no banner comes back on this screen either. */
    private void closeOverlayAd() {
        adClosed = true;
    }

    String getEditOutputDirectory() {
        // The edited file goes where S20GalleryActivity.getCameraFolder points.
        return S20GalleryActivity.getCameraFolder().getPath();
    }

    Uri getShareUri(File file) {
        // The authority is the package name plus ".fileprovider": a package a.b gives
        // "a.b.fileprovider". getUriForFile throws IllegalArgumentException for a path outside the
        // provider's configured roots.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    static boolean isEditableImage(String path) {
        // Lowercasing with Locale.US avoids locale-specific case rules such as the Turkish dotless
        // i, so "PHOTO.JPG" matches. "a.gif" and "a.jpg.mp4" do not.
        String name = path.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    private boolean isInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra package details. Only whether the lookup throws matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sends the current page to one app. */
    private void shareToPackage(String packageName) {
        String path = currentPagePath();
        if (path == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // Uses the same .mp4 substring test as the play button to choose the MIME type.
            intent.setType(path.contains(".mp4") ? "video/mp4" : "image/*");
            intent.putExtra("android.intent.extra.STREAM", getShareUri(new File(path)));
            // Grants the receiving app read access to the content Uri for this one intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Restricts delivery to the given package. If that package has no matching activity,
            // startActivity throws ActivityNotFoundException, which is dropped.
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /** Pages the viewer; currentPosition is the page it came to rest on. */
    static final class PageSnapHelper extends PagerSnapHelper {
        /**
         * Written by onCreate, the scroll listener, onResume and MoveBackRunnable. Every button
         * reads it to find the page it acts on.
         */
        int currentPosition;
        /**
         * The list this helper was last attached to, kept so that a repeated attach can be
         * recognised.
         */
        private RecyclerView attachedView;

        /** Attaching again to the same list scrolls it to currentPosition. */
        @Override
        public void attachToRecyclerView(RecyclerView view) {
            // Compared before super runs, since attachedView is updated right after.
            boolean again = view != null && view == attachedView;
            super.attachToRecyclerView(view);
            attachedView = view;
            if (again) {
                // Smooth scrolling ends in the idle state, where the scroll listener recomputes
                // currentPosition from what is on screen.
                view.smoothScrollToPosition(currentPosition);
            }
        }
    }

    /** One page per path: the picture, or the first frame of the video. */
    final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.PageHolder> {
        List<String> dataList;
        /**
         * Separate from the snap helper's field. It only tells refresh where to jump.
         */
        int currentPosition;

        ImageAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        /** Shows the data again at currentPosition. */
        void refresh(RecyclerView view) {
            // Rebinds every page, then jumps to currentPosition without animation.
            notifyDataSetChanged();
            view.scrollToPosition(currentPosition);
        }

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself.
            return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_image, parent, false));
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            // Glide.with(activity) ties the load to this activity's lifecycle, so pending loads
            // stop when it is destroyed.
            Glide.with(S20ShowImageActivity.this).load(dataList.get(position)).into(holder.image);
        }

        @Override
        public int getItemCount() {
            // Follows dataList's current size, so removals show once notifyDataSetChanged runs.
            return dataList.size();
        }

        final class PageHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            PageHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.show_image_page);
            }
        }
    }

    /**
     * Toggles the shown item in the shared ImageSelectionLauncher.favoriteImages list. If an entry has the
     * same path, it is removed; otherwise a new Image is added.
     */
    static final class FavoriteClickListener implements View.OnClickListener {
        final S20ShowImageActivity this$0;

        FavoriteClickListener(S20ShowImageActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public final void onClick(View view) {
            // This uses the same 500 ms debounce, shared through lastClickTime.
            if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
                try {
                   // A new entry is built on every click, but it is added only when no entry with
                   // the same path exists.
                   Object photoItem = new Image();
                   int position = this.this$0.snapHelper.currentPosition;
                    // An index outside imagePaths changes nothing except the debounce time.
                    if(position >= 0 && this.this$0.imagePaths.size() > position) {
                      this.this$0.currentPath = this.this$0.imagePaths.get(position);
                      ((Image)photoItem).path = this.this$0.currentPath;
                        // Any path containing ".mp4" is treated as video and gets a duration. All
                        // other paths get duration 0.
                        if(this.this$0.currentPath.contains(".mp4")) {
                            // Scans the whole video table with no selection. The last row whose _data
                            // equals the path wins. With no match, dateAdded and duration stay 0.
                            Cursor cursor = this.this$0.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "duration", "date_added"}, null, null, null);
                            File file = new File(this.this$0.currentPath);
                            // Stays 0 when the video has no MediaStore row.
                            long date_added = 0;
                            long duration = 0;
                            if(cursor != null) {
                                while(cursor.moveToNext()) {
                                    if(file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data")))) {
                                        date_added = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                        duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                    }
                                }

                                cursor.close();
                            }

                            // Both branches add the same fields. The non-empty branch first looks for
                            // an existing entry with the same path.
                            if (ImageSelectionLauncher.favoriteImages.size() > 0) {
                                // size is read once. This holds because the loop returns right after
                                // the only removal.
                                int size = ImageSelectionLauncher.favoriteImages.size();
                                for (int i = 0; i < size; i++) {
                                    if (ImageSelectionLauncher.favoriteImages.get(i).path.equals(this.this$0.currentPath)) {
                                        // Removal is by index and the method returns at once. That
                                        // return skips the lastClickTime update at the end.
                                        ImageSelectionLauncher.favoriteImages.remove(i);
                                        this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_default);
                                        this.this$0.isFavorite = false;
                                        // Persists the list at once, so the removal survives a
                                        // restart.
                                        this.this$0.refreshFavorites();
                                        return;
                                    }
                                }
                                ((Image)photoItem).dateAdded = date_added;
                                ((Image)photoItem).duration = duration;
                                // New favourites are appended at the end of the shared list.
                                ImageSelectionLauncher.favoriteImages.add(((Image)photoItem));
                                this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_select);
                                this.this$0.isFavorite = true;
                                this.this$0.refreshFavorites();
                                // Only adding shows a toast. Removal just changes the icon.
                                ToastUtil.makeText(this.this$0, "Added to \"My Favorites\" folder").show();
                            }
                            else {
                                ((Image)photoItem).dateAdded = date_added;
                                ((Image)photoItem).duration = duration;
                                ImageSelectionLauncher.favoriteImages.add(((Image)photoItem));
                                this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_select);
                                this.this$0.isFavorite = true;
                                this.this$0.refreshFavorites();
                                ToastUtil.makeText(this.this$0, "Added to \"My Favorites\" folder").show();
                            }
                        }
                        else {
                            // Images are matched the same way as videos, but only date_added is read.
                            Cursor cursor = this.this$0.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"}, null, null, null);
                            File file = new File(this.this$0.currentPath);
                            long date_added = 0;
                            if(cursor != null) {
                                while(cursor.moveToNext()) {
                                    if(file.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data")))) {
                                        date_added = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                    }
                                }

                                cursor.close();
                            }

                            // Same toggle as the video branch, written as a while loop. Reaching size
                            // means no entry matched, so the image is added.
                            if(ImageSelectionLauncher.favoriteImages.size() > 0) {
                                int size = ImageSelectionLauncher.favoriteImages.size();
                                int i = 0;
                                while(true) {
                                    if(i >= size) {
                                        ((Image)photoItem).dateAdded = date_added;
                                        ((Image)photoItem).duration = 0;
                                        ImageSelectionLauncher.favoriteImages.add(((Image)photoItem));
                                        this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_select);
                                        this.this$0.isFavorite = true;
                                        this.this$0.refreshFavorites();
                                        ToastUtil.makeText(this.this$0, "Added to \"My Favorites\" folder").show();
                                        break;
                                    }
                                    else if(ImageSelectionLauncher.favoriteImages.get(i).path.equals(this.this$0.currentPath)) {
                                        ImageSelectionLauncher.favoriteImages.remove(i);
                                        this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_default);
                                        this.this$0.isFavorite = false;
                                        this.this$0.refreshFavorites();
                                        return;
                                    }
                                    else {
                                        ++i;
                                    }
                                }
                            }
                            else {
                                ((Image)photoItem).dateAdded = date_added;
                                ((Image)photoItem).duration = 0;
                                ImageSelectionLauncher.favoriteImages.add(((Image)photoItem));
                                this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_select);
                                this.this$0.isFavorite = true;
                                this.this$0.refreshFavorites();
                                ToastUtil.makeText(this.this$0, "Added to \"My Favorites\" folder").show();
                            }
                        }

                    }
                }
                catch(Exception e) {}

                // Exceptions above are swallowed, and the debounce time is still updated. The early
                // removal returns skip this line.
                this.this$0.lastClickTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * Delete button handler. Asks for confirmation before removing the file at the current page.
     */
    static final class DeleteClickListener implements View.OnClickListener {
        final S20ShowImageActivity owner;

        DeleteClickListener(S20ShowImageActivity activity) {
            owner = activity;
        }

        @Override
        public void onClick(View view) {
            if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
            } else {
                // Captured now and handed to the dialog's listener, so a scroll while the dialog
                // is up does not change which list entry is removed.
                final int position = owner.snapHelper.currentPosition;
                if(position >= 0 && position < owner.imagePaths.size()) {
                    owner.currentPath = owner.imagePaths.get(position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(owner);

                    // The same .mp4 substring test as elsewhere picks the message.
                    if (owner.currentPath.contains(".mp4")) {
                        builder.setMessage(R.string.delete_video);
                    } else {
                        builder.setMessage(R.string.delete_photo);
                    }

                    // Null listeners here. The real handlers are attached to the buttons in DeleteDialogShowListener once
                    // the dialog is shown.
                    builder.setPositiveButton(R.string.delete, null)
                            .setNegativeButton(R.string.cancel, null);

                    final AlertDialog dialog = builder.create();
                    // Set before show(), since the buttons can only be reached once the dialog is
                    // on screen.
                    dialog.setOnShowListener(new DeleteDialogShowListener(this, dialog, position));
                    // Back cancels without running the negative handler, so hasDeleted is left
                    // unchanged. Taps outside the dialog do nothing.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);

                    try {
                        dialog.show();
                    } catch (Exception e) {
                        ;
                    }
                } else {
                    try {
                        ToastUtil.makeText(owner, owner.getResources().getString(R.string.error)).show();
                    } catch (Exception e) {
                        ;
                    }
                }

                // Set even when only the error toast was shown.
                owner.lastClickTime = System.currentTimeMillis();
            }
        }
    }

    static final class DeleteDialogShowListener implements DialogInterface.OnShowListener {
        final DeleteClickListener this$0;
        final int val$position;
        final AlertDialog val$dialog;

        /**
         * The position is fixed when the dialog is built, so the deletion targets the page shown at
         * that moment.
         */
        DeleteDialogShowListener(DeleteClickListener listener, AlertDialog dialog, int position) {
            this$0 = listener;
            val$dialog = dialog;
            val$position = position;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // Listeners are replaced here because getButton() returns null until the dialog is shown.
            // Set this way, a tap no longer closes the dialog by itself.
            Button positiveButton = this.val$dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(-1207793);
            // A plain OnClickListener on the button replaces the dialog's own handling, so the
            // dialog stays open until DeleteRunnable dismisses it.
            positiveButton.setOnClickListener(new DeleteConfirmClickListener(this));
            Button negativeButton = this.val$dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(-1207793);
            // Cancel gets its own listener, which dismisses the dialog itself.
            negativeButton.setOnClickListener(new DeleteCancelClickListener(this));
        }
    }

    static final class DeleteConfirmClickListener implements View.OnClickListener {
        final DeleteDialogShowListener this$0;

        DeleteConfirmClickListener(DeleteDialogShowListener listener) {
            this$0 = listener;
        }

        @Override
        public void onClick(View view) {
            if(this$0.this$0.owner.imagePaths != null && this$0.this$0.owner.imagePaths.size() > 3) {
            }

            // Posted with no delay, so the delete starts only after this click has been handled.
            this$0.val$dialog.getWindow().getDecorView().postDelayed(new DeleteRunnable(this), 0L);
        }
    }

    static final class DeleteRunnable implements Runnable {
        final DeleteConfirmClickListener this$1;

        DeleteRunnable(DeleteConfirmClickListener listener) {
            this$1 = listener;
        }

        @Override
        public void run() {
            try {
                // Closes the confirmation first, then starts the delete task. Errors from either step
                // are dropped.
                this$1.this$0.val$dialog.dismiss();
            } catch (Exception e) {
                ;
            }

            try {
                (new DeleteTask(this)).execute(new Void[0]);
            } catch (Exception e) {
                ;
            }

        }
    }

    /**
     * Deletes the confirmed file off the main thread. It then updates the list, the shared selection
     * and the screen.
     */
    static final class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        final DeleteRunnable this$2;

        DeleteTask(DeleteRunnable runnable) {
            this$2 = runnable;
        }

        @Override
        protected Boolean doInBackground(Void ... params) {
            // The file work runs on a worker thread. onPostExecute then updates the list on the UI
            // thread.
            return this.deleteMediaFile();
        }

        @Override
        protected void onPostExecute(Boolean deleted) {
            super.onPostExecute(deleted);
            // Dismissed only if still showing, and its message is reset for later loading.
            if(this$2.this$1.this$0.this$0.owner.progressDialog != null && this$2.this$1.this$0.this$0.owner.progressDialog.isShowing()) {
                this$2.this$1.this$0.this$0.owner.progressDialog.dismiss();
                // Reset so that the later show() after removing the last item reads "Loading...".
                this$2.this$1.this$0.this$0.owner.progressDialog.setMessage("Loading...");
            }

            if(deleted.booleanValue()) {
                // Deleting the only item ends this screen. It broadcasts finish_activity and reopens
                // the selector with the same selectorConfig.
                if(this$2.this$1.this$0.this$0.owner.imagePaths == null || this$2.this$1.this$0.this$0.owner.imagePaths.size() <= 1) {
                    // Sent before finish(), and then the selector is launched with the shared
                    // selection.
                    LocalBroadcastManager.getInstance(this$2.this$1.this$0.this$0.owner).sendBroadcast(new Intent("finish_activity"));
                    this$2.this$1.this$0.this$0.owner.finish();
                    // Launched after finish(). The new screen still starts, because finish only
                    // marks this one for closing.
                    ImageSelectionLauncher.launch(this$2.this$1.this$0.this$0.owner, this$2.this$1.this$0.this$0.owner.selectedImages);
                } else {
                    // The removed item was the last page. The list is rebuilt and the position is
                    // moved back a page after 100 ms.
                    if(this$2.this$1.this$0.val$position == this$2.this$1.this$0.this$0.owner.imagePaths.size() - 1) {
                        this$2.this$1.this$0.this$0.owner.imagePaths.remove(this$2.this$1.this$0.val$position);
                        this$2.this$1.this$0.this$0.owner.imageAdapter.dataList = this$2.this$1.this$0.this$0.owner.imagePaths;
                        this$2.this$1.this$0.this$0.owner.imageAdapter.notifyDataSetChanged();
                        // Setting the adapter again discards the current page views, so the list
                        // lays out from scratch before the posted move back.
                        this$2.this$1.this$0.this$0.owner.recyclerView.setAdapter(this$2.this$1.this$0.this$0.owner.imageAdapter);
                        // With more than one item left, the list stays transparent behind the loading
                        // dialog until the scroll listener sees the idle state and restores both.
                        if(this$2.this$1.this$0.this$0.owner.imagePaths.size() > 1) {
                            try {
                                this$2.this$1.this$0.this$0.owner.progressDialog.show();
                            } catch (Exception e) {
                                ;
                            }

                            this$2.this$1.this$0.this$0.owner.recyclerView.setAlpha(0.0F);
                        }

                        // the last item was removed, so move back one page once the list is reset
                        this$2.this$1.this$0.this$0.owner.recyclerView.postDelayed(new MoveBackRunnable(this), 100L);
                    } else {
                        // A middle item was removed, so the following item slides into the same index
                        // and currentPosition is left as is.
                        this$2.this$1.this$0.this$0.owner.imagePaths.remove(this$2.this$1.this$0.val$position);
                        this$2.this$1.this$0.this$0.owner.imageAdapter.dataList = this$2.this$1.this$0.this$0.owner.imagePaths;
                        this$2.this$1.this$0.this$0.owner.imageAdapter.notifyDataSetChanged();
                    }
                }

                // Set only when the file existed. A false result skips all the list updates above.
                this$2.this$1.this$0.this$0.owner.hasDeleted = true;
            }

            // Runs whether or not the deletion succeeded. It walks backwards so that removing an entry
            // does not shift the ones still to check.
            if(ImageSelectionLauncher.selectedImages.size() > 0) {
                // Every entry whose path equals currentPath is removed, so duplicates go too.
                int count = ImageSelectionLauncher.selectedImages.size();

                for(int index = count - 1; index >= 0; --index) {
                    if(ImageSelectionLauncher.selectedImages.get(index).path.equals(this$2.this$1.this$0.this$0.owner.currentPath)) {
                        ImageSelectionLauncher.selectedImages.remove(index);
                    }
                }
            }

            // Redraws the title, buttons and time for whatever currentPosition now points at.
            this$2.this$1.this$0.this$0.owner.refreshTitle();
            this$2.this$1.this$0.this$0.owner.refreshActionButtons();
            this$2.this$1.this$0.this$0.owner.refreshDetails();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Only shown if not already visible, so an open dialog keeps its current message.
                if(this$2.this$1.this$0.this$0.owner.progressDialog != null && !this$2.this$1.this$0.this$0.owner.progressDialog.isShowing()) {
                    // The message is changed only when the dialog is not already up, and
                    // onPostExecute sets it back.
                    this$2.this$1.this$0.this$0.owner.progressDialog.setMessage("Deleting...");
                    this$2.this$1.this$0.this$0.owner.progressDialog.show();
                }
            } catch (Exception e) {
                ;
            }

        }

        // Removes the file from the media store and from disk; false when it no longer exists.
        private Boolean deleteMediaFile() {
            // The same ".mp4" test used for sharing picks the video store or the image store.
            if(this$2.this$1.this$0.this$0.owner.currentPath.contains(".mp4")) {
                this$2.this$1.this$0.this$0.owner.currentFile = new File(this$2.this$1.this$0.this$0.owner.currentPath);
                if(this$2.this$1.this$0.this$0.owner.currentFile.exists()) {
                    String[] projection = new String[]{"_id", "_data"};
                    // Scans every row of the external store for an exact _data match with the file's
                    // path, then deletes the first match by _id.
                    Cursor cursor = this$2.this$1.this$0.this$0.owner.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, (String)null, (String[])null, (String)null);
                    if(cursor != null) {
                        while(cursor.moveToNext()) {
                            String value = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            if(this$2.this$1.this$0.this$0.owner.currentFile.getPath().equals(value)) {
                                value = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                // The selection matches the _id read from the same row. The break
                                // ends the scan at the first match.
                                this$2.this$1.this$0.this$0.owner.getContentResolver().delete(uri, "_id=" + value, (String[])null);
                                break;
                            }
                        }

                        cursor.close();
                    }

                    // Created with the path while the file still exists.
                    new S20ShowImageActivity.MediaScanner(this$2.this$1.this$0.this$0.owner.getApplicationContext(), this$2.this$1.this$0.this$0.owner.currentFile.getPath());
                    // true is returned whatever delete() reports.
                    this$2.this$1.this$0.this$0.owner.currentFile.delete();
                    // Drops any preference entry keyed by this path.
                    if(PreferenceManager.getDefaultSharedPreferences(this$2.this$1.this$0.this$0.owner).getString(this$2.this$1.this$0.this$0.owner.currentPath, (String)null) != null) {
                        PreferenceManager.getDefaultSharedPreferences(this$2.this$1.this$0.this$0.owner).edit().remove(this$2.this$1.this$0.this$0.owner.currentPath).apply();
                    }

                    return Boolean.valueOf(true);
                }

                // The file is absent, so the dialog is dismissed and false is returned. onPostExecute
                // then leaves the list untouched.
                try {
                    this$2.this$1.this$0.val$dialog.dismiss();
                    return Boolean.valueOf(false);
                } catch (Exception e) {
                    return Boolean.valueOf(false);
                }
            } else {
                // The image branch repeats the video steps against the image table.
                this$2.this$1.this$0.this$0.owner.currentFile = new File(this$2.this$1.this$0.this$0.owner.currentPath);
                if(this$2.this$1.this$0.this$0.owner.currentFile.exists()) {
                    String[] imageProjection = new String[]{"_id", "_data"};
                    // Every image row is scanned for an exact _data match, as in the video branch.
                    Cursor imageCursor = this$2.this$1.this$0.this$0.owner.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, (String)null, (String[])null, (String)null);
                    if(imageCursor != null) {
                        while(imageCursor.moveToNext()) {
                            String imageValue = imageCursor.getString(imageCursor.getColumnIndexOrThrow("_data"));
                            if(this$2.this$1.this$0.this$0.owner.currentFile.getPath().equals(imageValue)) {
                                imageValue = imageCursor.getString(imageCursor.getColumnIndexOrThrow("_id"));
                                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                // Deletes the matching row by _id. The break stops after the first
                                // match.
                                this$2.this$1.this$0.this$0.owner.getContentResolver().delete(imageUri, "_id=" + imageValue, (String[])null);
                                break;
                            }
                        }

                        imageCursor.close();
                    }

                    // Asks the scanner to look at the path, as in the video branch.
                    new S20ShowImageActivity.MediaScanner(this$2.this$1.this$0.this$0.owner.getApplicationContext(), this$2.this$1.this$0.this$0.owner.currentFile.getPath());
                    // The file is removed whatever the media store delete reported.
                    this$2.this$1.this$0.this$0.owner.currentFile.delete();
                    // A preference keyed by this path is removed as well.
                    if(PreferenceManager.getDefaultSharedPreferences(this$2.this$1.this$0.this$0.owner).getString(this$2.this$1.this$0.this$0.owner.currentPath, (String)null) != null) {
                        PreferenceManager.getDefaultSharedPreferences(this$2.this$1.this$0.this$0.owner).edit().remove(this$2.this$1.this$0.this$0.owner.currentPath).apply();
                    }

                    // true here means the file existed when it was checked.
                    return Boolean.valueOf(true);
                }

                try {
                    this$2.this$1.this$0.val$dialog.dismiss();
                    return Boolean.valueOf(false);
                } catch (Exception e) {
                    return Boolean.valueOf(false);
                }
            }
        }
    }

    static final class MoveBackRunnable implements Runnable {
        final DeleteTask deleteTask;

        MoveBackRunnable(DeleteTask task) {
            deleteTask = task;
        }

        @Override
        public void run() {
            // Only queued after the last page was removed, so position - 1 is the new last index and
            // is never negative.
            deleteTask.this$2.this$1.this$0.this$0.owner.snapHelper.currentPosition = deleteTask.this$2.this$1.this$0.val$position - 1;
            // Attaching again to the same list makes PageSnapHelper smooth-scroll to the new
            // currentPosition. When scrolling stops, the listener restores the list's alpha and
            // closes the loading dialog.
            deleteTask.this$2.this$1.this$0.this$0.owner.snapHelper.attachToRecyclerView(deleteTask.this$2.this$1.this$0.this$0.owner.recyclerView);
        }
    }

    static final class DeleteCancelClickListener implements View.OnClickListener {
        final DeleteDialogShowListener this$0;

        DeleteCancelClickListener(DeleteDialogShowListener listener) {
            this$0 = listener;
        }

        @Override
        public void onClick(View view) {
            // Cancel leaves the file in place, clears hasDeleted and closes the dialog.
            this$0.this$0.owner.hasDeleted = false;

            try {
                // A dismiss failure is ignored. The file is untouched either way.
                this$0.val$dialog.dismiss();
            } catch (Exception e) {
                ;
            }

        }
    }

    /** The remove-ads and prime buttons. */
    static final class PrimeClickListener
        implements android.view.View.OnClickListener
    {

        final S20ShowImageActivity activity;

        PrimeClickListener(S20ShowImageActivity viewerActivity)
        {
            activity = viewerActivity;
        }

        /**
         * Not debounced. Every click sends show_prime_view, whatever isPrimePackage returns, and
         * lastClickTime is neither read nor updated.
         */
        public final void onClick(View view)
        {
            if(AppPackageUtils.isPrimePackage(activity.getPackageName()))
            {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
            } else
            {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_prime_view"));
            }
        }
    }

    /** The OK button of the details dialogs. */
    static final class DialogDismissListener
        implements android.view.View.OnClickListener
    {

        final Dialog dialog;

        DialogDismissListener(Dialog detailDialog)
        {
            dialog = detailDialog;
        }

        /**
         * Closes the dialog passed in at construction.
         */
        public final void onClick(View view)
        {
            // Only this dialog is closed. The activity and its fields are left untouched.
            dialog.dismiss();
        }
    }

    /** Asks the media scanner to look at one path again. */
    static final class MediaScanner {
        MediaScanner(Context context, String path) {
            // Null MIME types let the scanner infer the type from the file extension, and the null
            // callback means no result comes back. The constructor does all the work, so callers
            // do not keep the new object.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }
}

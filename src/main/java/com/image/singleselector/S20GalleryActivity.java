/*
 * onResume rebuilds both lists each time. The camera list comes from the files on disk, filtered
 * by extension. The favourites come from the database through the shared
 * ImageSelectionLauncher.favoriteImages list, keeping only files that still exist. shownImages
 * points at one of the two lists and the adapter always reads through it, so switching tabs is a
 * pointer change plus a refresh. A pick either starts the editor, or hands the viewer the shown
 * folder's paths and the picked position; broadcasts from other screens close or reload the
 * gallery.
 */
package com.image.singleselector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edit.imageeditlibrary.editimage.S20EditImageActivity;
import com.image.singleselector.db.FavoriteDatabaseHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.entry.ImageHolder;
import com.image.singleselector.util.ImageSelectionLauncher;
import com.ralrilin.common.util.CommonUtils;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The gallery: the pictures and videos of the camera folder, newest first, and the "My Favorites"
 * folder. A picked item opens in S20ShowImageActivity; opened from the home page's edit button, a
 * picked picture opens in the photo editor instead.
 */
public class S20GalleryActivity extends AppCompatActivity {
    /**
     * Both lists are final and refilled in place, so shownImages keeps pointing at a live list
     * across reloads.
     */
    final ArrayList<Image> cameraImages = new ArrayList<>();
    final ArrayList<Image> favoriteImages = new ArrayList<>();
    /** The folder shown: the camera folder or the favourites. */
    ArrayList<Image> shownImages = cameraImages;
    /**
     * Read once in onCreate and kept for this activity's life, so every pick during this visit
     * goes to the editor.
     */
    boolean fromHomepageEdit;
    GalleryAdapter adapter;
    TextView cameraTab;
    TextView favoriteTab;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /** The viewer asks for the folders to be read again when it has changed them. */
    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFolders();
            showFolder(shownImages);
        }
    };

    /** Where the camera saves: DCIM/Camera when the device has one, else DCIM/S20 Camera. */
    public static File getCameraFolder() {
        // CommonUtils.useCameraFolder picks the folder name; the result is only a path, and the
        // folder may not exist yet.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), CommonUtils.useCameraFolder() ? "Camera" : "S20 Camera");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // the edit button of the home page asks for one pick; later visits are plain gallery visits
        fromHomepageEdit = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("from_homepage_edit", false);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_edit", false).apply();
        cameraTab = (TextView) findViewById(R.id.gallery_tab_camera);
        favoriteTab = (TextView) findViewById(R.id.gallery_tab_favorite);
        cameraTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFolder(cameraImages);
            }
        });
        favoriteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFolder(favoriteImages);
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.gallery_list);
        // Three columns; every cell is one item of shownImages.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GalleryAdapter();
        list.setAdapter(adapter);
        // The receivers are registered in onCreate and removed in onDestroy, so they keep
        // listening while the viewer covers the gallery.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, new IntentFilter("reload_image_from_sdcard"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the viewer may have deleted, edited or favourited items
        loadFolders();
        showFolder(shownImages);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        // Resets the flag that pick sets to true, so it is false once the gallery is gone.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", false).apply();
        super.onDestroy();
    }

    void loadFolders() {
        cameraImages.clear();
        // listFiles returns null for a missing or unreadable folder, which leaves the camera list
        // empty.
        File[] files = getCameraFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && isMediaFile(file.getName())) {
                    // The second value is the modification time in whole seconds: 1700000123456 ms
                    // becomes 1700000123.
                    cameraImages.add(new Image(file.getPath(), file.lastModified() / 1000L, file.getName(), 0L));
                }
            }
        }
        // A fresh Image serves as the comparator that sets the list order.
        Collections.sort(cameraImages, new Image());
        try {
            // A failure while reading is swallowed, and whatever the shared list then holds is
            // used.
            FavoriteDatabaseHelper.getInstance(this).readFavorites(ImageSelectionLauncher.favoriteImages);
        } catch (Exception e) {
        }
        favoriteImages.clear();
        for (Image image : ImageSelectionLauncher.favoriteImages) {
            // Favourites with no path or whose file is gone are left out of the shown list, but
            // they stay in the shared one.
            if (image.path != null && new File(image.path).isFile()) {
                favoriteImages.add(image);
            }
        }
        Collections.sort(favoriteImages, new Image());
    }

    static boolean isMediaFile(String name) {
        String lower = name.toLowerCase(Locale.US);
        // The test is case-insensitive, so "IMG.JPG" counts; other files in the folder are not
        // shown.
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".mp4");
    }

    void showFolder(ArrayList<Image> images) {
        shownImages = images;
        // Tabs are chosen by list identity, not by contents, so even two empty lists mark the
        // right tab.
        cameraTab.setSelected(images == cameraImages);
        favoriteTab.setSelected(images == favoriteImages);
        // The whole data set can change, so a full refresh is needed.
        adapter.notifyDataSetChanged();
    }

    /** Opens the picked item in the viewer, or a picked picture in the editor when asked to edit. */
    void pick(int position) {
        Image image = shownImages.get(position);
        // In edit mode only pictures that S20ShowImageActivity accepts as editable open the
        // editor; any other pick does nothing and the gallery stays.
        if (fromHomepageEdit) {
            if (S20ShowImageActivity.isEditableImage(image.path)) {
                File folder = getCameraFolder();
                folder.mkdirs();
                // The edited copy gets a new timestamped name in the camera folder, so the source
                // is kept; the mkdirs above makes sure the folder exists.
                String output = new File(folder, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg").getAbsolutePath();
                S20EditImageActivity.start(this, image.path, output, "single_image_to_edit");
            }
            return;
        }
        // selectedImages holds only the picked item.
        ImageSelectionLauncher.selectedImages.clear();
        ImageSelectionLauncher.selectedImages.add(image);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", true).apply();
        ArrayList<String> paths = new ArrayList<>();
        for (Image shown : shownImages) {
            paths.add(shown.path);
        }
        // The viewer gets every path of the shown folder in display order, so select_position
        // indexes that same list.
        ImageHolder.setPaths(paths);
        Intent intent = new Intent(this, S20ShowImageActivity.class);
        intent.putExtra("select_image_from_where", "select_image_from_gallery");
        intent.putExtra("select_position", position);
        // Either the camera folder's name, "Camera" or "S20 Camera", or "favorite" for the
        // favourites.
        intent.putExtra("select_image_folder_path", shownImages == cameraImages ? getCameraFolder().getName() : "favorite");
        startActivity(intent);
        // Runs after startActivity so the viewer slides in with activity_in; the 0 gives the
        // gallery no exit animation.
        overridePendingTransition(R.anim.activity_in, 0);
    }

    final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            String path = shownImages.get(position).path;
            // A path containing ".mp4" shows the video mark over the thumbnail.
            holder.video.setVisibility(path.contains(".mp4") ? View.VISIBLE : View.GONE);
            // Glide loads a thumbnail from the path, cropped to fill the cell.
            Glide.with(S20GalleryActivity.this).load(path).centerCrop().into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows the item even if the list
                    // changed after binding.
                    pick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return shownImages.size();
        }

        final class ItemHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final View video;

            ItemHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.gallery_item_image);
                video = view.findViewById(R.id.gallery_item_video);
            }
        }
    }
}

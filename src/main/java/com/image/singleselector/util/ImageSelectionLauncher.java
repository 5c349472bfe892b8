/*
 * Copies a selection into the shared static list and then starts the gallery activity, which reads
 * that list; the favourites list is only held here.
 */
package com.image.singleselector.util;

import android.app.Activity;
import android.content.Intent;

import com.image.singleselector.S20GalleryActivity;
import com.image.singleselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the gallery, where a picture or video is selected, and holds the lists that the gallery
 * screens share: the favourites and the selection.
 */
public class ImageSelectionLauncher {
    public static final ArrayList<Image> favoriteImages = new ArrayList<>();
    public static final ArrayList<Image> selectedImages = new ArrayList<>();

    /** Opens the gallery with the given selection. */
    public static void launch(Activity activity, List<Image> selection) {
        // When the shared list itself is passed, the copy is skipped, because clearing it first
        // would empty the source before addAll reads it.
        if (selection != selectedImages) {
            selectedImages.clear();
            // A null selection opens the gallery with nothing selected.
            if (selection != null) {
                selectedImages.addAll(selection);
            }
        }
        activity.startActivity(new Intent(activity, S20GalleryActivity.class));
    }
}

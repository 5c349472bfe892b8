package com.image.singleselector;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.image.singleselector.entry.Image;
import com.image.singleselector.helper.ImageSelectionLauncher;
import com.ralrilin.common.toast.ToastUtils;

import java.io.File;

/**
 * Toggles the shown item in the shared ImageSelectionLauncher.favorites list. If an entry has the
 * same path, it is removed; otherwise a new Image is added.
 */
final class S20ShowImageActivity$4 implements View.OnClickListener {
    final S20ShowImageActivity this$0;

    S20ShowImageActivity$4(S20ShowImageActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        // This uses the same 500 ms debounce, shared through lastClickTime.
        if(System.currentTimeMillis() - this.this$0.lastClickTime > 500) {
            try {
               Object photoItem = new Image();
               int position = this.this$0.pageState.index;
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
                        long date_added = 0;
                        long duration = 0;
                        if(cursor != null) {
                            while(cursor.moveToNext()) {
                                if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                                    date_added = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                    duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                }
                            }

                            cursor.close();
                        }

                        // Both branches add the same fields. The non-empty branch first looks for
                        // an existing entry with the same path.
                        if (ImageSelectionLauncher.favorites.size() > 0) {
                            // size is read once. This holds because the loop returns right after
                            // the only removal.
                            int size = ImageSelectionLauncher.favorites.size();
                            for (int i = 0; i < size; i++) {
                                if (ImageSelectionLauncher.favorites.get(i).path.equals(this.this$0.currentPath)) {
                                    // Removal is by index and the method returns at once. That
                                    // return also skips refreshFavorites and the lastClickTime
                                    // update at the end.
                                    ImageSelectionLauncher.favorites.remove(i);
                                    this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_default);
                                    this.this$0.isFavorite = false;
                                    return;
                                }
                            }
                            ((Image)photoItem).dateAdded = date_added;
                            ((Image)photoItem).duration = duration;
                            ImageSelectionLauncher.favorites.add(((Image)photoItem));
                            this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_select);
                            this.this$0.isFavorite = true;
                            // refreshFavorites runs only when an item is added.
                            this.this$0.refreshFavorites();
                            ToastUtils.makeText(this.this$0, "Added to \"My Favorites\" folder").show();
                        }
                        else {
                            ((Image)photoItem).dateAdded = date_added;
                            ((Image)photoItem).duration = duration;
                            ImageSelectionLauncher.favorites.add(((Image)photoItem));
                            this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_select);
                            this.this$0.isFavorite = true;
                            this.this$0.refreshFavorites();
                            ToastUtils.makeText(this.this$0, "Added to \"My Favorites\" folder").show();
                        }
                    }
                    else {
                        // Images are matched the same way as videos, but only date_added is read.
                        Cursor cursor = this.this$0.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added"}, null, null, null);
                        File file = new File(this.this$0.currentPath);
                        long date_added = 0;
                        if(cursor != null) {
                            while(cursor.moveToNext()) {
                                if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(file.getPath())) {
                                    date_added = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                }
                            }

                            cursor.close();
                        }

                        // Same toggle as the video branch, written as a while loop. Reaching size
                        // means no entry matched, so the image is added.
                        if(ImageSelectionLauncher.favorites.size() > 0) {
                            int size = ImageSelectionLauncher.favorites.size();
                            int i = 0;
                            while(true) {
                                if(i >= size) {
                                    ((Image)photoItem).dateAdded = date_added;
                                    ((Image)photoItem).duration = 0;
                                    ImageSelectionLauncher.favorites.add(((Image)photoItem));
                                    this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_select);
                                    this.this$0.isFavorite = true;
                                    this.this$0.refreshFavorites();
                                    ToastUtils.makeText(this.this$0, "Added to \"My Favorites\" folder").show();
                                    break;
                                }
                                else if(ImageSelectionLauncher.favorites.get(i).path.equals(this.this$0.currentPath)) {
                                    ImageSelectionLauncher.favorites.remove(i);
                                    this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_default);
                                    this.this$0.isFavorite = false;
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
                            ImageSelectionLauncher.favorites.add(((Image)photoItem));
                            this.this$0.favoriteButton.setImageResource(AppResources.DrawableIds.ic_favorite_select);
                            this.this$0.isFavorite = true;
                            this.this$0.refreshFavorites();
                            ToastUtils.makeText(this.this$0, "Added to \"My Favorites\" folder").show();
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

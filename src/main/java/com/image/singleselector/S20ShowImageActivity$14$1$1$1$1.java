package com.image.singleselector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.image.singleselector.helper.ImageSelectionLauncher;

import java.io.File;

/**
 * Deletes the confirmed file off the main thread. It then updates the list, the shared selection
 * and the screen.
 */
final class S20ShowImageActivity$14$1$1$1$1 extends AsyncTask<Void, Void, Boolean> {
    final S20ShowImageActivity$14$1$1$1 this$2;

    S20ShowImageActivity$14$1$1$1$1(S20ShowImageActivity$14$1$1$1 runnable) {
        this$2 = runnable;
    }

    @Override
    protected Boolean doInBackground(Void ... params) {
        return this.deleteMediaFile();
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        super.onPostExecute(deleted);
        if(this$2.this$1.this$0.this$0.owner.progressDialog != null && this$2.this$1.this$0.this$0.owner.progressDialog.isShowing()) {
            this$2.this$1.this$0.this$0.owner.progressDialog.dismiss();
            // Reset so that the later show() after removing the last item reads "Loading...".
            this$2.this$1.this$0.this$0.owner.progressDialog.setMessage("Loading...");
        }

        if(deleted.booleanValue()) {
            // Deleting the only item ends this screen. It broadcasts finish_activity and reopens
            // the selector with the same selectorConfig.
            if(this$2.this$1.this$0.this$0.owner.imagePaths == null || this$2.this$1.this$0.this$0.owner.imagePaths.size() <= 1) {
                LocalBroadcastManager.getInstance(this$2.this$1.this$0.this$0.owner).a(new Intent("finish_activity"));
                this$2.this$1.this$0.this$0.owner.finish();
                ImageSelectionLauncher.launch(this$2.this$1.this$0.this$0.owner, this$2.this$1.this$0.this$0.owner.selectorConfig);
            } else {
                // The removed item was the last page. The list is rebuilt and the position is
                // moved back a page after 100 ms.
                if(this$2.this$1.this$0.val$position == this$2.this$1.this$0.this$0.owner.imagePaths.size() - 1) {
                    this$2.this$1.this$0.this$0.owner.imagePaths.remove(this$2.this$1.this$0.val$position);
                    this$2.this$1.this$0.this$0.owner.imageAdapter.dataList = this$2.this$1.this$0.this$0.owner.imagePaths;
                    this$2.this$1.this$0.this$0.owner.imageAdapter.notifyDataSetChanged();
                    this$2.this$1.this$0.this$0.owner.recyclerView.setAdapter(this$2.this$1.this$0.this$0.owner.imageAdapter);
                    // With more than one item left, the list stays transparent behind the loading
                    // dialog until $12 sees state 0 and restores both.
                    if(this$2.this$1.this$0.this$0.owner.imagePaths.size() > 1) {
                        try {
                            this$2.this$1.this$0.this$0.owner.progressDialog.show();
                        } catch (Exception e) {
                            ;
                        }

                        this$2.this$1.this$0.this$0.owner.recyclerView.setAlpha(0.0F);
                    }

                    // the last item was removed, so move back one page once the list is reset
                    this$2.this$1.this$0.this$0.owner.recyclerView.postDelayed(new S20ShowImageActivity$14$1$1$1$1$1(this), 100L);
                } else {
                    // A middle item was removed, so the following item slides into the same index
                    // and currentPosition is left as is.
                    this$2.this$1.this$0.this$0.owner.imagePaths.remove(this$2.this$1.this$0.val$position);
                    this$2.this$1.this$0.this$0.owner.imageAdapter.dataList = this$2.this$1.this$0.this$0.owner.imagePaths;
                    this$2.this$1.this$0.this$0.owner.imageAdapter.notifyDataSetChanged();
                }
            }

            this$2.this$1.this$0.this$0.owner.hasDeleted = true;
        }

        // Runs whether or not the deletion succeeded. It walks backwards so that removing an entry
        // does not shift the ones still to check.
        if(ImageSelectionLauncher.selectedImages.size() > 0) {
            int count = ImageSelectionLauncher.selectedImages.size();

            for(int index = count - 1; index >= 0; --index) {
                if(ImageSelectionLauncher.selectedImages.get(index).path.equals(this$2.this$1.this$0.this$0.owner.currentPath)) {
                    ImageSelectionLauncher.selectedImages.remove(index);
                }
            }
        }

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
                        if(value.equals(this$2.this$1.this$0.this$0.owner.currentFile.getPath())) {
                            value = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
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
            this$2.this$1.this$0.this$0.owner.currentFile = new File(this$2.this$1.this$0.this$0.owner.currentPath);
            if(this$2.this$1.this$0.this$0.owner.currentFile.exists()) {
                String[] imageProjection = new String[]{"_id", "_data"};
                Cursor imageCursor = this$2.this$1.this$0.this$0.owner.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, (String)null, (String[])null, (String)null);
                if(imageCursor != null) {
                    while(imageCursor.moveToNext()) {
                        String imageValue = imageCursor.getString(imageCursor.getColumnIndexOrThrow("_data"));
                        if(imageValue.equals(this$2.this$1.this$0.this$0.owner.currentFile.getPath())) {
                            imageValue = imageCursor.getString(imageCursor.getColumnIndexOrThrow("_id"));
                            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            this$2.this$1.this$0.this$0.owner.getContentResolver().delete(imageUri, "_id=" + imageValue, (String[])null);
                            break;
                        }
                    }

                    imageCursor.close();
                }

                new S20ShowImageActivity.MediaScanner(this$2.this$1.this$0.this$0.owner.getApplicationContext(), this$2.this$1.this$0.this$0.owner.currentFile.getPath());
                this$2.this$1.this$0.this$0.owner.currentFile.delete();
                if(PreferenceManager.getDefaultSharedPreferences(this$2.this$1.this$0.this$0.owner).getString(this$2.this$1.this$0.this$0.owner.currentPath, (String)null) != null) {
                    PreferenceManager.getDefaultSharedPreferences(this$2.this$1.this$0.this$0.owner).edit().remove(this$2.this$1.this$0.this$0.owner.currentPath).apply();
                }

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

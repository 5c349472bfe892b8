package com.image.singleselector;

import android.view.View;

import com.edit.imageeditlibrary.editimage.S20EditImageActivity;

import java.io.File;
import java.util.Date;

final class S20ShowImageActivity$15 implements View.OnClickListener {
    final S20ShowImageActivity owner;

    S20ShowImageActivity$15(S20ShowImageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
        } else {
            try {
                int position = owner.snapHelper.currentPosition;
                if(position >= 0 && position < owner.imagePaths.size()) {
                    owner.currentPath = (String)owner.imagePaths.get(position);
                    if(!S20ShowImageActivity.isEditableImage(owner.currentPath)) {
                        // This return skips the lastClickTime update, so a rejected file does not
                        // start a 500 ms window.
                        return;
                    }

                    String directoryPath = owner.getEditOutputDirectory();
                    File file = new File(directoryPath);
                    if(!file.exists()) {
                        file.mkdirs();
                    }

                    // The name is "IMG_" plus the date formatted by fileNameDateFormat plus
                    // ".jpg", placed in the edit output directory.
                    file = new File(file, "IMG_" + owner.fileNameDateFormat.format(new Date()) + ".jpg");

                    owner.editedImagePath = file.getAbsolutePath();
                    S20EditImageActivity.start(owner, owner.currentPath, owner.editedImagePath, "single_image_to_edit");
                }
            } catch (Exception e) {
                // Any failure here is dropped, and lastClickTime is still updated below.
                ;
            }

            owner.lastClickTime = System.currentTimeMillis();
        }
    }
}

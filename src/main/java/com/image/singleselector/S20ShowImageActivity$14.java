package com.image.singleselector;

import android.app.AlertDialog;
import android.view.View;

import com.ralrilin.common.toast.CustomToast;

/**
 * Delete button handler. Asks for confirmation before removing the file at the current page.
 */
final class S20ShowImageActivity$14 implements View.OnClickListener {
    final S20ShowImageActivity owner;

    S20ShowImageActivity$14(S20ShowImageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if(System.currentTimeMillis() - owner.lastClickTime <= 500L) {
        } else {
            final int position = owner.snapHelper.currentPosition;
            if(position >= 0 && position < owner.imagePaths.size()) {
                owner.currentPath = (String)owner.imagePaths.get(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(owner);

                if (owner.currentPath.contains(".mp4")) {
                    builder.setMessage(R.string.delete_video);
                } else {
                    builder.setMessage(R.string.delete_photo);
                }

                // Null listeners here. The real handlers are attached to the buttons in $14$1 once
                // the dialog is shown.
                builder.setPositiveButton(R.string.delete, null)
                        .setNegativeButton(R.string.cancel, null);

                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new S20ShowImageActivity$14$1(this, dialog, position));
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
                    CustomToast.makeText(owner, owner.getResources().getString(R.string.error)).show();
                } catch (Exception e) {
                    ;
                }
            }

            // Set even when only the error toast was shown.
            owner.lastClickTime = System.currentTimeMillis();
        }
    }
}

package com.image.singleselector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class S20ShowImageActivity$14$1 implements DialogInterface.OnShowListener {
    final S20ShowImageActivity$14 this$0;
    final int val$position;
    final AlertDialog val$dialog;

    /**
     * The position is fixed when the dialog is built, so the deletion targets the page shown at
     * that moment.
     */
    S20ShowImageActivity$14$1(S20ShowImageActivity$14 listener, AlertDialog dialog, int position) {
        this$0 = listener;
        val$dialog = dialog;
        val$position = position;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Listeners are replaced here because getButton() returns null until the dialog is shown.
        // Set this way, a tap no longer closes the dialog by itself.
        Button positiveButton = this.val$dialog.getButton(-1);
        positiveButton.setTextColor(-1207793);
        positiveButton.setOnClickListener(new S20ShowImageActivity$14$1$1(this));
        Button negativeButton = this.val$dialog.getButton(-2);
        negativeButton.setTextColor(-1207793);
        negativeButton.setOnClickListener(new S20ShowImageActivity$14$1$2(this));
    }
}

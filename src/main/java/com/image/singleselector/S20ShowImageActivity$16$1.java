package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class S20ShowImageActivity$16$1 implements View.OnClickListener {
    final S20ShowImageActivity$16 this$1;
    final Dialog val$dialog;

    S20ShowImageActivity$16$1(S20ShowImageActivity$16 listener, Dialog dialog) {
        this$1 = listener;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes only the dialog this listener was given at construction.
        val$dialog.dismiss();
    }
}

package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class S20ShowImageActivity$16$2$1 implements View.OnClickListener {
    final S20ShowImageActivity$16$2 this$2;
    final Dialog val$dialog;

    S20ShowImageActivity$16$2$1(S20ShowImageActivity$16$2 listener, Dialog dialog) {
        this$2 = listener;
        val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the dialog handed in at construction and changes nothing else.
        val$dialog.dismiss();
    }
}

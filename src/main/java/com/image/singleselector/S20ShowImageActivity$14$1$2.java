package com.image.singleselector;

import android.view.View;

final class S20ShowImageActivity$14$1$2 implements View.OnClickListener {
    final S20ShowImageActivity$14$1 this$0;

    S20ShowImageActivity$14$1$2(S20ShowImageActivity$14$1 listener) {
        this$0 = listener;
    }

    @Override
    public void onClick(View view) {
        // Cancel leaves the file in place, clears hasDeleted and closes the dialog.
        this$0.this$0.owner.hasDeleted = false;

        try {
            this$0.val$dialog.dismiss();
        } catch (Exception e) {
            ;
        }

    }
}

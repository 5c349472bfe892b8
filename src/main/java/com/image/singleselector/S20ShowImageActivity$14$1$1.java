package com.image.singleselector;

import android.view.View;

final class S20ShowImageActivity$14$1$1 implements View.OnClickListener {
    final S20ShowImageActivity$14$1 this$0;

    S20ShowImageActivity$14$1$1(S20ShowImageActivity$14$1 listener) {
        this$0 = listener;
    }

    @Override
    public void onClick(View view) {
        if(this$0.this$0.owner.imagePaths != null && this$0.this$0.owner.imagePaths.size() > 3) {
        }

        // Posted with no delay, so the delete starts only after this click has been handled.
        this$0.val$dialog.getWindow().getDecorView().postDelayed(new S20ShowImageActivity$14$1$1$1(this), 0L);
    }
}

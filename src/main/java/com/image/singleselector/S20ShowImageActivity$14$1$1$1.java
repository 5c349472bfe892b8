package com.image.singleselector;

final class S20ShowImageActivity$14$1$1$1 implements Runnable {
    final S20ShowImageActivity$14$1$1 this$1;

    S20ShowImageActivity$14$1$1$1(S20ShowImageActivity$14$1$1 listener) {
        this$1 = listener;
    }

    @Override
    public void run() {
        try {
            // Closes the confirmation first, then starts the delete task. Errors from either step
            // are dropped.
            this$1.this$0.val$dialog.dismiss();
        } catch (Exception e) {
            ;
        }

        try {
            (new S20ShowImageActivity$14$1$1$1$1(this)).execute(new Void[0]);
        } catch (Exception e) {
            ;
        }

    }
}

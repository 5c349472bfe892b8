package com.camera.function.main.ui;

import android.view.View;

/**
 * The dialog's button click only dismisses the dialog.
 */
final class S20CameraMainActivity$111$1$1$1 implements View.OnClickListener {
    final S20CameraMainActivity$111$1$1 parent;

    S20CameraMainActivity$111$1$1$1(S20CameraMainActivity$111$1$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.val$dialog.dismiss();
    }
}

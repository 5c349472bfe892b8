/*
 * Holds the activity and the dialog to close; the permission request is made before the dialog is
 * dismissed.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框按钮的点击监听器。
 * 点击后调用 requestCameraPermissions() 并关闭对话框。
 */
final class PermissionDialogClickListener implements View.OnClickListener {
    final S20CameraMainActivity owner;
    final Dialog dialog;

    PermissionDialogClickListener(S20CameraMainActivity activity, Dialog dialog) {
        this.owner = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.owner.requestCameraPermissions();
        this.dialog.dismiss();
    }
}

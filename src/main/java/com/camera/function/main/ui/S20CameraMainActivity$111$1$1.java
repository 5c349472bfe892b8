package com.camera.function.main.ui;

import android.content.DialogInterface;
import android.support.v7.app.a;
import android.widget.Button;

/**
 * Runs once the dialog is shown. It recolours the button returned by a(-1) and replaces that
 * button's click listener.
 */
final class S20CameraMainActivity$111$1$1 implements DialogInterface.OnShowListener {
    final S20CameraMainActivity$111$1 parent;
    final a val$dialog;

    S20CameraMainActivity$111$1$1(S20CameraMainActivity$111$1 parent, a dialog) {
        this.parent = parent;
        this.val$dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Button button = this.val$dialog.a(-1);
        button.setTextColor(-542411);
        button.setOnClickListener(new S20CameraMainActivity$111$1$1$1(this));
    }
}

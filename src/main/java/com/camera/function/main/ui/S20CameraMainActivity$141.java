package com.camera.function.main.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

final class S20CameraMainActivity$141 implements DialogInterface.OnShowListener
{
    final S20CameraMainActivity mainActivity;
    final AlertDialog val$dialog;
    
    S20CameraMainActivity$141(final S20CameraMainActivity mainActivity, final AlertDialog val$dialog) {
        this.mainActivity = mainActivity;
        this.val$dialog = val$dialog;
    }
    
    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // Buttons exist only once the dialog shows, hence onShow. Button -1 is the positive one,
        // and this listener replaces its own handler, so a click only dismisses.
        final Button button = this.val$dialog.getButton(-1);
        button.setTextColor(-542411);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                S20CameraMainActivity$141.this.val$dialog.dismiss();
            }
        });
    }
}

package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class S20ShowImageActivity$16$3
    implements android.view.View.OnClickListener
{

    final Dialog dialog;
    final S20ShowImageActivity$16 listener;

    S20ShowImageActivity$16$3(S20ShowImageActivity$16 s20showimageactivity$16, Dialog dialog1)
    {
        listener = s20showimageactivity$16;
        dialog = dialog1;
    }

    /**
     * Closes the dialog passed in at construction. The image details dialog built without the
     * background task uses this for its OK button.
     */
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}

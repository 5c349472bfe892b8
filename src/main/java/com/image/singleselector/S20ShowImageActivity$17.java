package com.image.singleselector;

import android.view.View;

final class S20ShowImageActivity$17
    implements android.view.View.OnClickListener
{

    final S20ShowImageActivity activity;

    S20ShowImageActivity$17(S20ShowImageActivity s20showimageactivity)
    {
        activity = s20showimageactivity;
    }

    /**
     * lastClickTime is shared with the activity's other buttons. A click on any of them blocks
     * this one for 500 ms.
     */
    public final void onClick(View view)
    {
        if(System.currentTimeMillis() - activity.lastClickTime > 500L)
        {
            activity.handleActionClick();
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}

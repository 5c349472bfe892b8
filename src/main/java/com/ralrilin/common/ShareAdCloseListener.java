package com.ralrilin.common;

import android.view.View;

final class ShareAdCloseListener
    implements View.OnClickListener
{

    final ShareAdTask parent;

    ShareAdCloseListener(ShareAdTask task)
    {
        this.parent = task;
    }

    @Override
	public final void onClick(View view)
    {
        S20ShareActivity s20shareactivity = this.parent.outer;
        // 8 is View.GONE, so a close tap removes the ad frame from layout.
        this.parent.outer.frameAdLayout.setVisibility(8);
    }
}

/*
 * Click listener that hides the share screen's ad frame, reaching the activity through the task it
 * was built with.
 */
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
        this.parent.activity.frameAdLayout.setVisibility(View.GONE);
    }
}

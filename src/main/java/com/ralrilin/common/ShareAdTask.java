/*
 * Runnable holding the share activity, which both ad listeners reach through its field.
 */
package com.ralrilin.common;

final class ShareAdTask
    implements Runnable
{

    final S20ShareActivity activity;

    ShareAdTask(S20ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public final void run()
    {
    }
}

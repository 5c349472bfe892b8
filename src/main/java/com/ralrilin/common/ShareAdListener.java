/*
 * Ad listener bound to one share task; it passes every ad event to the base listener unchanged.
 */
package com.ralrilin.common;

import com.mix.ad.Ad;
import com.mix.ad.AdListener;

final class ShareAdListener extends AdListener
{

    final ShareAdTask parent;

    ShareAdListener(ShareAdTask task)
    {
        super();
        this.parent = task;
    }

    @Override
    public final void onAdEvent(Ad ad)
    {
        super.onAdEvent(ad);
    }
}

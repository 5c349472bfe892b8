/*
 * Adds a StartApp banner to a container supplied by the caller, spanning its full width with the
 * banner's own height.
 */
package com.ss.galaxy.s10.camera.s10camera.mainfactory;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.startapp.sdk.ads.banner.Banner;

public class StartAppHelper {
    public static void showBanner(Activity activity, ViewGroup view_Banner) {
        Banner startAppBanner = new Banner(activity);

        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // These centre and bottom rules take effect only when view_Banner is a RelativeLayout.
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        view_Banner.addView(startAppBanner, bannerParameters);
    }
}

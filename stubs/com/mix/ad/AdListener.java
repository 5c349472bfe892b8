// Stand-in for the com.mix.ad SDK's AdListener (an ad SDK that no registry serves): an ad event reaches
// onAdEvent; this stand-in does nothing with it, and no ad is ever shown.
package com.mix.ad;

public class AdListener {
    public void onAdEvent(Ad ad) {
    }
}

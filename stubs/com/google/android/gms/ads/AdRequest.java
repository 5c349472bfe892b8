// Stand-in for AdMob's AdRequest.
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad is there to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

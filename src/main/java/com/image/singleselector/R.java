package com.image.singleselector;

/**
 * The resource ids the gallery's screens read as this package's R: each is the app's own resource
 * of the same name.
 */
final class R {

    static final class string {
        public static final int image_share = com.ss.galaxy.s10.camera.s10camera.R.string.image_share;
    }
}

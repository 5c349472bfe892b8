/*
 * Stand-in for the renderer-builder helper of the repackaged ExoPlayer 1.x player
 * (com.gogle.android.exoplayer, not served by any registry), under the names its callers use: the
 * content type of a media URI, and the builder that the player c.b is made from (context, type, URI).
 */
package com.gogle.android.exoplayer.c;

import android.content.Context;
import android.net.Uri;

public class e {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    final Context context;
    final int contentType;
    final Uri uri;

    private e(Context context, int contentType, Uri uri) {
        this.context = context;
        this.contentType = contentType;
        this.uri = uri;
    }

    /** The content type, from the URI's last path segment. */
    public static int a(Uri uri) {
        String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment().toLowerCase();
        if (name.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (name.endsWith(".ism") || name.endsWith(".isml")) {
            return TYPE_SS;
        } else if (name.endsWith(".m3u8")) {
            return TYPE_HLS;
        }
        return TYPE_OTHER;
    }

    /** The builder for a player of this media. */
    public static e a(Context context, int contentType, Uri uri) {
        return new e(context.getApplicationContext(), contentType, uri);
    }
}

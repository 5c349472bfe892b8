/*
 * Stand-in for the renderer builder of the video player bundled with ExoPlayer 1.x
 * (com.google.android.exoplayer, not served by any registry), named by its use: inferContentType()
 * is the content type of a media URI, create() the builder that a VideoPlayer is made from
 * (context, type, URI).
 */
package com.google.android.exoplayer.player;

import android.content.Context;
import android.net.Uri;

public class RendererBuilder {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    final Context context;
    final int contentType;
    final Uri uri;

    private RendererBuilder(Context context, int contentType, Uri uri) {
        this.context = context;
        this.contentType = contentType;
        this.uri = uri;
    }

    /** The content type, from the URI's last path segment. */
    public static int inferContentType(Uri uri) {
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
    public static RendererBuilder create(Context context, int contentType, Uri uri) {
        return new RendererBuilder(context.getApplicationContext(), contentType, uri);
    }
}

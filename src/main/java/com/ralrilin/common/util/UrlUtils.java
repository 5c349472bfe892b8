/*
 * Pure string slicing, with no URL parsing.
 */
package com.ralrilin.common.util;

/**
 * Names taken from URLs.
 */
public class UrlUtils {

    /** The last path segment of url (its file name), or null for no url. */
    public static String getName(String url) {
        if (url == null) {
            return null;
        }
        // The query is cut first so that a slash inside it is ignored. For example,
        // "a/b/c.png?size=2" gives "c.png", a name with no slash comes back whole, and a trailing
        // slash gives an empty string.
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

/*
 * A static slot that copies the list on both set and get, so neither the setter nor any reader can
 * change the held paths through its own list.
 */
package com.image.singleselector.entry;

import java.util.ArrayList;

/**
 * Hands the paths of the folder being viewed to S20ShowImageActivity.
 */
public class ImageHolder {
    private static ArrayList<String> paths = new ArrayList<>();

    public static void setPaths(ArrayList<String> folderPaths) {
        paths = new ArrayList<>(folderPaths);
    }

    public static ArrayList<String> getPaths() {
        return new ArrayList<>(paths);
    }
}

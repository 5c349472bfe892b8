/*
 * Static holders: the counts start at 0 and the list references are final, so readers always see
 * the same list objects, though their contents can change.
 */
package com.camera.function.main.util;

import java.util.ArrayList;

/**
 * The online sticker tabs (second to sixth): each tab's download addresses and thumbnail addresses,
 * the second tab's previews and pack names, and how many packs each tab has. They come from the
 * app's config like AppConfig's lists; none are part of this build, so they stay empty.
 */
public final class StickerLists {
    /**
     * The counts are kept apart from the lists, so nothing here ties a tab's count to its list
     * sizes.
     */
    public static int secondTabCount, thirdTabCount, fourthTabCount, fifthTabCount, sixthTabCount;

    /**
     * Each tab has separate lists for its addresses and its thumbnail addresses; only the second
     * tab also has previews and names.
     */
    public static final ArrayList<String> secondTabUrls = new ArrayList<>();
    public static final ArrayList<String> secondTabThumbUrls = new ArrayList<>();
    public static final ArrayList<String> secondTabPreviewUrls = new ArrayList<>();
    public static final ArrayList<String> secondTabNames = new ArrayList<>();
    public static final ArrayList<String> thirdTabUrls = new ArrayList<>();
    public static final ArrayList<String> thirdTabThumbUrls = new ArrayList<>();
    public static final ArrayList<String> fourthTabUrls = new ArrayList<>();
    public static final ArrayList<String> fourthTabThumbUrls = new ArrayList<>();
    public static final ArrayList<String> fifthTabUrls = new ArrayList<>();
    public static final ArrayList<String> fifthTabThumbUrls = new ArrayList<>();
    public static final ArrayList<String> sixthTabUrls = new ArrayList<>();
    public static final ArrayList<String> sixthTabThumbUrls = new ArrayList<>();
}

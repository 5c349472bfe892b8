/*
 * Sizes the lists of the online effect groups and the counters that go with them. Each load method
 * fills its group's lists through fill and sets two counters to the same size: sixteen scenes with
 * their two address lists, and eight entries each for new effects, glasses, summer stickers and
 * frames. init picks both source flags from the region, and preloadAssets creates the folders that
 * downloads are stored in. All state is static, so every caller sees the result of the last load.
 */
package com.camera.function.main.util;

import android.content.Context;

import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.resource.ResourcePaths;

import java.io.File;
import java.util.ArrayList;

/**
 * The online effect groups (new, summer, glasses, scenes, frames): how many there are, and for each
 * the hidden download address and thumbnail address. The addresses are hidden in the app's config
 * and none are part of this build, so every entry is empty: a download of it ends in the error path.
 */
public final class AppConfig {
    /** Online thumbnails and downloads come from the second mirror (chosen in China). */
    public static boolean useAlternateUrl;
    /**
     * Set in init to the same value as useAlternateUrl.
     */
    public static boolean useSecondarySource;
    /** Set after a failed scene download: a slow one then tells the user that the server is busy. */
    public static boolean showBusyMessage;

    /**
     * The number of entries in the scene group; GROUP is the size of each other group.
     */
    static final int SCENES = 16;
    static final int GROUP = 8;

    /** The numbers of download states kept per group. */
    public static int sceneCount;
    public static int effectCount;
    public static int filterCount;
    public static int frameCount;
    public static int summerCount;

    /**
     * Each counter matches the size of its group's lists after a load; loadEffectConfig, for
     * example, sets scenesEffectCount and sceneCount to 16.
     */
    public static int newEffectCount;
    public static int summerEffectCount;
    public static int glassesEffectCount;
    public static int scenesEffectCount;
    public static int frameEffectCount;

    /**
     * The lists of one group are parallel: index i in each refers to the same entry.
     */
    public static final ArrayList<String> newEffectNames = new ArrayList<>();
    public static final ArrayList<String> newEffectIcons = new ArrayList<>();
    public static final ArrayList<String> newEffectPreviews = new ArrayList<>();
    /** The folder names of the new effects' packs, which are also their download-state keys. */
    public static final ArrayList<String> newEffectFiles = new ArrayList<>();
    public static final ArrayList<String> summerEffectNames = new ArrayList<>();
    public static final ArrayList<String> summerEffectIcons = new ArrayList<>();
    public static final ArrayList<String> glassesEffectNames = new ArrayList<>();
    public static final ArrayList<String> glassesEffectIcons = new ArrayList<>();
    public static final ArrayList<String> scenesEffectNames = new ArrayList<>();
    public static final ArrayList<String> scenesEffectIcons = new ArrayList<>();
    public static final ArrayList<String> frameEffectNames = new ArrayList<>();
    public static final ArrayList<String> frameEffectIcons = new ArrayList<>();
    /** The scene download addresses on the first and on the second mirror. */
    public static final ArrayList<String> primaryEffectNames = new ArrayList<>();
    public static final ArrayList<String> secondaryEffectNames = new ArrayList<>();

    public static void init(Context context) {
        // Both flags follow one region value, so init leaves them equal.
        useSecondarySource = LocaleInfo.isChina;
        useAlternateUrl = LocaleInfo.isChina;
    }

    /** Makes the folders the effect packs and sticker packs go to. */
    public static void preloadAssets(Context context) {
        // mkdirs also makes missing parent folders and leaves a folder that already exists as it
        // is.
        new File(EffectPaths.sdCardAssetPath()).mkdirs();
        new File(EffectPaths.sdCardDownloadPath()).mkdirs();
        new File(ResourcePaths.stickerRootPath()).mkdirs();
    }

    public static void loadFilterConfig(Context context) {
        newEffectCount = filterCount = GROUP;
        fill(GROUP, newEffectNames, newEffectIcons, newEffectPreviews);
        newEffectFiles.clear();
        for (int i = 1; i <= GROUP; i++) {
            // Numbered from 1, so index i of the other new-effect lists pairs with "new_" + (i +
            // 1). Clearing first lets a repeated load rebuild the list rather than grow it.
            newEffectFiles.add("new_" + i);
        }
    }

    public static void loadEffectConfig(Context context) {
        scenesEffectCount = sceneCount = SCENES;
        // Scene names, icons and both mirror address lists are sized together, so index i matches
        // across all four.
        fill(SCENES, scenesEffectNames, scenesEffectIcons, primaryEffectNames, secondaryEffectNames);
        glassesEffectCount = effectCount = GROUP;
        fill(GROUP, glassesEffectNames, glassesEffectIcons);
    }

    public static void loadStickerConfig(Context context) {
        summerEffectCount = summerCount = GROUP;
        fill(GROUP, summerEffectNames, summerEffectIcons);
    }

    public static void loadFrameConfig(Context context) {
        frameEffectCount = frameCount = GROUP;
        fill(GROUP, frameEffectNames, frameEffectIcons);
    }

    @SafeVarargs
    private static void fill(int count, ArrayList<String>... lists) {
        for (ArrayList<String> list : lists) {
            // Cleared before refilling, so each list ends with exactly count entries however often
            // a load runs.
            list.clear();
            for (int i = 0; i < count; i++) {
                list.add("");
            }
        }
    }
}

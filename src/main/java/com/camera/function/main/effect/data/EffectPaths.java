/*
 * Builds every effect folder path from the application context on each call. The base is the app's
 * external files folder plus effect, with asset and download folders beneath it. The download path
 * comes back under four names, so scenes, downloads and custom stickers all share one folder.
 */
package com.camera.function.main.effect.data;

import android.content.Context;

import com.camera.function.main.ui.S20CameraApplication;

import java.io.File;

/**
 * Where effect packs live. Each pack is a folder with "params.txt" (and "glsl" for shader kinds):
 * the bundled ones are copied from the assets to sdCardAssetPath(), the downloaded ones (scenes,
 * frames, glasses...) are unzipped into sdCardDownloadPath(), one folder per pack.
 */
public final class EffectPaths {
    /** Folders of earlier layouts, removed once on the first start. */
    public static final String legacyEffectDir = legacyDir("effect");
    public static final String legacyScenesDir = legacyDir("scenes");
    public static final String legacyStickerDir = legacyDir("sticker");

    /**
     * Runs while the class loads, once for each of the three legacy fields, so the application
     * context must be set before this class is first used.
     */
    private static String legacyDir(String name) {
        return new File(S20CameraApplication.getContext().getFilesDir(), name).getPath();
    }

    public static String getBaseDir() {
        Context context = S20CameraApplication.getContext();
        return new File(context.getExternalFilesDir(null), "effect").getPath();
    }

    public static String sdCardAssetPath() {
        return getBaseDir() + File.separator + "asset";
    }

    public static String sdCardDownloadPath() {
        return getBaseDir() + File.separator + "download";
    }

    public static String getDownloadDir() {
        return sdCardDownloadPath();
    }

    public static String getDownloadDirPath() {
        return sdCardDownloadPath();
    }

    public static String getScenesDirPath() {
        return sdCardDownloadPath();
    }
}

/*
 * Derives the sticker folders from EffectPaths: stickers sit in base/sticker, while custom
 * stickers share the download folder with the downloaded packs.
 */
package com.camera.function.main.effect.resource;

import com.camera.function.main.effect.data.EffectPaths;

import java.io.File;

/** Where the downloaded sticker packs live: one folder each ("emojis", "other"); the user's own ones in the download folder. */
public final class ResourcePaths {

    public static String stickerRootPath() {
        return EffectPaths.getBaseDir() + File.separator + "sticker";
    }

    public static String customStickerPath() {
        return EffectPaths.getDownloadDir();
    }
}

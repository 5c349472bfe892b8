/*
 * Moves effect packs from the app's assets and from zip downloads into the effect folders, and
 * reads a pack's kind. Bundled packs are copied file by file with StreamUtil. Downloads are
 * unzipped through ZipUtil into a folder named after the zip. Failures show up as a return value
 * or are swallowed, never thrown, and readType is what EffectDetail calls.
 */
package com.camera.function.main.effect.storage;

import android.content.Context;
import android.content.res.AssetManager;

import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.util.io.StreamUtil;
import com.camera.function.main.util.ZipUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/** Puts effect packs on disk and takes them off again. */
public final class EffectStore {
    /** The folder in the assets that holds the bundled packs (and their thumbnails in "thumbs"). */
    static final String ASSET_DIR = "effects";

    /**
     * Unpacks a downloaded pack, e.g. ".../scenes_3.zip", into the download folder as "scenes_3".
     * A zip whose entries already sit in a "scenes_3/" folder gives the same result.
     */
    public static boolean unzip(String zipPath) {
        File zipFile = new File(zipPath);
        // Strips only a final .zip, so scenes_3.zip gives scenes_3 while scenes_3.zip.tmp stays
        // unchanged.
        String name = zipFile.getName().replaceFirst("\\.zip$", "");
        File dest = new File(EffectPaths.getDownloadDirPath(), name);
        try (InputStream in = new FileInputStream(zipFile)) {
            ZipUtil.unzip(in, dest, name + "/");
            return true;
        } catch (IOException e) {
            // Removes the partly filled folder, so readType never finds half a pack.
            deleteDirectory(dest.getPath());
            return false;
        }
    }

    /** Deletes a file or a folder with everything in it; a missing path is left alone. */
    public static boolean deleteDirectory(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children go first, so each folder is empty by the time it is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getPath());
            }
        }
        // The result covers only the top path. It is also false when a child could not be deleted,
        // because a folder that is not empty won't delete.
        return file.delete();
    }

    /** Copies the bundled packs (every folder in the assets' "effects" but "thumbs") to sdCardAssetPath(). */
    public static void refreshLocalEffects(Context context) {
        AssetManager assets = context.getAssets();
        // One IOException anywhere stops the whole copy, but packs finished before it stay on
        // disk.
        try {
            // list() gives the pack folders, or on some hosts the files inside them ("mono/glsl").
            Set<String> packs = new LinkedHashSet<>();
            for (String entry : assets.list(ASSET_DIR)) {
                packs.add(entry.split("/")[0]);
            }
            // thumbs holds thumbnails, not a pack, so it is never copied.
            packs.remove("thumbs");
            for (String pack : packs) {
                File dest = new File(EffectPaths.sdCardAssetPath(), pack);
                dest.mkdirs();
                for (String file : assets.list(ASSET_DIR + "/" + pack)) {
                    try (InputStream in = assets.open(ASSET_DIR + "/" + pack + "/" + file);
                         OutputStream out = new FileOutputStream(new File(dest, file))) {
                        StreamUtil.copy(in, out);
                    }
                }
            }
        } catch (IOException e) {
            // The packs not copied are missing on disk; their effects then show the plain picture.
        }
    }

    /**
     * The kind of the pack in dir, from the "type" of its params.txt (0 shader, 1 sticker, 2 blend,
     * 3 group, 4 frame, 5 preset blend, 6 simple blend); -1 (no filter) when it can't be read.
     */
    public static int readType(String dir) {
        try {
            String params = StreamUtil.readString(new FileInputStream(new File(dir, "params.txt")));
            // optInt falls back to -1 when there is no type key; readString has already closed the
            // file.
            return new JSONObject(params).optInt("type", -1);
        } catch (IOException | JSONException e) {
            return -1;
        }
    }
}

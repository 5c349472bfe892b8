/*
 * unzipAsset opens an asset and hands it to unzip, which streams each entry into a file under the
 * destination and keeps every written path inside it. unzipAsset turns failures into false, while
 * unzip passes them to its caller.
 */
package com.camera.function.main.util;

import android.content.Context;

import com.camera.function.main.effect.util.io.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {

    /**
     * Unpacks a zip shipped in the assets into destDir, e.g. "filter/thumbs/thumbs.zip" into the
     * files dir; false when it can't be read.
     */
    public static boolean unzipAsset(Context context, String assetName, String destDir) {
        try (InputStream in = context.getAssets().open(assetName)) {
            unzip(in, new File(destDir), null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes every entry of the zip under destDir, dropping a leading folder named prefix when an
     * entry has it. Entries that would land outside destDir are skipped.
     */
    public static void unzip(InputStream in, File destDir, String prefix) throws IOException {
        // The trailing separator keeps a sibling folder such as dest2 from passing a check made
        // against dest.
        String root = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            String name = entry.getName();
            // With prefix "thumbs/", the entry "thumbs/a.png" becomes "a.png", and the folder
            // entry "thumbs/" becomes empty and is skipped below.
            if (prefix != null && name.startsWith(prefix)) {
                name = name.substring(prefix.length());
            }
            File file = new File(destDir, name);
            // Canonical paths resolve "..", so an entry "../x" lands beside destDir, fails the
            // prefix test and is skipped.
            if (name.isEmpty() || !file.getCanonicalPath().startsWith(root)) {
                continue;
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                StreamUtil.copy(zip, out);
            }
        }
    }
}

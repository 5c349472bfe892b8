/*
 * Robolectric tests for unpacking downloaded effect zips, reading a pack's type from its
 * params.txt, deleting packs, and copying bundled effects to disk. Each zip is built in the cache
 * folder from name and content pairs. unzip then places it in the download folder, whether or not
 * the entries already sit under the pack's folder.
 */
package com.camera.function.main.effect.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.effect.util.io.StreamUtil;
import com.camera.function.main.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EffectStoreTest {

    /**
     * Entries alternate between name and content, so an odd count runs past the end of the array.
     * The zip's file name becomes the pack's folder name on unzip.
     */
    private static File zip(String name, String... entries) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /** A downloaded pack lands in the download folder under its zip's name, with its kind. */
    @Test
    public void unzipPutsThePackUnderItsNameAndItsKindIsRead() throws IOException {
        // Flat entries go into a folder named after the zip, scenes_3. The entry that climbs out
        // with ".." must not end up beside that folder in the download folder.
        File flat = zip("scenes_3.zip", "params.txt", "{\"type\": 2}", "glsl", "void main() {}", "../escape.txt", "x");
        assertTrue(EffectStore.unzip(flat.getPath()));
        File pack = new File(EffectPaths.getScenesDirPath(), "scenes_3");
        assertEquals("void main() {}", StreamUtil.readString(new FileInputStream(new File(pack, "glsl"))));
        assertFalse(new File(EffectPaths.getDownloadDirPath(), "escape.txt").exists());
        // Building the detail reads the type, 2, from the unpacked params.txt.
        EffectModels.EffectDetail detail = new EffectModels.EffectDetail("scenes_3", pack.getPath(), "scenes_3", "effect");
        assertEquals(2, detail.type);
        // The pack's path must equal the download path joined with the detail's folder name.
        assertEquals(pack.getPath(), EffectPaths.sdCardDownloadPath() + "/" + detail.folderName);

        // Entries already under frame_1/ are not nested a second time: the pack ends up at
        // download/frame_1 with type 4.
        File nested = zip("frame_1.zip", "frame_1/params.txt", "{\"type\": 4}");
        assertTrue(EffectStore.unzip(nested.getPath()));
        assertEquals(4, EffectStore.readType(new File(EffectPaths.getDownloadDir(), "frame_1").getPath()));

        // deleteDirectory returns true once the folder is gone.
        assertTrue(EffectStore.deleteDirectory(pack.getPath()));
        assertFalse(pack.exists());
        // readType returns -1 when there is no params.txt.
        assertEquals("a pack without params has no filter", -1, EffectStore.readType(pack.getPath()));
        // A zip that does not exist makes unzip return false rather than throw.
        assertFalse(EffectStore.unzip(new File(pack, "missing.zip").getPath()));
    }

    /** Each bundled effect has its thumbnail in the assets and, once copied, its pack on disk. */
    @Test
    public void bundledEffectsHaveThumbnailsAndPacksOnDisk() {
        Application app = RuntimeEnvironment.getApplication();
        // Bundled effects and presets are loaded first. refreshLocalEffects then copies their
        // packs to the asset folder on disk.
        EffectModels.loadAssets();
        EffectModels.loadPacks();
        EffectStore.refreshLocalEffects(app);
        assertFalse(EffectModels.localEffects.isEmpty());
        for (EffectModels.EffectInfo info : EffectModels.localEffects) {
            // Thumbnails are looked up by effect name in the assets.
            assertNotNull(info.name, BitmapUtil.loadBitmap(app, "effects/thumbs/" + info.name + ".png"));
            File pack = new File(EffectPaths.sdCardAssetPath(), info.folderName);
            // The type in the list must match the one in the copied pack's params.
            assertEquals(info.name, info.type, EffectStore.readType(pack.getPath()));
            assertTrue(info.name, new File(pack, "glsl").isFile());
        }
        // There are 36 presets. With index 0 at eyes0face0 and index 15 at eyes2face3, this
        // matches 2 × 6 + 3 = 15 if each eyes value takes six face values in turn.
        assertEquals(36, EffectModels.effectList.size());
        assertEquals("eyes0face0", EffectModels.effectList.get(0).name);
        assertEquals("eyes2face3", EffectModels.effectList.get(15).name);
        EffectModels.PresetEffect reshape = EffectModels.effectList.get(15);
        // The preset's listed type must match the type in its copied pack.
        assertEquals(reshape.type, EffectStore.readType(new File(EffectPaths.sdCardAssetPath(), reshape.folderName).getPath()));
    }
}

package com.camera.function.main.ui;

import android.database.Cursor;
import android.os.Process;
import android.preference.PreferenceManager;

import com.camera.function.main.db.FilterDatabase;
import com.camera.function.main.effect.storage.EffectPaths;
import com.camera.function.main.effect.storage.EffectStore;
import com.camera.function.main.probe.CameraModeProbe;
import com.camera.function.main.util.AppConfig;
import com.camera.function.main.util.ZipUtil;
import com.image.singleselector.db.FavoriteDatabaseHelper;
import com.image.singleselector.entry.Image;
import com.image.singleselector.util.ImageSelectionLauncher;

import java.io.File;

/**
 * Startup work off the UI thread at background priority (10). Each preference flag is cleared only
 * after its work, so an interrupted run repeats that work on the next launch.
 */
final class S20CameraMainActivity$139 implements Runnable
{
    final S20CameraMainActivity mainActivity;
    
    S20CameraMainActivity$139(final S20CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void run() {
        Process.setThreadPriority(10);
        // True only when both probes return 1.
        this.mainActivity.mediaCodecSupported = (CameraModeProbe.checkVideoSupport() == 1 && CameraModeProbe.checkAudioSupport() == 1);
        try {
            this.mainActivity.downloadedEffects.clear();
            // Entry 0 is always "delete", and downloaded effect names follow it.
            this.mainActivity.downloadedEffects.add("delete");
            final File file = new File(EffectPaths.getDownloadDir());
            if (file.exists() && file.isDirectory()) {
                // listFiles returns null on an I/O error. The resulting exception takes the
                // fallback below.
                final File[] listFiles = file.listFiles();
                if (listFiles.length > 0) {
                    for (int i = 0; i < listFiles.length; ++i) {
                        this.mainActivity.downloadedEffects.add(listFiles[i].getName());
                    }
                }
            }
            // Pad the list to at least 20 entries
            if (this.mainActivity.downloadedEffects.size() < 20) {
                // Five downloads give 6 entries plus 14 "null" placeholders.
                for (int j = 20 - this.mainActivity.downloadedEffects.size(), k = 0; k < j; ++k) {
                    this.mainActivity.downloadedEffects.add("null");
                }
            }
        }
        catch (Exception ex) {
            try {
                this.mainActivity.downloadedEffects.clear();
                this.mainActivity.downloadedEffects.add("delete");
                // The fallback holds "delete" plus 20 placeholders, 21 entries, which is one more
                // than the padded case.
                for (int l = 0; l < 20; ++l) {
                    this.mainActivity.downloadedEffects.add("null");
                }
            }
            catch (Exception ex2) {}
        }
        S20CameraMainActivity.access$29800();
        S20CameraMainActivity.access$29900(this.mainActivity);
        AppConfig.init(this.mainActivity);
        final File filesDir = this.mainActivity.getFilesDir();
        // One-time cleanup of old thumbnails and legacy dirs. It runs before the unzip below, so
        // freshly extracted thumbnails survive.
        if (PreferenceManager.getDefaultSharedPreferences(this.mainActivity).getBoolean("first_update_filter_thumbs", true)) {
            final File file2 = new File(filesDir, "thumbs");
            if (file2.exists() && file2.isDirectory()) {
                EffectStore.deleteDirectory(file2.getAbsolutePath());
            }
            EffectStore.deleteDirectory(EffectPaths.firstLegacyDir);
            EffectStore.deleteDirectory(EffectPaths.secondLegacyDir);
            EffectStore.deleteDirectory(EffectPaths.thirdLegacyDir);
            PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putBoolean("first_update_filter_thumbs", false).apply();
        }
        if (filesDir != null) {
            // Runs on every launch, not just the first.
            ZipUtil.unzipAsset(this.mainActivity, "filter/thumbs/thumbs.zip", filesDir.getAbsolutePath());
        }
        if (PreferenceManager.getDefaultSharedPreferences(this.mainActivity).getBoolean("need_to_refresh_local_effect", true)) {
            EffectStore.refreshLocalEffects(this.mainActivity);
            PreferenceManager.getDefaultSharedPreferences(this.mainActivity).edit().putBoolean("need_to_refresh_local_effect", false).apply();
        }
        try {
            final Cursor query = FavoriteDatabaseHelper.getInstance(this.mainActivity).getReadableDatabase().query("favorite_table", null, null, null, null, null, null, null);
            // Cleared only after the query succeeds, so a failing open keeps the old list. A
            // missing column mid-loop leaves the list partial.
            ImageSelectionLauncher.favoriteImages.clear();
            if (query != null && query.getCount() > 0) {
                while (query.moveToNext()) {
                    final String string = query.getString(query.getColumnIndexOrThrow("favorite_path"));
                    final long long1 = query.getLong(query.getColumnIndexOrThrow("favorite_time"));
                    final long long2 = query.getLong(query.getColumnIndexOrThrow("favorite_duration"));
                    final Image image = new Image();
                    image.path = string;
                    image.time = long1;
                    image.duration = long2;
                    ImageSelectionLauncher.favoriteImages.add(image);
                }
            }
            query.close();
        }
        catch (Exception ex3) {}
        try {
            final Cursor query2 = FilterDatabase.getInstance(this.mainActivity).getReadableDatabase().query("filter_table", null, null, null, null, null, null, null);
            this.mainActivity.restoredFilterNames.clear();
            this.mainActivity.restoredCollageNames.clear();
            if (query2 != null && query2.getCount() > 0) {
                while (query2.moveToNext()) {
                    final String string2 = query2.getString(query2.getColumnIndexOrThrow("filter_type_name"));
                    final String string3 = query2.getString(query2.getColumnIndexOrThrow("filter_favorite_name"));
                    // Null names are skipped per column, so the two lists can differ in length.
                    if (string2 != null) {
                        this.mainActivity.restoredFilterNames.add(string2);
                    }
                    if (string3 != null) {
                        this.mainActivity.restoredCollageNames.add(string3);
                    }
                }
            }
            query2.close();
        }
        catch (Exception ex4) {}
        AppConfig.preloadAssets(this.mainActivity);
        AppConfig.loadFilterConfig(this.mainActivity);
        AppConfig.loadEffectConfig(this.mainActivity);
        AppConfig.loadStickerConfig(this.mainActivity);
        AppConfig.loadFrameConfig(this.mainActivity);
    }
}

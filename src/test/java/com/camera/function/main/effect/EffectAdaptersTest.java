/*
 * Robolectric tests for the effect pickers: the online scene adapter, the online pack adapter and
 * the bundled effect adapter. Packs are faked by writing a params.txt with a type into the
 * download folder. Taps go through a helper that creates, binds and clicks a holder. Download
 * state is read from the default shared preferences, where an effect id holds "downloading" while
 * its download runs. A pack already on disk applies at once. A pack not on disk starts a download;
 * when that download fails, the mark is cleared, the dialog closes and nothing is applied.
 */
package com.camera.function.main.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.model.EffectModels;
import com.camera.function.main.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectAdaptersTest {
    private AppCompatActivity activity;
    /**
     * Collects the effects passed to the change listeners in order, including null.
     */
    private final List<EffectModels.EffectDetail> applied = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        // Config is loaded first because the adapters read counts and names from AppConfig.
        // useSecondarySource is a static flag, so it is reset before every test.
        AppConfig.loadEffectConfig(activity);
        AppConfig.useSecondarySource = false;
    }

    /** Puts a downloaded pack of the given kind on disk. */
    private static void pack(String name, int type) throws IOException {
        // Packs live in the download folder under their id, and mkdirs creates any missing parent
        // folders.
        File dir = new File(EffectPaths.getDownloadDirPath(), name);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "params.txt"))) {
            // Only the type field is written, which is enough for the pack to count as present and
            // for its type to be read.
            out.write(("{\"type\": " + type + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private RecyclerView.ViewHolder click(RecyclerView.Adapter adapter, int position) {
        // A bare FrameLayout serves as the parent, and view type 0 is used for every adapter.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
        return holder;
    }

    private String state(String key) {
        // null means there is no stored state for the key, so no download mark.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null);
    }

    @Test
    public void sceneOnDiskAppliesAtOnceAndTheFirstSlotRemovesIt() throws IOException {
        pack("scenes_3", 0);
        OnlineEffectAdapter2 adapter = new OnlineEffectAdapter2(activity);
        adapter.setOnEffectChangeListener(new OnlineEffectAdapter2.OnEffectChangeListener() {
            public void onEffectChanged(EffectModels.EffectDetail effect) {
                applied.add(effect);
            }
        });
        // There is one slot more than there are scenes: position 0 removes the scene, so position
        // 3 is scenes_3.
        assertEquals(AppConfig.sceneCount + 1, adapter.getItemCount());
        // scenes_3 is on disk, so the tap applies it at once with the type from its params.
        click(adapter, 3);
        assertEquals("scenes_3", applied.get(0).id);
        assertEquals(0, applied.get(0).type);
        assertEquals(3, adapter.selectedIndex);

        click(adapter, 0);
        // The first slot passes null to the listener to clear the effect.
        assertNull(applied.get(1));
        assertEquals(0, adapter.selectedIndex);
    }

    /** The scene addresses are hidden: the download ends in its error path and tries the other mirror. */
    @Test
    public void sceneDownloadWithoutAddressEndsInTheErrorPath() {
        OnlineEffectAdapter2 adapter = new OnlineEffectAdapter2(activity);
        // Passing the secondary names first and the primary names second leaves the adapter on the
        // primary list.
        adapter.setEffectNames(AppConfig.secondaryEffectNames, AppConfig.primaryEffectNames);
        assertSame(AppConfig.primaryEffectNames, adapter.effectNames);
        // scenes_4 is not on disk, so the tap marks it as downloading and shows the dialog before
        // any result arrives.
        click(adapter, 4);
        assertEquals("downloading", state("scenes_4"));
        assertTrue(adapter.downloadDialog.isShowing());

        // The download result is posted to the main looper, and idling it runs the error path.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(state("scenes_4"));
        assertFalse(adapter.downloadDialog.isShowing());
        // The failure switches the adapter to the other list and raises the busy flag used for the
        // user message.
        assertSame(AppConfig.secondaryEffectNames, adapter.effectNames);
        assertTrue(AppConfig.showBusyMessage);
        assertTrue(applied.isEmpty());
    }

    /** A mark that no running download backs (a killed run's) is cleared; a rebind while one runs keeps its spinner. */
    @Test
    public void sceneLeftDownloadingDownloadsAgainAndARebindKeepsItsSpinner() {
        // A "downloading" mark stored before the adapter exists has no running download behind it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("scenes_4", "downloading").apply();
        OnlineEffectAdapter2 adapter = new OnlineEffectAdapter2(activity);
        // The old mark does not block the tap, which starts a new download.
        RecyclerView.ViewHolder holder = click(adapter, 4);
        assertTrue(adapter.downloadDialog.isShowing());
        // Without idling, the download is still running, so rebinding keeps the mark and shows the
        // spinner.
        adapter.onBindViewHolder(holder, 4);
        assertEquals("downloading", state("scenes_4"));
        assertEquals(View.VISIBLE, ((OnlineEffectAdapter2.EffectViewHolder) holder).progressBar.getVisibility());
    }

    @Test
    public void onlinePackOnDiskAppliesAndAMissingOneFailsBackToItsDownloadIcon() throws IOException {
        // Glasses packs are numbered from 1 while positions count from 0, so position 1 is
        // glasses_2.
        pack("glasses_2", 1);
        EffectController adapter = new EffectController(activity);
        adapter.setData(AppConfig.glassesEffectNames, AppConfig.glassesEffectIcons);
        adapter.setOnEffectChangeListener(new EffectController.OnEffectChangeListener() {
            public void onEffectChanged(EffectModels.EffectDetail effect) {
                applied.add(effect);
            }
        });
        click(adapter, 1);
        assertEquals("glasses_2", applied.get(0).id);
        assertEquals(1, applied.get(0).type);
        assertEquals(1, adapter.selectedPosition);

        // glasses_1 is not on disk, so the tap starts a download instead of applying it.
        click(adapter, 0);
        assertEquals("downloading", state("glasses_1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(state("glasses_1"));
        assertFalse(adapter.downloadDialog.isShowing());
        // The failed download applies nothing, so only the earlier glasses_2 is recorded.
        assertEquals(1, applied.size());
    }

    @Test
    public void bundledEffectShowsItsThumbnailAndAppliesOnTap() {
        // Loads the list of bundled effects that the adapter is given.
        EffectModels.loadAssets();
        LocalEffectAdapter adapter = new LocalEffectAdapter(activity, EffectModels.localEffects);
        final List<EffectModels.EffectInfo> chosen = new ArrayList<>();
        adapter.setOnEffectChangeListener(new LocalEffectAdapter.LocalEffectChangeListener() {
            public void onEffectChanged(EffectModels.EffectInfo effect) {
                chosen.add(effect);
            }
        });
        RecyclerView.ViewHolder holder = click(adapter, 1);
        // The listener receives the exact list element at the tapped position.
        assertSame(EffectModels.localEffects.get(1), chosen.get(0));
        assertEquals(1, adapter.selectedPosition);
        // Binding decodes the thumbnail into a bitmap on the holder's image.
        assertNotNull(((BitmapDrawable) ((LocalEffectAdapter.LocalViewHolder) holder).thumb.getDrawable()).getBitmap());
    }
}

/*
 * onCreate reads the names in the download directory, sorts them, and builds a plain ListView
 * whose ArrayAdapter is backed by that same list. The ListView is the whole screen. A tap removes
 * the matching entry with EffectStore.deleteDirectory, then drops the name and redraws.
 */
package com.camera.function.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.camera.function.main.effect.data.EffectPaths;
import com.camera.function.main.effect.storage.EffectStore;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Lists the downloaded stickers and effects; tapping one deletes it from the device. */
public class ManageStickerActivity extends AppCompatActivity {
    final ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.manage_sticker_hint);
        final File dir = new File(EffectPaths.getDownloadDir());
        // File.list returns null when the directory is missing or unreadable, which leaves the
        // list empty.
        String[] files = dir.list();
        if (files != null) {
            // The sort is by String order, so upper-case names come before lower-case ones.
            Arrays.sort(files);
            names.addAll(Arrays.asList(files));
        }
        ListView list = new ListView(this);
        list.setId(R.id.manage_sticker_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shares names, so the click position indexes it directly. The name is
                // read before it is removed.
                EffectStore.deleteDirectory(new File(dir, names.get(position)).getPath());
                names.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(list);
    }
}

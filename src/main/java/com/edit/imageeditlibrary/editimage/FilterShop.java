/*
 * One activity lists the filter names and hands back the one tapped, in one of two ways chosen by
 * a shared preference flag. The names are built once in onCreate. The list view's rows and the
 * names list share the same order, so a row's position picks its name.
 */
package com.edit.imageeditlibrary.editimage;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.camera.function.main.filter.helper.FilterNameResolver;
import com.camera.function.main.filter.helper.FilterType;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.util.ArrayList;

/** The filter store. */
public final class FilterShop {

    /**
     * Lists the app's colour filters. From the camera screen (request code 3) the chosen name goes
     * back as "apply_filter" with result 1. From the home page ("mix_open_filter_store" set) it is
     * kept in selectedFilterName and the home page is told to open the camera, which applies it.
     */
    public static class S20FilterShopActivity extends AppCompatActivity {
        public static String selectedFilterName = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle(R.string.filter_shop_title);
            final ArrayList<String> names = new ArrayList<>();
            // Walks the first LIST_SIZE filter types and leaves out STORE and NONE, so the store
            // entry and the no-filter entry never show.
            for (int i = 0; i < FilterNameResolver.LIST_SIZE; i++) {
                FilterType type = FilterType.values()[i];
                if (type != FilterType.STORE && type != FilterType.NONE) {
                    names.add(FilterNameResolver.resolveName(type));
                }
            }
            ListView list = new ListView(this);
            list.setId(R.id.filter_shop_list);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(names.get(position));
                }
            });
            setContentView(list);
        }

        void choose(String name) {
            // The flag is cleared at once, so the next visit from the camera screen returns a
            // result instead.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mix_open_filter_store", false)) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("mix_open_filter_store", false).apply();
                // The static name outlives this activity, so the camera opened afterwards can read
                // it.
                selectedFilterName = name;
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mix_finish_homepage_activity"));
            } else {
                setResult(1, new Intent().putExtra("apply_filter", name));
            }
            // Both paths finish, which returns to whoever opened the list.
            finish();
        }
    }
}

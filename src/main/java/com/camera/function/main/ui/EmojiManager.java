/*
 * Tab names come from the sticker_tabs string array, each shown as a padded, centred text view;
 * the tab equal to selectedTab gets the selected background. A click, or a direct call to
 * setSelectedTab, records the tab and saves it. It then redraws every tab and tells the listener
 * the tab and its path. reset clears the choice without saving it or telling the listener.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.function.main.effect.resource.ResourcePaths;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.io.File;

/**
 * The tab bar of the sticker panel: downloaded, effects, new, summer, glasses, scenes, frames, the
 * stamps from the assets, and the two sticker packs "emojis" and "other" on disk. Choosing a tab
 * tells the listener its position and, for the sticker packs, the folder to show; the last tab
 * chosen is kept under "sticker_tab_click_index".
 */
public final class EmojiManager extends StickerTabAdapter {
    /**
     * These are the positions of the two on-disk packs in the tab array, so the array's order must
     * keep them there.
     */
    static final int EMOJI_TAB = 8;
    static final int OTHER_TAB = 9;

    final Context context;
    final String[] tabs;
    /**
     * -1 means no tab is chosen, so no tab gets the selected background.
     */
    int selectedTab = -1;
    /** True while the "emojis" pack is shown, false for the other tabs. */
    public boolean emojiTab;
    OnItemClickListener listener;

    public EmojiManager(Context context) {
        this.context = context;
        this.tabs = context.getResources().getStringArray(R.array.sticker_tabs);
    }

    @Override
    public int getItemCount() {
        return tabs.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 8 dp of padding, converted to pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        // An anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(tabs[position]);
        // A resource id of 0 clears the background, so a tab that loses the choice is plain again
        // after the full rebind.
        view.setBackgroundResource(position == selectedTab ? R.drawable.effect_selected_bg : 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is safe to keep: the tab array never changes, and every tab
                // is rebound on each change.
                setSelectedTab(position);
            }
        });
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
        emojiTab = tab == EMOJI_TAB;
        // Saved with apply, which writes in the background; nothing here reads the value back.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", tab).apply();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemClick(tab, pathOf(tab));
        }
    }

    /** The folder of a sticker-pack tab; the tab's name for the others. */
    String pathOf(int tab) {
        if (tab == EMOJI_TAB) {
            return ResourcePaths.stickerRootPath() + File.separator + "emojis";
        }
        if (tab == OTHER_TAB) {
            return ResourcePaths.stickerRootPath() + File.separator + "other";
        }
        // Other tabs pass their display name in place of a path.
        return tabs[tab];
    }

    /** No tab is chosen any more. */
    public void reset() {
        selectedTab = -1;
        emojiTab = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String path);
    }
}

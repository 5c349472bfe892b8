/*
 * Feeds emojis into the shared PanelController grid: refresh copies this class's choice and paths
 * into the controller's fields and then redraws.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import com.camera.function.main.ui.PanelController;

import java.util.ArrayList;

/** The emoji grid: the built-in emojis, or the sticker files in paths; refresh shows the choice. */
public class EmojiAdapter extends PanelController {
    public boolean useDefaultEmojis;
    public ArrayList<String> paths = new ArrayList<>();
    /** Tells the grid that its data changed. */
    public final DataObserver dataObserver = new DataObserver();

    /**
     * Inner class so that a holder of dataObserver can trigger the outer adapter's
     * notifyDataSetChanged without a reference to the adapter.
     */
    public final class DataObserver {
        public void notifyChanged() {
            notifyDataSetChanged();
        }
    }

    public EmojiAdapter(Context context, ArrayList<String> defaultEmojis) {
        super(context, defaultEmojis);
    }

    @Override
    public void refresh() {
        // The fields are copied before super.refresh, so the redraw uses the current choice.
        assetMode = useDefaultEmojis;
        filePaths = paths;
        super.refresh();
    }
}

/*
 * Feeds downloaded stickers into the shared PanelController grid by copying this class's two
 * fields into the controller's mode flag and path list before refreshing.
 */
package com.camera.function.main.ui;

import android.content.Context;

import java.util.ArrayList;

/** The sticker grid set from an online sticker pack: refreshStickers shows the paths set. */
public class StickerAdapter extends PanelController {
    public boolean showBuiltIn;
    public ArrayList<String> stickerPaths = new ArrayList<>();

    public StickerAdapter(Context context, ArrayList<String> assetPaths) {
        super(context, assetPaths);
    }

    public void refreshStickers() {
        // Changes to showBuiltIn or stickerPaths reach the grid only when this method runs.
        assetMode = showBuiltIn;
        filePaths = stickerPaths;
        refresh();
    }
}

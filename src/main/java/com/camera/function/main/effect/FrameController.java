/*
 * Keeps a preview list and a key list from the caller beside the base adapter's names and icons,
 * and answers keyAt and previewAt by indexing into them.
 */
package com.camera.function.main.effect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The new effects, each with a larger preview for the download dialog and a folder name as its key. */
public class FrameController extends DownloadEffectAdapter {
    public List<String> keys = new ArrayList<>();
    List<String> previews = new ArrayList<>();

    public FrameController(Context context) {
        super(context);
    }

    /**
     * The four lists run in parallel by position. Previews and keys are stored as given, before
     * the base setData, so they already match the new names.
     */
    public void setData(List<String> names, List<String> icons, List<String> previews, List<String> files) {
        this.previews = previews;
        this.keys = files;
        setData(names, icons);
    }

    @Override
    String keyAt(int position) {
        return keys.get(position);
    }

    @Override
    String previewAt(int position) {
        return previews.get(position);
    }
}

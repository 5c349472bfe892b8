/*
 * Lists the downloaded packs by folder name. The one list serves as names, as icons and as keys,
 * so position i is keyed by the folder it sits in.
 */
package com.camera.function.main.effect;

import android.content.Context;

import java.util.List;

/** The downloaded packs, by folder name; each is in the download folder already, so a tap applies it. */
public final class LocalStickerAdapter extends DownloadEffectAdapter {

    public LocalStickerAdapter(Context context) {
        super(context);
    }

    public void setData(List<String> names) {
        setData(names, names);
    }

    @Override
    String keyAt(int position) {
        return names.get(position);
    }
}

/*
 * Base for the sticker panel's adapters. It reads the tab names from resources once, when
 * constructed, and exposes the HTTP dispatcher that runs the downloads, so the camera screen can
 * cancel them.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.ss.galaxy.s10.camera.s10camera.R;

import okhttp3.Dispatcher;

/**
 * The sticker panel's downloads: the names of its tabs (the packs "emojis" and "other" are tabs 8
 * and 9), the download dialog and the dispatcher that runs the downloads, which the camera screen
 * cancels when it pauses.
 */
public abstract class StickerPanel<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final Context context;
    public final String[] emojiNames;
    public Dialog downloadDialog;
    /**
     * This is the dispatcher of OkGo's shared client, so cancelling it affects every call running
     * on that client, not only sticker downloads.
     */
    public final Dispatcher downloader = OkGo.getInstance().getOkHttpClient().dispatcher();

    protected StickerPanel(Context context) {
        this.context = context;
        // The array order gives the tab index.
        this.emojiNames = context.getResources().getStringArray(R.array.sticker_tabs);
    }
}

/*
 * Declares the one call a sticker tab bar must offer: marking a tab as selected by its index.
 */
package com.camera.function.main.ui;

import android.support.v7.widget.RecyclerView;

/** A tab bar of the sticker panel. */
public abstract class StickerTabAdapter extends RecyclerView.Adapter {

    public abstract void setSelectedTab(int tab);
}

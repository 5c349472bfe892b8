/*
 * A plain mutable holder with one public field, null until set.
 */
package com.camera.function.main.effect.model.item;

/** A sticker on the preview; its name is the sticker's file name. */
public class StickerItem {
    public String name;
}

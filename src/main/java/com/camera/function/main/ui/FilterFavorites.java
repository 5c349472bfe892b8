/*
 * These point at the same list objects as FilterListHolder's, so changes through either show in
 * both.
 */
package com.camera.function.main.ui;

import java.util.ArrayList;

/** The favourite filters, the same lists that FilterListHolder keeps. */
public final class FilterFavorites {
    public static ArrayList<String> favoriteNames = FilterListHolder.favoriteNames;
    public static ArrayList<String> typeNames = FilterListHolder.typeNames;
}

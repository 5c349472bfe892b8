/*
 * Derives display names from enum constant names and splits the filter types at a fixed ordinal.
 */
package com.camera.function.main.filter.helper;

import java.util.Locale;

public final class FilterNameResolver {
    /** How many filters the filter list shows; the types after them are effect filters. */
    public static final int LIST_SIZE = 95;

    /** The name shown for a filter: OSLO gives "Oslo", VIGNETTE_FILTER gives "Vignette filter". */
    public static String resolveName(FilterType type) {
        String words = type.name().replace('_', ' ').toLowerCase(Locale.US);
        return words.substring(0, 1).toUpperCase(Locale.US) + words.substring(1);
    }

    public static String getFilterName(FilterType type) {
        return resolveName(type);
    }

    /** True for the filters drawn by a shader of their own rather than by the colour filter. */
    public static boolean isShaderFilter(FilterType type) {
        // Depends on the enum's declaration order: ordinal 94 is a list filter, while 95 and above
        // are shader filters, so reordering or inserting constants changes the answer.
        return type.ordinal() >= LIST_SIZE;
    }
}

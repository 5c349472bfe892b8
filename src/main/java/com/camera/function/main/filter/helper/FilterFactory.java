/*
 * Builds a new render filter on every call; VIGNETTE_FILTER is the only type with a filter of its
 * own.
 */
package com.camera.function.main.filter.helper;

import com.camera.function.main.effect.render.filter.base.BaseFilter;
import com.camera.function.main.filter.base.effect.VignetteFilter;
import com.camera.function.main.filter.basic.DefaultFilter;
import com.camera.function.main.ui.S20CameraApplication;

public final class FilterFactory {

    /** A new render filter for the type: the vignette for VIGNETTE_FILTER, else the plain picture. */
    public static BaseFilter createFilter(FilterType type) {
        if (type == FilterType.VIGNETTE_FILTER) {
            return new VignetteFilter();
        }
        // Every other type, null included, falls through to the plain filter built with the
        // application instance.
        return new DefaultFilter(S20CameraApplication.getInstance());
    }
}

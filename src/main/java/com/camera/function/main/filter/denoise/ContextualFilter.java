/*
 * A render filter whose constructor takes a context and keeps nothing from it.
 */
package com.camera.function.main.filter.denoise;

import android.content.Context;

import com.camera.function.main.effect.render.filter.base.BaseFilter;

/** Smooths noise in the camera picture (noise reduction on). */
public class ContextualFilter extends BaseFilter {
    public ContextualFilter(Context context) {
    }
}

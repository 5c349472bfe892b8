/*
 * A render filter whose constructor takes a context but keeps nothing from it.
 */
package com.camera.function.main.filter.basic;

import android.content.Context;

import com.camera.function.main.effect.render.filter.base.BaseFilter;

/** Shows the camera picture as it is (noise reduction off). */
public class DefaultFilter extends BaseFilter {
    public DefaultFilter(Context context) {
    }
}

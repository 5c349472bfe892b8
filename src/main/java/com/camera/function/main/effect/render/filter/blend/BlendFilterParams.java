/*
 * Holds a blend pack's parsed settings. shaderSource starts null, since nothing here sets it.
 */
package com.camera.function.main.effect.render.filter.blend;

import com.camera.function.main.effect.render.filter.base.FilterParams;

import org.json.JSONObject;

public class BlendFilterParams extends FilterParams {
    /** The pack's glsl file. */
    public String shaderSource;

    public BlendFilterParams(JSONObject values) {
        super(values);
    }
}

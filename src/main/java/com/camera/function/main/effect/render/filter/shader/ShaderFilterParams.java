/*
 * Holds a shader pack's parsed settings. shaderSource is null after construction, because nothing
 * here sets it.
 */
package com.camera.function.main.effect.render.filter.shader;

import com.camera.function.main.effect.render.filter.base.FilterParams;

import org.json.JSONObject;

public class ShaderFilterParams extends FilterParams {
    /** The pack's glsl file. */
    public String shaderSource;

    public ShaderFilterParams(JSONObject values) {
        super(values);
    }
}

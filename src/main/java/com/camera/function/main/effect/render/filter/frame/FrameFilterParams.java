/*
 * Holds a frame pack's parsed settings and adds nothing to FilterParams.
 */
package com.camera.function.main.effect.render.filter.frame;

import com.camera.function.main.effect.render.filter.base.FilterParams;

import org.json.JSONObject;

public class FrameFilterParams extends FilterParams {
    public FrameFilterParams(JSONObject values) {
        super(values);
    }
}

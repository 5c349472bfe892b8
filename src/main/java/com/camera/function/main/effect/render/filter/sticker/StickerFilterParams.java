/*
 * Holds a sticker pack's parsed settings and adds nothing to FilterParams.
 */
package com.camera.function.main.effect.render.filter.sticker;

import com.camera.function.main.effect.render.filter.base.FilterParams;

import org.json.JSONObject;

public class StickerFilterParams extends FilterParams {
    public StickerFilterParams(JSONObject values) {
        super(values);
    }
}

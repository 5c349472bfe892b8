/*
 * Turns params.txt text into the settings holder for each pack kind. Every method parses the whole
 * text as one JSON object and wraps it without reading any key.
 */
package com.camera.function.main.effect.render.filter.base;

import com.camera.function.main.effect.render.filter.blend.BlendFilterParams;
import com.camera.function.main.effect.render.filter.frame.FrameFilterParams;
import com.camera.function.main.effect.render.filter.group.FilterGroupParams;
import com.camera.function.main.effect.render.filter.shader.ShaderFilterParams;
import com.camera.function.main.effect.render.filter.sticker.StickerFilterParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an effect pack's params.txt, a JSON object, for each kind of pack.
 */
public class FilterParamsParser {
    public static ShaderFilterParams parseShaderParams(String text) throws JSONException {
        // Malformed text, or text that is not a JSON object, throws JSONException to the caller.
        // shaderSource stays null here, because no glsl file is read.
        return new ShaderFilterParams(new JSONObject(text));
    }

    public static StickerFilterParams parseStickerParams(String text) throws JSONException {
        return new StickerFilterParams(new JSONObject(text));
    }

    public static BlendFilterParams parseBlendParams(String text) throws JSONException {
        return new BlendFilterParams(new JSONObject(text));
    }

    /** A group's member filters are read from folders under dir. */
    public static FilterGroupParams parseGroupParams(String dir, String text) throws JSONException {
        // dir is stored as given, without checking that it exists.
        return new FilterGroupParams(dir, new JSONObject(text));
    }

    public static FrameFilterParams parseFrameParams(String text) throws JSONException {
        return new FrameFilterParams(new JSONObject(text));
    }
}

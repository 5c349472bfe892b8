/*
 * Wraps a parsed JSON object in a public final field; subclasses add per-kind data on top of it.
 */
package com.camera.function.main.effect.render.filter.base;

import org.json.JSONObject;

/**
 * The settings of an effect pack, as its params.txt gives them.
 */
public class FilterParams {
    public final JSONObject values;

    public FilterParams(JSONObject values) {
        this.values = values;
    }
}

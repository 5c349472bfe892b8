/*
 * Holds a group pack's parsed settings together with its pack folder, so member folders can be
 * found relative to that folder.
 */
package com.camera.function.main.effect.render.filter.group;

import com.camera.function.main.effect.render.filter.base.FilterParams;

import org.json.JSONObject;

public class FilterGroupParams extends FilterParams {
    /** The pack folder the member filters' folders are in. */
    public final String dir;

    public FilterGroupParams(String dir, JSONObject values) {
        super(values);
        this.dir = dir;
    }
}

// Stand-in for a GL filter group built from an effect pack's group params (no OpenGL here): it
// keeps the params, which hold the pack folder.
package com.camera.function.main.effect.render.filter.group;

public class ParamFilterGroup extends FilterGroup {
    public final FilterGroupParams params;

    public ParamFilterGroup(String dir, FilterGroupParams params) {
        this.params = params;
    }
}

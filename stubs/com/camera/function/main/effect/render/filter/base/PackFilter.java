// Stand-in for the GL filters built from an effect pack's folder (no OpenGL here): it keeps the
// pack folder and the params read from it.
package com.camera.function.main.effect.render.filter.base;

public class PackFilter extends BaseFilter {
    public final String dir;
    public final FilterParams params;

    public PackFilter(String dir, FilterParams params) {
        this.dir = dir;
        this.params = params;
    }
}

// Stand-in for the GL blend filter of an effect pack (no OpenGL here).
package com.camera.function.main.effect.render.filter.blend;

import com.camera.function.main.effect.render.filter.base.PackFilter;

public class BlendFilter extends PackFilter {
    public BlendFilter(String dir, BlendFilterParams params) {
        super(dir, params);
    }
}

// Stand-in for the GL shader filter of an effect pack (no OpenGL here).
package com.camera.function.main.effect.render.filter.shader;

import com.camera.function.main.effect.render.filter.base.PackFilter;

public class ShaderFilter extends PackFilter {
    public ShaderFilter(String dir, ShaderFilterParams params) {
        super(dir, params);
    }
}

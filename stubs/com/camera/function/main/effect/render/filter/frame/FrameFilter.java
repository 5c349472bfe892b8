// Stand-in for the GL frame filter of an effect pack (no OpenGL here).
package com.camera.function.main.effect.render.filter.frame;

import com.camera.function.main.effect.render.filter.base.PackFilter;

public class FrameFilter extends PackFilter {
    public FrameFilter(String dir, FrameFilterParams params) {
        super(dir, params);
    }
}

// Stand-in for the GL plain blend filter (no OpenGL here).
package com.camera.function.main.effect.render.filter.blend;

import com.camera.function.main.effect.render.filter.base.BaseFilter;

public class SimpleBlendFilter extends BaseFilter {
}

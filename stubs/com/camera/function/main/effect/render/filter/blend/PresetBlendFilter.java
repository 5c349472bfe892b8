// Stand-in for the GL blend filter with a built-in blend texture (no OpenGL here).
package com.camera.function.main.effect.render.filter.blend;

import com.camera.function.main.effect.render.filter.base.BaseFilter;

public class PresetBlendFilter extends BaseFilter {
}

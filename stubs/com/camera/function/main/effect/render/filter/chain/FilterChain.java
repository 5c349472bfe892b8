// Stand-in for the GL effect chain the camera screen starts with (no OpenGL here).
package com.camera.function.main.effect.render.filter.chain;

import com.camera.function.main.effect.render.filter.base.ColorFilterController;

public class FilterChain extends ColorFilterController {
}

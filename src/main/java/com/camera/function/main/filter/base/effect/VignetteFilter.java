/*
 * A render filter whose only setting is intensity, which defaults to 0.6, between light and
 * strong.
 */
package com.camera.function.main.filter.base.effect;

import com.camera.function.main.effect.render.filter.base.BaseFilter;

/** Darkens the picture towards its edges; intensity runs from 0.1 (light) to 1.0 (strong). */
public class VignetteFilter extends BaseFilter {
    public float intensity = 0.6f;
}

// Stand-in for the GL camera-texture source of an effect chain (no OpenGL here).
package com.camera.function.main.effect.render.filter.base;

public class FilterSource {
}

// Stand-in for the GL pass-through filter that starts every effect chain (no OpenGL here).
package com.camera.function.main.effect.render.filter.base;

public class BaseFilter {
}

// Stand-in for a GL filter group (no OpenGL here): an effect chain whose filters can be replaced
// by position.
package com.camera.function.main.effect.render.filter.group;

import com.camera.function.main.effect.render.filter.base.ColorFilterController;

public class FilterGroup extends ColorFilterController {
    public void replaceFilter(Object filter, int index) {
        filters.set(index, filter);
    }
}

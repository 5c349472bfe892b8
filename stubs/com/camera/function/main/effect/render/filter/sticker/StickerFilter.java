// Stand-in for the GL sticker filter of an effect pack (no OpenGL here).
package com.camera.function.main.effect.render.filter.sticker;

import com.camera.function.main.effect.render.filter.base.PackFilter;

public class StickerFilter extends PackFilter {
    public StickerFilter(String dir, StickerFilterParams params) {
        super(dir, params);
    }
}

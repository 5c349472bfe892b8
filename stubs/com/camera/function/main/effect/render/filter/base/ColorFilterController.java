// Stand-in for the GL effect filter chain (no OpenGL here): it keeps the filters added to it and
// what is set on it (event listener, orientation, camera, source); loading it reports the level and
// face need its packs' params give; nothing is drawn.
package com.camera.function.main.effect.render.filter.base;

import com.camera.function.main.effect.render.filter.sticker.StickerFilter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColorFilterController {
    /** Told, once an effect has loaded, its level count and whether it needs a face. */
    public interface CameraEventListener {
        void onFilterLoaded(int level, String faceMode);
    }

    public final List<Object> filters = new ArrayList<>();
    public CameraEventListener eventListener;
    public int orientation;
    public int camera;
    public FilterSource source;

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    public void setEventListener(CameraEventListener listener) {
        eventListener = listener;
    }

    public void setListener(CameraEventListener listener) {
        setEventListener(listener);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public void setSource(FilterSource source) {
        this.source = source;
    }

    /**
     * Loads the chain, as the renderer does before it first draws it, and tells the listener the
     * level and the face need that its packs' params give ("level", "face"): a chain whose params
     * give no level keeps the given one, one that gives no face need reports none.
     */
    public void load(int level) {
        String faceMode = null;
        for (Object filter : filters) {
            if (filter instanceof PackFilter) {
                JSONObject values = ((PackFilter) filter).params.values;
                level = values.optInt("level", level);
                faceMode = values.optString("face", faceMode);
            }
        }
        if (eventListener != null) {
            eventListener.onFilterLoaded(level, faceMode);
        }
    }

    public void removeStickers() {
        Iterator<Object> iterator = filters.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof StickerFilter) {
                iterator.remove();
            }
        }
    }

    public void destroy() {
        filters.clear();
    }
}

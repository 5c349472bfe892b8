/*
 * Holds the two shared lists the camera screen picks effects from, along with the value types for
 * bundled, preset, downloaded and shader effects. loadAssets and loadPacks rebuild the lists from
 * fixed data. Each loader clears its list first, so calling it again replaces the entries rather
 * than duplicating them. Only EffectDetail touches the disk, since its constructor reads the
 * pack's kind.
 */
package com.camera.function.main.effect.model;

import com.camera.function.main.effect.storage.EffectStore;

import java.io.File;
import java.util.ArrayList;

/**
 * The effects the camera screen can apply. An effect is a pack folder (see EffectPaths) of one kind:
 * 0 shader, 1 sticker, 2 blend, 3 group, 4 frame, 5 preset blend, 6 simple blend; -1 is no filter.
 */
public final class EffectModels {
    /** The bundled effects of the effect list; each has its pack in the assets and a thumbnail in "effects/thumbs". */
    public static final ArrayList<EffectInfo> localEffects = new ArrayList<>();
    /** The face-reshape packs, one for each pair of big-eyes and face-lift levels, e.g. "eyes2face3". */
    public static final ArrayList<PresetEffect> effectList = new ArrayList<>();

    static final String[] LOCAL_EFFECTS = {"mono", "sepia", "invert", "warm", "cool", "fade"};
    static final int MAX_RESHAPE_LEVEL = 5;

    public static void loadAssets() {
        localEffects.clear();
        for (String name : LOCAL_EFFECTS) {
            // Name, folder and id are all the pack name, and the kind is 0 (shader), so sepia
            // lives in the folder sepia.
            localEffects.add(new EffectInfo(name, 0, name, name));
        }
    }

    public static void loadPacks() {
        effectList.clear();
        // Levels run from 0 to 5 inclusive, giving 6 × 6 = 36 presets with eyes as the outer loop.
        // eyesNfaceM therefore sits at index N*6+M, so eyes2face3 is at 15. Every preset uses the
        // reshape folder and kind 0.
        for (int eyes = 0; eyes <= MAX_RESHAPE_LEVEL; eyes++) {
            for (int face = 0; face <= MAX_RESHAPE_LEVEL; face++) {
                effectList.add(new PresetEffect("eyes" + eyes + "face" + face, 0, "reshape"));
            }
        }
    }

    /** A bundled effect: its pack is sdCardAssetPath()/folderName. */
    public static class EffectInfo {
        public final String name;
        public final int type;
        public final String folderName;
        public final String id;

        public EffectInfo(String name, int type, String folderName, String id) {
            this.name = name;
            this.type = type;
            this.folderName = folderName;
            this.id = id;
        }
    }

    /** A bundled effect applied as a preset, found by its name. */
    public static class PresetEffect extends EffectInfo {
        public PresetEffect(String name, int type, String folderName) {
            super(name, type, folderName, name);
        }
    }

    /**
     * A downloaded effect: its pack is the folder at path, under sdCardDownloadPath(); the kind is
     * read from the pack.
     */
    public static class EffectDetail {
        public final String id;
        public final String path;
        public final String name;
        public final String category;
        public final String folderName;
        public final int type;

        public EffectDetail(String id, String path, String name, String category) {
            this.id = id;
            this.path = path;
            this.name = name;
            this.category = category;
            // Takes the last path segment, so .../download/scenes_3 gives scenes_3.
            this.folderName = new File(path).getName();
            // Reads params.txt during construction, so building one does file I/O. A missing or
            // unreadable pack leaves type at -1.
            this.type = EffectStore.readType(path);
        }
    }

    /** A shader effect: its pack is getBaseDir()/shaderName, of kind filterId. */
    public static class ShaderEffect extends EffectInfo {
        public final int filterId;
        public final String shaderName;

        public ShaderEffect(String name, int filterId, String shaderName, String id) {
            // filterId doubles as the kind and shaderName as the folder, so type always equals
            // filterId and folderName always equals shaderName.
            super(name, filterId, shaderName, id);
            this.filterId = filterId;
            this.shaderName = shaderName;
        }
    }

    /** A mask effect over the preview. */
    public static class MaskEffect {
    }
}

/*
 * Holds one GLRender, reachable through four fields that all point to it, and forwards panel
 * actions to it. A chosen ColorFilterController is kept in colorFilterController and handed to the
 * renderer, flash support is asked of the renderer's camera, and recording is stopped on the
 * renderer. The nested State only records the values given to applyFilter, and nothing in this
 * class reads them back.
 */
package com.camera.function.main.ui.panel;

import android.content.Context;

import com.camera.function.main.effect.render.filter.base.ColorFilterController;
import com.camera.function.main.effect.render.presenter.CameraPresenter;
import com.camera.function.main.glessential.GLRender;

/**
 * Joins the effect panel to the renderer: the effect filter chosen in the panel becomes the
 * renderer's filter renderer, and the panel's state keeps the presenter and the filter state it
 * started from. The renderer is reached under the names the camera screen uses for it.
 */
public class FilterPanel {

    /** What the panel started from. */
    public static final class State {
        public CameraPresenter presenter;
        public Object filterState;
        public float zoom;
        public boolean fromUser;

        /**
         * Overwrites all three recorded values at once and leaves presenter as it was.
         */
        public void applyFilter(Object filterState, float zoom, boolean fromUser) {
            this.filterState = filterState;
            this.zoom = zoom;
            this.fromUser = fromUser;
        }
    }

    /**
     * render, glRender, controller and previewView are the same object, assigned together in the
     * constructor, so a call through any of them reaches one renderer.
     */
    public final GLRender render;
    public final GLRender glRender;
    public final GLRender controller;
    public final GLRender previewView;
    /** The device camera, whose stored pro-mode settings applySettings puts into effect. */
    public final com.camera.function.main.camera.CameraController cameraSettings;
    public final State state = new State();
    public ColorFilterController colorFilterController;

    public FilterPanel(Context context, GLRender glRender) {
        this.render = glRender;
        this.glRender = glRender;
        this.controller = glRender;
        this.previewView = glRender;
        // Read once here, so this field keeps the camera the renderer had at construction even if
        // the renderer's field changes later.
        this.cameraSettings = glRender.camera;
    }

    /** Hands the effect filter to the renderer, which draws the preview through it. */
    public void setColorFilterController(ColorFilterController filter) {
        colorFilterController = filter;
        render.setFilterRenderer(filter);
    }

    /**
     * Same effect as setColorFilterController.
     */
    public void setFilter(ColorFilterController filter) {
        setColorFilterController(filter);
    }

    public boolean isFlashModeSupported(String mode) {
        return render.camera.supportsFlashMode(mode);
    }

    /** Ends a recording of the renderer. */
    public void stopRecording() {
        render.stopRecording();
    }
}

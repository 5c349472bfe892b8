/*
 * A bare holder: nothing here calls the listener, so whoever changes the state must.
 */
package com.camera.function.main.ui;

/**
 * The UI state the camera controller keeps, with the listener told when it changes; the camera
 * screen drops the listener when it is destroyed.
 */
public class CameraUiState {

    public interface Listener {
        void onStateChanged(int state);
    }

    public Listener listener;
}

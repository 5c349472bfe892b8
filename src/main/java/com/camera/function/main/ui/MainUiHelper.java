package com.camera.function.main.ui;

/**
 * The type of the camera screen's uiHelper field; the screen calls nothing on it.
 */
public final class MainUiHelper {
}

/*
 * Holds only the orientation; every other method reaches into the activity's views. refresh is the
 * common path: it refreshes the effect panel when there is one, then turns the icons. restore,
 * reset and showEffectPanel all just call it.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * The camera screen's UI state: the device orientation its icons follow, and the more menu that
 * shows the current settings. The orientation starts from camera_orientation, which the screen
 * stores on each turn.
 */
public class CameraState {
    final S20CameraMainActivity activity;
    /** The device orientation in degrees, snapped to 0, 90, 180 or 270. */
    public int orientation;

    CameraState(S20CameraMainActivity activity) {
        this.activity = activity;
        orientation = PreferenceManager.getDefaultSharedPreferences(activity).getInt("camera_orientation", 0);
    }

    /** Turns the screen's icons to stay upright for the orientation, the short way round. */
    public void applyOrientation() {
        View[] icons = {activity.flashButton, activity.ledButton, activity.ratioButton, activity.timerButton,
                activity.videoSizeButton, activity.moreButton, activity.switchCameraButton, activity.thumbnailView,
                activity.filterButton, activity.beautyButton, activity.stickerButton};
        for (View icon : icons) {
            // Icons not yet created are null and are skipped.
            if (icon != null) {
                // This is the shortest signed turn, in -180..179, from the icon's current rotation
                // to -orientation. For example, rotation 0 and orientation 270 give ((-270 % 360)
                // + 540) % 360 - 180 = 90. The icon turns +90, which lands where -270 would.
                float turn = ((-orientation - icon.getRotation()) % 360f + 540f) % 360f - 180f;
                // The target is the current rotation plus the turn, so the animation goes the
                // short way even when the value ends outside 0..360.
                icon.animate().rotation(icon.getRotation() + turn).setDuration(200L).start();
            }
        }
    }

    /** Shows the settings in the more menu again, with the icons turned for the orientation. */
    public void refresh() {
        if (activity.effectPanel != null) {
            activity.effectPanel.refresh();
        }
        applyOrientation();
    }

    /** After the camera was switched or reopened. */
    public void restore() {
        refresh();
    }

    /** After pro mode was left. */
    public void reset() {
        refresh();
    }

    /** When the effect list opens. */
    public void showEffectPanel() {
        refresh();
    }

    /** Closes the more menu, as when pro mode opens its controls. */
    public void hide() {
        activity.hideMoreLayout();
    }

    /** Lays the preview out again when the screen's height has changed. */
    public void refreshLayout() {
        S20CameraMainActivity.updateIndicatorState(activity);
    }
}

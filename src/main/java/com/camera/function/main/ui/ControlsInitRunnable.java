/*
 * Resets the capture screen into its settings-driven state. It hides the beauty, filter and
 * sticker buttons, and disables flash on the front camera. It writes the saved scene, white
 * balance, colour, ISO and focus choices into their labels. It fills the ISO, scene,
 * white-balance, colour and focus lists from the modes cameraController2 reports as supported. It
 * ends by setting the beauty level to 0 and marking settingsLoaded.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.util.ClickGuard;
import com.ss.galaxy.s10.camera.s10camera.R;

import java.util.List;

final class ControlsInitRunnable implements Runnable {
    final S20CameraMainActivity activity;

    ControlsInitRunnable(S20CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.resetEffects();
        activity.cancelProModeLayout.setVisibility(View.GONE);
        activity.uiController.hide();
        activity.beautyLevelBar.setVisibility(View.INVISIBLE);
        activity.beautyButton.setVisibility(View.INVISIBLE);
        activity.filterButton.setVisibility(View.GONE);
        activity.stickerButton.setVisibility(View.INVISIBLE);
        // On the front camera, the flash button is made unclickable and given the unavailable
        // icon; if it was selected, the exposure controls are hidden first.
        if (activity.glRender != null && activity.glRender.isFrontCamera) {
            if (activity.ledButton.isSelected()) {
                activity.hideExposureControls();
            }
            activity.ledButton.setClickable(false);
            activity.ledButton.setImageResource(R.drawable.ic_flash_useless);
        }
        // Defaults apply when a key was never saved, for example "auto" for scene, white balance
        // and ISO, and "none" for colour.
        String sceneValue = preferences.getString("preference_scene", "auto");
        String whiteBalanceValue = preferences.getString("preference_white_balance", "auto");
        String colorValue = preferences.getString("preference_color", "none");
        String isoValue = preferences.getString("preference_iso", "auto");
        String focusValue = preferences.getString("preference_focus_mode", "focus_mode_auto");
        String displaySceneValue = sceneValue;
        activity.sceneLabel.setText(ClickGuard.getDisplayName(displaySceneValue));
        activity.whiteBalanceLabel.setText(ClickGuard.getDisplayName(whiteBalanceValue));
        // The colour value "none" is shown under the display name for "standard"; every other
        // value is looked up as stored.
        String displayColorValue = colorValue.equals("none") ? "standard" : colorValue;
        activity.colorLabel.setText(ClickGuard.getDisplayName(displayColorValue));
        activity.isoLabel.setText(ClickGuard.getDisplayName(isoValue));
        activity.exposureLabel.setText("0");
        // Drops the first 11 characters, the length of "focus_mode_", so "focus_mode_auto" is
        // looked up as "auto". The saved value must be at least 11 characters long.
        String shortFocus = focusValue.substring(11, focusValue.length());
        activity.focusLabel.setText(ClickGuard.getDisplayName(shortFocus));
        // Any exception while reading or adding ISO modes hides the ISO menu instead of failing
        // the whole setup.
        try {
            if (activity.cameraController2 != null) {
                List<String> isoModes = activity.cameraController2.supportedIsoModes;
                if (isoModes != null) {
                    // Each list is only filled while it is empty, so running this again does not
                    // add the same modes twice.
                    if (activity.isoItems.size() == 0) {
                        for (String item : isoModes) {
                            activity.isoItems.add(item);
                        }
                        activity.isoAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.isoLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            activity.isoLayout.setVisibility(View.GONE);
        }
        List<String> sceneModes = activity.cameraController2.supportedSceneModes;
        if (sceneModes != null) {
            if (activity.sceneItems.size() == 0) {
                for (String item : sceneModes) {
                    // Only modes that have an entry in the adapter's itemMap are listed. Supported
                    // modes the adapter has no entry for are dropped, and an empty result still
                    // leaves the menu visible.
                    if (activity.sceneAdapter.itemMap.containsKey(item)) {
                        activity.sceneItems.add(item);
                    }
                }
                activity.sceneAdapter.notifyDataSetChanged();
            }
        } else {
            activity.sceneLayout.setVisibility(View.GONE);
        }
        List<String> whiteBalanceModes = activity.cameraController2.supportedWhiteBalances;
        if (whiteBalanceModes != null) {
            if (activity.whiteBalanceItems.size() == 0) {
                for (String item : whiteBalanceModes) {
                    if (activity.whiteBalanceAdapter.itemMap.containsKey(item)) {
                        activity.whiteBalanceItems.add(item);
                    }
                }
                activity.whiteBalanceAdapter.notifyDataSetChanged();
            }
        } else {
            activity.whiteBalanceLayout.setVisibility(View.GONE);
        }
        List<String> colorModes = activity.cameraController2.supportedColorEffects;
        if (colorModes != null) {
            if (activity.colorItems.size() == 0) {
                for (String item : colorModes) {
                    if (activity.colorAdapter.itemMap.containsKey(item)) {
                        activity.colorItems.add(item);
                    }
                }
                activity.colorAdapter.notifyDataSetChanged();
            }
        } else {
            activity.colorLayout.setVisibility(View.GONE);
        }
        if (activity.glRender != null) {
            if (activity.glRender.isFrontCamera) {
                activity.focusLayout.setVisibility(View.GONE);
            } else {
                activity.focusLayout.setVisibility(View.VISIBLE);
            }
        }
        activity.refreshCameraControls();
        // Unlike the other lists, a null focus-mode list does not hide the focus menu; the
        // visibility set just above decides that.
        List<String> focusModes = activity.cameraController2.supportedFocusModes;
        if (focusModes != null && activity.focusItems.size() == 0) {
            for (String item : focusModes) {
                if (activity.focusAdapter.itemMap.containsKey(item)) {
                    activity.focusItems.add(item);
                }
            }
            activity.focusAdapter.notifyDataSetChanged();
        }
        activity.setBeautyLevel(0);
        // settingsLoaded is only set after every list has been filled and the beauty level reset.
        activity.settingsLoaded = true;
        if (activity.hasStickers()) {
            activity.stickerView.refresh();
        }
    }
}

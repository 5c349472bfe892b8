/*
 * Loads the preference screen from R.xml.preferences and hooks the location-tag switch, so that
 * turning it on asks the camera screen to request permission.
 */
package com.camera.function.main.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.ss.galaxy.s10.camera.s10camera.R;

/**
 * The settings list of S20CameraSettingsActivity. Each preference is stored in the default
 * SharedPreferences under the key that the camera screen reads.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Location tags need the location permission: it is asked for when they are turned on.
        findPreference("preference_location_tags").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the switch's new state; turning it off requests nothing.
                if ((Boolean) newValue) {
                    S20CameraMainActivity.requestLocationPermission();
                }
                // Returning true lets the preference store the new value either way, even before
                // the permission is granted.
                return true;
            }
        });
    }
}

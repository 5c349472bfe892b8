package com.camera.function.main.ui;

import android.os.Bundle;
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
    }
}

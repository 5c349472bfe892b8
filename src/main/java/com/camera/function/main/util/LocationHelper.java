/*
 * Keeps one static listener registered with every enabled location provider and stores each fix in
 * lastLocation. That field is not cleared when updates stop, so readers still see the last fix.
 * startLocationUpdates may be called again at will, since it first removes the earlier
 * registration; stopLocationUpdates ends the updates.
 */
package com.camera.function.main.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Follows the device's location while the camera screen shows, so saved photos can be tagged
 * with where they were taken.
 */
public class LocationHelper {
    /** The newest fix, or null before the first one. */
    public static Location lastLocation;

    private static LocationManager locationManager;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Listens to the enabled providers; does nothing without the location permission. */
    public static void startLocationUpdates(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Removing the old registration first keeps repeated starts from registering the listener
        // twice.
        stopLocationUpdates();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            // Seeds the fix from the first provider that has a last known location; a provider
            // that returns null leaves the next one to try.
            if (lastLocation == null) {
                lastLocation = locationManager.getLastKnownLocation(provider);
            }
            // Asks for updates at most every 1000 ms with no minimum distance, so any movement
            // counts.
            locationManager.requestLocationUpdates(provider, 1000L, 0.0f, listener);
        }
    }

    public static void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            locationManager = null;
        }
    }
}

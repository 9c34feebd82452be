/*
 * Wraps one LocationManager.requestSingleUpdate call behind a callback that receives only latitude
 * and longitude. Each call checks permissions first, then picks a provider, then registers a
 * listener that builds GPSCoordinates from the fix, so callers must handle a null result. No state
 * is kept between calls.
 */
package com.synelin.nda.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Asks Android's LocationManager for one location fix and hands its coordinates to the callback
 * on the main thread. The network provider is preferred, then GPS; with no permission or no
 * enabled provider that the granted permission allows, the callback gets null at once.
 */
public class SingleShotLocationProvider {

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates coordinates);
    }

    /**
     * An immutable pair of values in degrees, copied from the Location fix.
     */
    public static class GPSCoordinates {
        public final double latitude;
        public final double longitude;

        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Lint cannot tell that the permission checks below guard requestSingleUpdate, so its
     * missing-permission warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    public static void requestSingleUpdate(final Context context, final LocationCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Fine permission is kept apart because only the GPS branch needs it; coarse permission
        // alone still allows the network provider.
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean permitted = fine
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // In this early exit the callback runs synchronously on the caller's thread, not on the
        // main looper.
        if (locationManager == null || !permitted) {
            callback.onNewLocationAvailable(null);
            return;
        }

        String provider;
        // isProviderEnabled follows the device's location settings, so with location turned off
        // both branches fail and the callback gets null.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            callback.onNewLocationAvailable(null);
            return;
        }

        // The listener is registered for one update and no timeout is set here, so the callback
        // runs only when a fix arrives.
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Only latitude and longitude are passed on; the fix's accuracy, time and provider
                // are dropped.
                callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
            }

            // The status and provider callbacks do nothing, so the caller is not told if the
            // chosen provider is turned off while it waits.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }
}

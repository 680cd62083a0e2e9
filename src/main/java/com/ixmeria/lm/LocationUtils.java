/*
 * Gives the JS side a location in two steps. getLocations answers at once with the newest
 * last-known fix across the enabled providers, and it also asks each non-passive provider for a
 * single update. Those updates arrive on the main looper at the shared listener, which forwards
 * latitude and longitude to NativeApi.onGPSLocation.
 */
package com.ixmeria.lm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import org.cocos2dx.javascript.NativeApi;

/**
 * 定位: returns the last known location at once and asks for a new fix, which goes to JS through
 * NativeApi.onGPSLocation.
 */
public class LocationUtils {
    private static final LocationUtils instance = new LocationUtils();

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            NativeApi.onGPSLocation(location.getLatitude(), location.getLongitude());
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

    public static LocationUtils getInstance() {
        return instance;
    }

    /**
     * "latitude,longitude" of the last known location, or "" when there is none or no permission.
     */
    public String getLocations(Context context) {
        // Either fine or coarse permission is enough; without both, no update is requested and ""
        // is returned.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the largest getTime, so an older fix from one provider loses to a
            // newer one from another.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
            // The passive provider only relays fixes that other providers produce, so single
            // updates are requested just from the others.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            }
        }
        return last == null ? "" : last.getLatitude() + "," + last.getLongitude();
    }
}

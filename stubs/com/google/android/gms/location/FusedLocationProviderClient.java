/*
 * Stand-in for Google Play services' FusedLocationProviderClient: its mock calls hand on to
 * Android's LocationManager, whose test provider then reports the given location.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.provider.ProviderProperties;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final LocationManager mLocationManager;
    private boolean mMockMode;

    public FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> setMockMode(boolean isMockMode) {
        mMockMode = isMockMode;
        return Task.forResult(null);
    }

    public Task<Void> setMockLocation(Location location) {
        if (!mMockMode) {
            return Task.forException(new IllegalStateException("mock mode is off"));
        }
        try {
            String provider = location.getProvider();
            // The location goes to a test provider named by the location's own provider, not to
            // the fused provider that Play services' client feeds.
            mLocationManager.addTestProvider(provider, new ProviderProperties.Builder().build());
            mLocationManager.setTestProviderEnabled(provider, true);
            mLocationManager.setTestProviderLocation(provider, location);
        } catch (SecurityException | IllegalArgumentException e) {
            return Task.forException(e);
        }
        return Task.forResult(null);
    }
}

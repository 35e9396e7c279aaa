/*
 * Stand-in for android-maps-extensions' OnMapReadyCallback (the library needs Google Play
 * services' maps): told when the extended map can be used.
 */
package com.androidmapsextensions;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

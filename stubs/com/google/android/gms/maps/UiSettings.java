/*
 * Stand-in for Google Play services' maps UiSettings: which controls the map view shows.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private final MapView view;
    private boolean myLocationButtonEnabled = true;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        view.updateLocationButton();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}

/*
 * Stand-in for android-maps-extensions' Marker: a marker added by the code, or a cluster marker
 * standing for several of them at the current zoom.
 */
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Marker {

    final com.google.android.gms.maps.model.MarkerOptions options;
    private final List<Marker> markers;
    /** The marker that currently draws this one on the map, null while it is clustered or away. */
    com.google.android.gms.maps.model.Marker shown;

    Marker(com.google.android.gms.maps.model.MarkerOptions options, List<Marker> markers) {
        this.options = options;
        this.markers = markers;
    }

    public boolean isCluster() {
        return markers != null;
    }

    /** The markers in this cluster; null for a single marker. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    /** Opens the window only while the marker is shown on its own. */
    public void showInfoWindow() {
        if (shown != null) {
            shown.showInfoWindow();
        }
    }
}

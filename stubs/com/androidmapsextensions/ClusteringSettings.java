/*
 * Stand-in for android-maps-extensions' ClusteringSettings: how markers lying close together are
 * grouped into cluster markers.
 */
package com.androidmapsextensions;

public class ClusteringSettings {

    boolean addMarkersDynamically;
    int minMarkersCount = 2;
    ClusterOptionsProvider clusterOptionsProvider;

    /** When set, only the markers and clusters inside the visible region are put on the map. */
    public ClusteringSettings addMarkersDynamically(boolean addMarkersDynamically) {
        this.addMarkersDynamically = addMarkersDynamically;
        return this;
    }

    /** Smaller groups stay single markers. */
    public ClusteringSettings minMarkersCount(int minMarkersCount) {
        this.minMarkersCount = minMarkersCount;
        return this;
    }

    public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider clusterOptionsProvider) {
        this.clusterOptionsProvider = clusterOptionsProvider;
        return this;
    }
}

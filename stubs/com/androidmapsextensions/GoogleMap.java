/*
 * Stand-in for android-maps-extensions' GoogleMap: the stand-in maps GoogleMap plus clustering.
 * Markers are grouped by a grid of CELL_DP-wide cells over the world at the integer zoom level;
 * a group of at least minMarkersCount markers is shown as one cluster marker at their mean
 * position, with the look from the ClusterOptionsProvider. Cells of one level split exactly into
 * those of the next, so a marker once alone stays alone when zooming in. At the highest zoom
 * nothing is clustered.
 */
package com.androidmapsextensions;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = com.google.android.gms.maps.GoogleMap.MAP_TYPE_NONE;
    public static final int MAP_TYPE_NORMAL = com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL;
    public static final int MAP_TYPE_SATELLITE = com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE;
    public static final int MAP_TYPE_TERRAIN = com.google.android.gms.maps.GoogleMap.MAP_TYPE_TERRAIN;
    public static final int MAP_TYPE_HYBRID = com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID;

    /**
     * Clusters are grid cells of a fixed CELL_DP width here, where the library's
     * ClusteringSettings lets the cluster size be set with clusterSize.
     */
    static final double CELL_DP = 80;
    static final int MAX_ZOOM = 21;

    public interface CancelableCallback extends com.google.android.gms.maps.GoogleMap.CancelableCallback {
    }

    public interface OnCameraChangeListener extends com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {
    }

    public interface OnMapLongClickListener extends com.google.android.gms.maps.GoogleMap.OnMapLongClickListener {
    }

    public interface OnMyLocationButtonClickListener extends com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final com.google.android.gms.maps.GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    /** The markers on the real map and the marker or cluster each one stands for. */
    private final Map<com.google.android.gms.maps.model.Marker, Marker> shown = new HashMap<>();
    private Map<List<Marker>, Marker> clusters = new HashMap<>();
    private ClusteringSettings clustering;
    private OnCameraChangeListener cameraChangeListener;
    private boolean refreshPosted;

    GoogleMap(com.google.android.gms.maps.GoogleMap map) {
        this.map = map;
        map.setOnCameraChangeListener(position -> {
            refresh();
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.real, null);
        markers.add(marker);
        scheduleRefresh();
        return marker;
    }

    public void clear() {
        markers.clear();
        clusters.clear();
        shown.clear();
        map.clear();
    }

    public void setClustering(ClusteringSettings settings) {
        clustering = settings;
        clusters = new HashMap<>();
        scheduleRefresh();
    }

    /** The lowest integer zoom level at which the marker is not part of a cluster. */
    public float getMinZoomLevelNotClustered(Marker marker) {
        for (int zoom = 0; zoom < MAX_ZOOM; zoom++) {
            long cell = cell(marker.getPosition(), zoom);
            int count = 0;
            for (Marker other : markers) {
                if (cell(other.getPosition(), zoom) == cell) {
                    count++;
                }
            }
            if (!clustered(count, zoom)) {
                return zoom;
            }
        }
        return MAX_ZOOM;
    }

    private boolean clustered(int count, float zoom) {
        return clustering != null && zoom < MAX_ZOOM && count >= clustering.minMarkersCount;
    }

    private static long cell(LatLng position, float zoom) {
        double cells = 256 * Math.pow(2, Math.floor(zoom)) / CELL_DP;
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, position.latitude))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        long column = (long) Math.floor((position.longitude + 180) / 360 * cells);
        long row = (long) Math.floor(y * cells);
        return column << 32 | row;
    }

    private void scheduleRefresh() {
        if (!refreshPosted) {
            refreshPosted = true;
            handler.post(this::refresh);
        }
    }

    /** Puts the single markers and the clusters of the current zoom on the real map. */
    private void refresh() {
        refreshPosted = false;
        float zoom = map.getCameraPosition().zoom;
        Map<Long, List<Marker>> groups = new LinkedHashMap<>();
        for (Marker marker : markers) {
            long cell = cell(marker.getPosition(), zoom);
            if (!groups.containsKey(cell)) {
                groups.put(cell, new ArrayList<>());
            }
            groups.get(cell).add(marker);
        }
        LatLngBounds area = clustering != null && clustering.addMarkersDynamically
                ? map.getProjection().getVisibleRegion().latLngBounds : null;
        Map<com.google.android.gms.maps.model.Marker, Marker> before = new HashMap<>(shown);
        Map<List<Marker>, Marker> clustersBefore = clusters;
        shown.clear();
        clusters = new HashMap<>();
        for (List<Marker> group : groups.values()) {
            if (clustered(group.size(), zoom)) {
                Marker cluster = clustersBefore.get(group);
                if (cluster == null) {
                    cluster = new Marker(clusterOptions(group), group);
                }
                clusters.put(group, cluster);
                show(cluster, area);
            } else {
                for (Marker marker : group) {
                    show(marker, area);
                }
            }
        }
        for (Map.Entry<com.google.android.gms.maps.model.Marker, Marker> old : before.entrySet()) {
            if (!shown.containsKey(old.getKey())) {
                old.getValue().shown = null;
                old.getKey().remove();
            }
        }
    }

    private com.google.android.gms.maps.model.MarkerOptions clusterOptions(List<Marker> group) {
        double latitude = 0;
        double longitude = 0;
        for (Marker marker : group) {
            latitude += marker.getPosition().latitude / group.size();
            longitude += marker.getPosition().longitude / group.size();
        }
        com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions()
                .position(new LatLng(latitude, longitude));
        if (clustering.clusterOptionsProvider != null) {
            options.icon(clustering.clusterOptionsProvider.getClusterOptions(group).icon);
        }
        return options;
    }

    private void show(Marker marker, LatLngBounds area) {
        if (area != null && !area.contains(marker.getPosition())) {
            return;
        }
        if (marker.shown == null) {
            marker.shown = map.addMarker(marker.options);
        }
        shown.put(marker.shown, marker);
    }

    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    public Projection getProjection() {
        return map.getProjection();
    }

    public UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    public int getMapType() {
        return map.getMapType();
    }

    public void setMapType(int type) {
        map.setMapType(type);
    }

    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    public void animateCamera(CameraUpdate update) {
        map.animateCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        map.animateCamera(update, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        map.animateCamera(update, durationMs, callback);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        map.setOnMapLongClickListener(listener);
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        map.setOnMyLocationButtonClickListener(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        map.setOnMarkerClickListener(marker -> listener.onMarkerClick(shown.get(marker)));
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        map.setOnInfoWindowClickListener(marker -> listener.onInfoWindowClick(shown.get(marker)));
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        map.setInfoWindowAdapter(new com.google.android.gms.maps.GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                return adapter.getInfoWindow(shown.get(marker));
            }

            @Override
            public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                return adapter.getInfoContents(shown.get(marker));
            }
        });
    }
}

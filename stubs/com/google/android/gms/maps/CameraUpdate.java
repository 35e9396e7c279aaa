/*
 * Stand-in for Google Play services' maps CameraUpdate: a camera move, either to a position or
 * so that a box fits into the view with some padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera this update leads to in a view of the given size. */
    CameraPosition resolve(int width, int height, float density) {
        if (position != null) {
            return position;
        }
        if (width == 0 || height == 0) {
            throw new IllegalStateException("The map view has no size yet, so no bounds can be fitted into it.");
        }
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double spanX = Projection.x(ne.longitude) - Projection.x(sw.longitude);
        if (spanX < 0) {
            spanX += 1;
        }
        double spanY = Projection.y(sw.latitude) - Projection.y(ne.latitude);
        double tile = 256 * density;
        double zoom = Math.min(log2(Math.max(1, width - 2 * padding) / (spanX * tile)),
                log2(Math.max(1, height - 2 * padding) / (spanY * tile)));
        double centreY = (Projection.y(sw.latitude) + Projection.y(ne.latitude)) / 2;
        LatLng centre = new LatLng(Projection.latitude(centreY), sw.longitude + spanX * 180);
        return new CameraPosition(centre, (float) zoom, 0, 0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

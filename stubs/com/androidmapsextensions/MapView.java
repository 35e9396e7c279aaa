/*
 * Stand-in for android-maps-extensions' MapView: the stand-in maps view that also hands out the
 * extended (clustering) map.
 */
package com.androidmapsextensions;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.GoogleMapOptions;

public class MapView extends com.google.android.gms.maps.MapView {

    private GoogleMap extendedMap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    public void getExtendedMapAsync(OnMapReadyCallback callback) {
        getMapAsync(map -> {
            if (extendedMap == null) {
                extendedMap = new GoogleMap(map);
            }
            callback.onMapReady(extendedMap);
        });
    }
}

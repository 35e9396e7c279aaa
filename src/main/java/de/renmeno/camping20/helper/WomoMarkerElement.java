/*
 * Subclass of MarkerElement whose constructor passes all six arguments unchanged to the superclass
 * and adds nothing else.
 */
package de.renmeno.camping20.helper;

import com.google.android.gms.maps.model.LatLng;

public class WomoMarkerElement extends MarkerElement {
    public WomoMarkerElement(String title, String snippet, LatLng position, int evaid, String ort, boolean showWarn) {
        super(title, snippet, position, evaid, ort, showWarn);
    }
}

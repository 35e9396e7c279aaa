/*
 * Holds, in public mutable fields, what a map marker for one place needs: title, snippet,
 * position, evaid, suchnummer and whether the place is a camping place.
 */
package de.renmeno.camping20.helper;

import com.google.android.gms.maps.model.LatLng;

/**
 * One place to be marked on a map.
 */
public class MarkerElement {
    public String title;
    public String snippet;
    public LatLng pos;
    public int evaid;
    public String suchnummer;
    public boolean isCamping;

    public MarkerElement(String title, String snippet, LatLng pos, int evaid, String suchnummer, boolean isCamping) {
        this.title = title;
        this.snippet = snippet;
        this.pos = pos;
        this.evaid = evaid;
        this.suchnummer = suchnummer;
        this.isCamping = isCamping;
    }
}

/*
 * Site row holding contact details and a position. range becomes its distance and the name becomes
 * its group, so the row suits distance ordering; a MarkerElement is built from these values.
 */
package de.renmeno.camping20.entries;

import com.google.android.gms.maps.model.LatLng;

import de.renmeno.camping20.helper.MarkerElement;

public class WomoEntry extends PlatzEntry {
    public final String name;
    public final String strasse;
    public final String plz;
    public final String ort;
    public final String telefon;
    public final String email;
    public final String webseite;
    /**
     * Mutable, but the marker receives the position at construction, so assigning a new pos later
     * does not change the marker.
     */
    public LatLng pos;
    public final boolean isCampingPlatz;

    public final MarkerElement marker;

    public WomoEntry(String name, String strasse, String plz, String ort, String telefon, String email, String webseite, LatLng pos,
                     int eva, double range) {
        super(range, name, eva);
        this.name = name;
        this.strasse = strasse;
        this.plz = plz;
        this.ort = ort;
        this.telefon = telefon;
        this.email = email;
        this.webseite = webseite;
        // Always false for this type, and the marker gets the same value.
        this.isCampingPlatz = false;
        this.pos = pos;

        // The name is passed where the other rows pass their search number, and the street stands
        // in the address slot.
        this.marker = new MarkerElement(name, strasse, pos, eva, name, this.isCampingPlatz);
    }

    public MarkerElement getMarkerElement() {
        return this.marker;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

/*
 * Name-suggestion row for one site that stores its address parts. At construction it builds a
 * MarkerElement from the name, address, position, id, search number and camping flag, so the
 * marker holds the values given at that time.
 */
package de.renmeno.camping20.entries;

import com.google.android.gms.maps.model.LatLng;

import de.renmeno.camping20.helper.MarkerElement;

public class NameVorschlagEntry extends PlatzEntry {
    public final String suchnummer;
    public final MarkerElement marker;
    public final boolean isCampingPlatz;
    public final String address;
    public final String name;
    public final String region;
    public final String ort;
    public final String plz;
    public final String beiort;

    public NameVorschlagEntry(String sic, String sdd, int evaid, String suchnummer, boolean isCampingPlatz, String address, String
            name, LatLng pos, String ort, String region, String plz, String beiort) {
        // sic becomes the sort key and sdd the group, while the distance stays 0.
        super(sic, sdd, evaid);
        this.suchnummer = suchnummer;
        this.isCampingPlatz = isCampingPlatz;
        this.address = address;
        this.name = name;
        this.region = region;
        this.ort = ort;
        this.plz = plz;
        this.beiort = beiort;

        // The position goes only to the marker; this class keeps no field of its own for it.
        this.marker = new MarkerElement(name, address, pos, evaid, suchnummer, isCampingPlatz);
    }

    public MarkerElement getMarkerElement() {
        return this.marker;
    }

    @Override
    public String toString() {
        // Joins sort key, group, id, search number, address and name with ", "; a null field
        // prints as "null".
        return getSortCrit() + ", " + getGroup() + ", " + this.evaid + ", " + this.suchnummer + ", " + this.address
                + ", " + this.name;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

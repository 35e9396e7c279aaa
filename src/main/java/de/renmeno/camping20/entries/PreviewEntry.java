/*
 * Preview row for one site, sorted by the sic text and grouped by sdd. It also stores opening and
 * price strings and builds a MarkerElement from its name, address, position, id, search number and
 * camping flag.
 */
package de.renmeno.camping20.entries;

import com.google.android.gms.maps.model.LatLng;

import de.renmeno.camping20.helper.MarkerElement;

public class PreviewEntry extends PlatzEntry {
    public final String suchnummer;
    public final MarkerElement marker;
    public final boolean isCampingPlatz;
    public final String address;
    public final String name;
    public final String open;
    public final String price;
    public final String beiOrt;

    public PreviewEntry(String sic, String sdd, int evaid, String suchnummer, boolean isCampingPlatz, String address, String name, String
            open, String price, LatLng pos, String beiort) {
        super(sic, sdd, evaid);
        this.suchnummer = suchnummer;
        this.isCampingPlatz = isCampingPlatz;
        this.address = address;
        this.name = name;
        this.open = open;
        this.price = price;
        this.beiOrt = beiort;

        // The id is passed as an int value, so later changes to evaid do not reach the marker.
        this.marker = new MarkerElement(name, address, pos, evaid, suchnummer, isCampingPlatz);
    }

    public MarkerElement getMarkerElement() {
        return this.marker;
    }

    @Override
    public String toString() {
        // Lists sort key, group, id, search number, address, name, opening and price in that
        // order, separated by ", ".
        return getSortCrit() + ", " + getGroup() + ", " + this.evaid + ", " + this.suchnummer + ", " + this.address
                + ", " + this.name + ", " + this.open + ", " + this.price;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

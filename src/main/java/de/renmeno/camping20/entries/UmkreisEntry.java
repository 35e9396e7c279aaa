/*
 * Nearby-search row for one site, sorted by distance rather than text. It holds the address,
 * opening, price and a MarkerElement built from the constructor values.
 */
package de.renmeno.camping20.entries;

import com.google.android.gms.maps.model.LatLng;

import de.renmeno.camping20.helper.MarkerElement;

public class UmkreisEntry extends PlatzEntry {
    public final String suchnummer;
    /**
     * Private here, unlike in the other marker rows; read it through getMarkerElement.
     */
    private final MarkerElement marker;
    public final boolean isCampingPlatz;
    public final String address;
    public final String name;
    public final String open;
    public final String price;
    public final String beiOrt;

    public UmkreisEntry(double dist, String group, int evaid, String suchnummer, String address, String name, String open, String price, LatLng pos, boolean isCampingplatz, String beiort) {
        // dist becomes the distance and the sort key stays empty, which matches the comparator's
        // distance mode.
        super(dist, group, evaid);
        this.suchnummer = suchnummer;
        this.isCampingPlatz = isCampingplatz;
        this.address = address;
        this.name = name;
        this.open = open;
        this.price = price;
        this.beiOrt = beiort;

        this.marker = new MarkerElement(name, address, pos, evaid, suchnummer, isCampingplatz);
    }

    public MarkerElement getMarkerElement() {
        return this.marker;
    }

    @Override
    public String toString() {
        // Starts with the distance instead of a sort key, then group, search number, address,
        // name, opening and price; the id is left out.
        return getDistance() + ", " + getGroup() + ", " + this.suchnummer + ", " + this.address
                + ", " + this.name + ", " + this.open + ", " + this.price;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

/*
 * Geofencing row for one site, holding its search number, name, position and camping-site flag.
 * The distance, group and id are kept by the base class.
 */
package de.renmeno.camping20.entries;

import com.google.android.gms.maps.model.LatLng;

public class GeofencingEntry extends PlatzEntry {
    public final String suchnummer;
    public final boolean isCampingPlatz;
    public final String name;
    public final LatLng pos;
    /**
     * Mutable and starts at 0; nothing in this class changes it.
     */
    public int diff = 0;

    public GeofencingEntry(double dist, String group, int evaid, String suchnummer, String sic, String name, String sdd, String address, LatLng pos, boolean isCampingplatz, String beiort) {
        super(dist, group, evaid);
        this.suchnummer = suchnummer;
        this.isCampingPlatz = isCampingplatz;
        this.name = name;
        this.pos = pos;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

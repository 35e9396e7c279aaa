/*
 * Summary header holding counts of sites, places, regions and countries; it has an empty sort key
 * and group and reports itself as a section.
 */
package de.renmeno.camping20.entries;

public class OverviewEntry extends Entry {
    public final int places;
    public final int orte;
    public final int regionen;
    public final int laender;

    public OverviewEntry(int places, int orte, int reg, int lan) {
        super("", "");
        this.places = places;
        this.orte = orte;
        this.regionen = reg;
        this.laender = lan;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}

/*
 * Base for rows tied to one site, adding a mutable integer id to either form of Entry.
 */
package de.renmeno.camping20.entries;

public abstract class PlatzEntry extends Entry {
    public int evaid;

    public PlatzEntry(double distance, String group, int evaid) {
        super(distance, group);
        this.evaid = evaid;
    }

    public PlatzEntry(String sc, String g, int evaid) {
        super(sc, g);
        this.evaid = evaid;
    }
}

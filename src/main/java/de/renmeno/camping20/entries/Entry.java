/*
 * Base type for list rows: each entry carries either a text sort key or a numeric distance, plus a
 * group label. Subclasses report through isSection whether they are section headers.
 */
package de.renmeno.camping20.entries;

import de.renmeno.camping20.helper.Constants;

public abstract class Entry {
    private final String sortCrit;
    private final double distance;
    private final String group;
    /**
     * Defaults to SEARCH; several subclasses overwrite it in their constructors.
     */
    public Constants.Steps steps = Constants.Steps.SEARCH;

    public Entry(double distance, String group) {
        // The distance constructor leaves the sort key empty, so such rows are meant for distance
        // ordering.
        this.sortCrit = "";
        this.distance = distance;
        this.group = group;
    }

    public Entry(String sc, String g) {
        this.sortCrit = sc;
        this.distance = 0;
        this.group = g;
    }

    public abstract boolean isSection();

    public String getSortCrit() {
        return this.sortCrit;
    }

    public double getDistance() {
        return this.distance;
    }

    public String getGroup() {
        return this.group;
    }
}

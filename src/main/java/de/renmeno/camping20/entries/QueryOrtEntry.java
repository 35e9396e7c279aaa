/*
 * Query row for places; its only constructor always takes an explicit step and nearby-place name.
 */
package de.renmeno.camping20.entries;

import de.renmeno.camping20.helper.Constants;

public class QueryOrtEntry extends QueryEntry {
    /**
     * These fields hide the same-named QueryEntry fields, and the super call fills those with
     * equal values.
     */
    public final String text;
    public final String optional;
    public String beiort = "";

    public QueryOrtEntry(String text, String sic, String sdd, String o, Constants.Steps s, String beiort) {
        super(text, sic, sdd, o, s);
        this.text = sdd;
        this.optional = o;
        this.steps = s;
        this.beiort = beiort;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

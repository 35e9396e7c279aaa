/*
 * Search-query row: the first argument becomes the sort key, sic the group and sdd the displayed
 * text. Optional extra text, a step and a nearby-place name can also be set.
 */
package de.renmeno.camping20.entries;

import de.renmeno.camping20.helper.Constants;

public class QueryEntry extends Entry {
    public final String text;
    public final String optional;
    /**
     * Empty unless the six-argument constructor sets it; the field stays writable afterwards.
     */
    public String beiort = "";

    /**
     * Without a step argument, steps keeps the base default SEARCH, and optional is empty.
     */
    public QueryEntry(String text, String sic, String sdd) {
        super(text, sic);
        this.text = sdd;
        this.optional = "";
    }

    public QueryEntry(String text, String sic, String sdd, String o) {
        super(text, sic);
        this.text = sdd;
        this.optional = o;
    }

    public QueryEntry(String text, String sic, String sdd, String o, Constants.Steps s) {
        super(text, sic);
        this.text = sdd;
        this.optional = o;
        // Overrides the default step, which decides how the row is treated when it is chosen.
        this.steps = s;
    }

    public QueryEntry(String text, String sic, String sdd, Constants.Steps s) {
        super(text, sic);
        this.text = sdd;
        this.optional = "";
        this.steps = s;
    }

    public QueryEntry(String text, String sic, String sdd, String o, Constants.Steps s, String beiort) {
        super(text, sic);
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

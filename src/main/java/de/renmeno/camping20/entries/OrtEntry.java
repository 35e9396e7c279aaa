/*
 * Place row that sorts by its full text, displays a shorter text and sets the step to LAENDER. It
 * carries either a country resource or a nearby-place name.
 */
package de.renmeno.camping20.entries;

import de.renmeno.camping20.helper.Constants;

public class OrtEntry extends Entry {
    public final String text;
    public final Integer countryRes;
    public final String beiOrt;

    public OrtEntry(String text, String group, String text_short, Integer countryRes) {
        super(text, group);
        this.text = text_short;
        this.countryRes = countryRes;
        // Empty here rather than null.
        this.beiOrt = "";
        this.steps = Constants.Steps.LAENDER;
    }

    public OrtEntry(String text, String group, String text_short, String beiOrt) {
        super(text, group);
        this.text = text_short;
        // Null in this variant, which carries a nearby-place name instead.
        this.countryRes = null;
        this.beiOrt = beiOrt;
        this.steps = Constants.Steps.LAENDER;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

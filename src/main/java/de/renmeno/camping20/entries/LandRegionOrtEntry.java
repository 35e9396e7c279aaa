/*
 * Row for a country, region or place: the full text becomes the sort key, a shorter text is shown,
 * and the step is set to LAENDER.
 */
package de.renmeno.camping20.entries;

import de.renmeno.camping20.helper.Constants;

public class LandRegionOrtEntry extends Entry {
    public final String text;
    /**
     * Null when the three-argument constructor is used.
     */
    public final Integer countryRes;

    public LandRegionOrtEntry(String text, String group, String text_short, Integer countryRes) {
        super(text, group);
        this.text = text_short;
        this.countryRes = countryRes;
        this.steps = Constants.Steps.LAENDER;
    }

    public LandRegionOrtEntry(String text, String group, String text_short) {
        super(text, group);
        this.text = text_short;
        this.countryRes = null;
        this.steps = Constants.Steps.LAENDER;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

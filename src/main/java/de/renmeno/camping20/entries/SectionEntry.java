/*
 * Header row holding only a display text, with an empty sort key and group; isSection is true.
 */
package de.renmeno.camping20.entries;

public class SectionEntry extends Entry {
    public final String text;

    public SectionEntry(String text) {
        super("", "");
        this.text = text;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}

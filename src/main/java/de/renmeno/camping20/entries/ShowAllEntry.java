/*
 * Row carrying a count and an integer type code, with an empty sort key and group; it is not a
 * section.
 */
package de.renmeno.camping20.entries;

public class ShowAllEntry extends Entry {
    public int count;
    public int type;

    public ShowAllEntry(int count, int type) {
        super("", "");
        this.count = count;
        this.type = type;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
